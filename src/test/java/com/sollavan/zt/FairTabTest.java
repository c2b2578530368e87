/*
 * Robolectric tests of the fair tab (tag "3" of MainTabAct): its latest foretells, foretell search
 * by hall, fair position search by several conditions, paging of both result lists, the detail
 * screens, and the no-result and network-failure answers. Tests that need more data append
 * pipe-separated rows to a copy of the server's data file and restart the server on it before the
 * app starts. pick, pageToEnd and opened run the main looper through waitFor until the app has
 * answered, so replies are handled before any assertion.
 */
package com.sollavan.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.sollavan.zt.activity.simplepage.FailForetell_ResultAct;
import com.sollavan.zt.activity.simplepage.FailPosition_InfoAct;
import com.sollavan.zt.activity.simplepage.FailPosition_ResultAct;
import com.sollavan.zt.activity.simplepage.FairAct;
import com.sollavan.zt.activity.simplepage.MessageDetailAct;
import com.sollavan.zt.tools.file.FileReadSave;
import com.sollavan.zt.vo.base.BaseParam;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The job fair tab. */
public class FairTabTest extends AppTest {

	/** The fair tab as MainTabAct starts it, once its latest foretells have arrived. */
	private static FairAct fair() {
		FairAct fair = tab(startApp(), "3", FairAct.class).get();
		waitFor("the latest foretells", () -> fair.findViewById(R.id.fair_lv_new).isShown());
		return fair;
	}

	private static void click(ListView list, int position) {
		// Passes a freshly built row view, its position and its item id, as a tap on that row
		// would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	/** Opens the picker behind the condition row and taps the given entry; returns the entries shown. */
	private static String pick(ListView conditions, int row, int entry) {
		click(conditions, row);
		AlertDialog[] dialog = new AlertDialog[1];
		// The picker counts as open only once the latest alert dialog shows and holds the list
		// view.
		waitFor("the picker", () -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0].isShowing()
				&& dialog[0].findViewById(R.id.search_lv_dialog) != null);
		ListView list = dialog[0].findViewById(R.id.search_lv_dialog);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.append(list.getAdapter().getItem(i)).append('\n');
		}
		click(list, entry);
		// Tapping an entry must close the picker.
		assertFalse(dialog[0].isShowing());
		return shown.toString();
	}

	private static String info(ListView conditions, int row) {
		return ((Map<?, ?>) conditions.getAdapter().getItem(row)).get("info").toString();
	}

	private static <T extends Activity> T opened(Activity from, Class<T> type) {
		// peek leaves the intent in place so that next can consume it and start the activity.
		waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Scrolls the result list to its end until the service has no further page; at its end the list reports it a few times. */
	private static void pageToEnd(ListView list) {
		waitFor("the last page", () -> {
			// Each pass reports up to three scrolls with the last row visible (first 0, visible
			// and total both the row count); the list drops its footer when no page is left, which
			// ends the wait.
			for (int i = 0; i < 3 && list.getFooterViewsCount() > 0; i++) {
				int n = list.getAdapter().getCount();
				shadowOf(list).getOnScrollListener().onScroll(list, 0, n, n);
			}
			return list.getFooterViewsCount() == 0;
		});
	}

	private static String titles(ListView list, String key) {
		StringBuilder sb = new StringBuilder();
		// Subtracting the footer count leaves out the loading row at the end.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			sb.append(((Map<?, ?>) list.getAdapter().getItem(i)).get(key)).append('\n');
		}
		return sb.toString();
	}

	/** The stand-in's data with the given rows added. */
	private static void withRows(String rows) throws Exception {
		Path data = Files.createTempFile("recruit", ".txt");
		// The rows go into a temp copy of the data file, so DATA stays unchanged for later tests.
		Files.write(data, (Files.readString(DATA) + rows).getBytes("UTF-8"));
		restartServer(data);
	}

	@Test
	public void latestForetellsShowTheFourNewestAndOpenTheirDetail() {
		FairAct fair = fair();
		ListView latest = fair.findViewById(R.id.fair_lv_new);
		assertEquals("春季综合人才招聘会\n外贸与物流专场招聘会\nIT互联网专场招聘会\n高校毕业生双选会\n", titles(latest, "title"));
		assertEquals(LocalDate.now().plusDays(3).toString(), ((Map<?, ?>) latest.getAdapter().getItem(0)).get("time"));

		click(latest, 1);
		MessageDetailAct detail = opened(fair, MessageDetailAct.class);
		assertEquals("外贸与物流专场招聘会", text(detail, R.id.message_detail_tv_title));
		assertEquals("外贸与物流专场\n\n地点：宁波国际会展中心\n\n进出口、货代、仓储企业集中招聘。",
				text(detail, R.id.message_detail_tv_detail).trim());
	}

	@Test
	public void withoutForetellsTheTabSaysSoAndItsRowOpensNothing() throws Exception {
		Path data = Files.createTempFile("recruit", ".txt");
		// The multiline pattern removes every line starting with foretell|, leaving no foretells
		// at all.
		Files.write(data, Files.readString(DATA).replaceAll("(?m)^foretell\\|.*\n", "").getBytes("UTF-8"));
		restartServer(data);
		FairAct fair = fair();
		ListView latest = fair.findViewById(R.id.fair_lv_new);
		// Without foretells the list holds a single message row, and tapping it starts no
		// activity.
		assertEquals("暂无最新预告\n", titles(latest, "title"));
		click(latest, 0);
		// Running the looper lets any posted handling of the tap happen before the check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(fair).getNextStartedActivity());
	}

	@Test
	public void foretellSearchByHallPagesAndOpensADetail() throws Exception {
		StringBuilder more = new StringBuilder(), expected = new StringBuilder("春季综合人才招聘会\nIT互联网专场招聘会\n夏季综合人才招聘会\n");
		// 34 added rows (7 to 40) plus the three matching rows of the data file give the count of
		// 37 and the 37 expected titles.
		for (int i = 7; i <= 40; i++) {
			more.append("foretell|").append(i).append("|1|").append(30 + i).append("|第").append(i).append("场招聘会|<p>第").append(i)
					.append("场</p>\n");
			expected.append("第").append(i).append("场招聘会\n");
		}
		withRows(more.toString());
		FairAct fair = fair();
		ListView conditions = fair.findViewById(R.id.fair_lv_foretell);
		assertEquals("杭州国际博览中心\n宁波国际会展中心\n南京国际展览中心\n", pick(conditions, 0, 0));
		assertEquals("杭州国际博览中心", info(conditions, 0));

		fair.findViewById(R.id.fair_btn_search).performClick();
		FailForetell_ResultAct result = opened(fair, FailForetell_ResultAct.class);
		assertEquals("共 37 条", text(result, R.id.fail_foretell_tv_num));
		ListView list = result.findViewById(R.id.fail_foretell_lv_result);
		click(list, list.getAdapter().getCount() - 1); // the loading row opens nothing
		pageToEnd(list);
		assertEquals(expected.toString(), titles(list, "title"));

		// The first three titles come from the data file, then rows 7, 8 and so on, so index 11 is
		// row 15.
		click(list, 11);
		MessageDetailAct detail = opened(result, MessageDetailAct.class);
		assertEquals("第15场招聘会", text(detail, R.id.message_detail_tv_title));
		// The row's <p> markup does not appear in the shown detail.
		assertEquals("第15场", text(detail, R.id.message_detail_tv_detail).trim());
	}

	@Test
	public void fairPositionSearchByEveryConditionPagesAndOpensAPosition() throws Exception {
		StringBuilder more = new StringBuilder(), expected = new StringBuilder("测试工程师\n");
		// 32 added rows (9 to 40) plus the data file's one matching position give the count of 33.
		for (int i = 9; i <= 40; i++) {
			more.append("fairpos|").append(i).append("|1|3|82|软件工程师").append(i).append("|杭州数智软件有限公司|B0").append(i)
					.append("|编写代码。\n");
			expected.append("软件工程师").append(i).append('\n');
		}
		// Row 41 differs from the loop's rows in its fourth and eighth fields and is not among the
		// 33 expected results.
		withRows(more.toString() + "fairpos|41|1|10|82|软件工程师41|杭州数智软件有限公司|B03|编写代码。\n");
		FairAct fair = fair();
		fair.findViewById(R.id.fair_tv_position).performClick();
		// Switching to position search hides the latest-foretell list.
		assertFalse(fair.findViewById(R.id.fair_lv_new).isShown());
		ListView conditions = fair.findViewById(R.id.fair_lv_position);
		assertEquals("职位名", info(conditions, 0));
		assertEquals("职位名\n公司名\n", pick(conditions, 0, 0));
		pick(conditions, 1, 0);
		LocalDate day = LocalDate.now().plusDays(3), later = LocalDate.now().plusDays(10);
		// The date entries are today plus 3 and plus 10 days, written with unpadded month and day.
		assertEquals(day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日\n" + later.getYear() + "年"
				+ later.getMonthValue() + "月" + later.getDayOfMonth() + "日\n", pick(conditions, 2, 0));
		assertEquals("互联网/电子商务\n计算机软件\n贸易/零售\n教育/培训\n制造业\n", pick(conditions, 3, 1));
		// an industry list kept in the cache file opens the picker as well
		new FileReadSave().save(BaseParam.VOCATION, "<root><item><id>82</id><name>计算机软件</name></item></root>", fair);
		// The cache file written just before, under BaseParam.VOCATION, now supplies the picker's
		// only entry.
		assertEquals("计算机软件\n", pick(conditions, 3, 0));
		assertEquals("职位名 杭州国际博览中心 计算机软件", info(conditions, 0) + " " + info(conditions, 1) + " " + info(conditions, 3));
		((TextView) fair.findViewById(R.id.fair_et_key)).setText("工程师");

		fair.findViewById(R.id.fair_btn_search).performClick();
		FailPosition_ResultAct result = opened(fair, FailPosition_ResultAct.class);
		assertEquals("共 33 条", text(result, R.id.fail_position_tv_num));
		ListView list = result.findViewById(R.id.fail_position_lv_result);
		click(list, list.getAdapter().getCount() - 1); // the loading row opens nothing
		pageToEnd(list);
		assertEquals(expected.toString(), titles(list, "name"));

		click(list, 0);
		FailPosition_InfoAct info = opened(result, FailPosition_InfoAct.class);
		assertEquals("测试工程师", text(info, R.id.fail_positioninfo_tv_name));
		assertEquals("杭州云帆科技有限公司", text(info, R.id.fail_positioninfo_tv_company));
		assertEquals("负责软件测试，会写测试用例。", text(info, R.id.fail_positioninfo_tv_detail));
	}

	@Test
	public void withTheServiceGoneAFurtherPageOrAPositionSaysTheNetworkFailed() {
		FairAct fair = fair();
		fair.findViewById(R.id.fair_btn_search).performClick();
		FailForetell_ResultAct foretells = opened(fair, FailForetell_ResultAct.class);
		fair.findViewById(R.id.fair_tv_position).performClick();
		fair.findViewById(R.id.fair_btn_search).performClick();
		FailPosition_ResultAct positions = opened(fair, FailPosition_ResultAct.class);
		// Both result screens are open before the server stops, so only their further pages and
		// the position tap meet the missing server.
		stopServer();
		for (ListView list : new ListView[] { foretells.findViewById(R.id.fail_foretell_lv_result),
				positions.findViewById(R.id.fail_position_lv_result) }) {
			ShadowToast.reset();
			// The wait ends here only because the failed request removes the footer.
			pageToEnd(list);
			assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
			assertEquals(1, ShadowToast.shownToastCount()); // one request at a time
		}
		ShadowToast.reset();
		ListView list = positions.findViewById(R.id.fail_position_lv_result);
		// Tapping a result asks the server for the position, which fails too, so no activity
		// starts.
		click(list, 0);
		waitFor("the answer", () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(positions).getNextStartedActivity());
	}

	@Test
	public void fairPositionSearchWithoutAMatchSaysNoResults() {
		FairAct fair = fair();
		fair.findViewById(R.id.fair_tv_position).performClick();
		ListView conditions = fair.findViewById(R.id.fair_lv_position);
		// Entry 1 of the first condition, together with the key, matches nothing in the data file.
		pick(conditions, 0, 1);
		((TextView) fair.findViewById(R.id.fair_et_key)).setText("工程师");
		fair.findViewById(R.id.fair_btn_search).performClick();
		waitFor("the answer", () -> "没有搜索结果".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(fair).getNextStartedActivity());
		// The search form stays shown after the no-result answer.
		assertTrue(fair.findViewById(R.id.fair_et_key).isShown());
	}
}
