/*
 * Drives the campus-jobs tab through Robolectric. Helpers pick conditions from dialogs, type a key
 * and press search, then take the started intent as School_ResultAct. Its count label and list
 * rows are read back as strings for the assertions. Steps are linked only through Robolectric's
 * shared shadows: the latest alert dialog, the latest toast and the next started activity. Because
 * replies arrive asynchronously, each step waits for its exact dialog title, toast text or started
 * activity before the next tap. Stopping and restarting the server drives the failed paging and
 * refining paths.
 */
package com.sollavan.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollavan.zt.activity.simplepage.MainTabAct;
import com.sollavan.zt.activity.simplepage.MoreAct;
import com.sollavan.zt.activity.simplepage.MoreDetailAct;
import com.sollavan.zt.activity.simplepage.PositionDetail_SearchAct;
import com.sollavan.zt.activity.simplepage.SchoolAct;
import com.sollavan.zt.activity.simplepage.School_ResultAct;
import com.sollavan.zt.vo.base.MyApplication;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The campus jobs tab. */
public class SchoolTabTest extends AppTest {

	/**
	 * Starts a fresh app and opens tab "2", returning the SchoolAct that the tab created.
	 */
	private static SchoolAct schoolTab() {
		return tab(startApp(), "2", SchoolAct.class).get();
	}

	private static AlertDialog dialog(String title) {
		// Waits until the latest alert dialog has the wanted title and is showing. The title check
		// keeps an earlier dialog from matching, for example the 选择地点 dialog when 选择职位 is wanted.
		waitFor("the dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void tap(AdapterView<?> list, int position) {
		// Passes the adapter's own id for the position, so the item-click listener gets the id a
		// real tap would give. The view argument is null, so this only suits listeners that use
		// the position or the id.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	/** Taps row 1 (the first child) of the expandable list after opening group 0. */
	private static void firstChild(String title) {
		ExpandableListView list = dialog(title).findViewById(R.id.search_area);
		// Expanding group 0 lays its children out as flat positions right after the group row, so
		// position 1 is the first child; unexpanded, position 1 would be the next group.
		list.expandGroup(0);
		tap(list, 1);
	}

	/** The rows' title and info of the form's list, "title info" joined by ",". */
	private static String rows(Activity school, int id) {
		// Each row is a map with "title" and "info". In the condition list these give the
		// condition name and its choice; in the history list they give the search and its count.
		// An empty history still has one placeholder row, as searchesThatFindNothingSaySo expects.
		AdapterView<?> list = school.findViewById(id);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			// The separator goes only before rows after the first, so a single row reads "地点 杭州"
			// with no trailing comma.
			shown.append(i > 0 ? "," : "").append(row.get("title")).append(' ').append(row.get("info"));
		}
		return shown.toString();
	}

	/** Types the key, taps 搜索 and follows to the campus results. */
	private static School_ResultAct search(SchoolAct school, String key) {
		((EditText) school.findViewById(R.id.school_et_key)).setText(key);
		school.findViewById(R.id.school_btn_search).performClick();
		return results(school);
	}

	private static School_ResultAct results(SchoolAct school) {
		// The form starts the results activity only after the server replies, so this polls for
		// the started intent before next() takes it as School_ResultAct.
		waitFor("the results", () -> shadowOf(school).peekNextStartedActivity() != null);
		return next(school, School_ResultAct.class);
	}

	private static String count(Activity results) {
		return ((TextView) results.findViewById(R.id.myzt_tv_searchresult_num)).getText().toString();
	}

	private static ListView list(Activity results) {
		return results.findViewById(R.id.searchresult_lv_result);
	}

	/** The names of the result rows, each followed by ",". */
	private static String names(Activity results) {
		ListView list = list(results);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			// Rows whose item is null, such as the loading footer, are skipped, so the first page
			// of 15 matches yields exactly 10 names.
			if (row != null) {
				sb.append(((Map<?, ?>) row).get("name")).append(',');
			}
		}
		return sb.toString();
	}

	private static void scrollToEnd(ListView list) {
		int n = list.getAdapter().getCount();
		// Calls the list's scroll listener directly with first visible 0 and visible count equal
		// to the total, reporting the last row as on screen. With 10 rows plus the footer this is
		// onScroll(list, 0, 11, 11), which asks for the next page.
		shadowOf(list).getOnScrollListener().onScroll(list, 0, n, n);
	}

	private static void refine(School_ResultAct results) {
		// The drawer's search reruns the search with the current spinner settings and replaces the
		// rows.
		results.findViewById(R.id.searchresult_btn_search).performClick();
	}

	private static void toast(String text) {
		// Toasts come from asynchronous replies, so this polls for the exact text rather than
		// reading the latest toast once.
		waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Area, position kind, date and the 公司 tab make the search; the conditions come back with the tab until More clears them. */
	@Test
	public void conditionsAndKeyOpenTheCampusResultsAndAreKept() {
		MainTabAct main = startApp();
		SchoolAct school = tab(main, "2", SchoolAct.class).get();
		ListView conditions = school.findViewById(R.id.school_lv_condition);
		tap(conditions, 0);
		firstChild("选择地点");
		tap(conditions, 1);
		firstChild("选择职位");
		tap(conditions, 2);
		tap((ListView) dialog("选择日期").findViewById(R.id.search_lv_dialog), 3);
		// The third row is titled 时间 right after the dialog, but 日期 once the tab is rebuilt, as
		// the later assertions show.
		assertEquals("地点 杭州,职位 软件工程师,时间 近一周", rows(school, R.id.school_lv_condition));

		// Picking the 公司 tab before searching makes 云帆 with 杭州 and 软件工程师 find the 2 rows asserted
		// below.
		school.findViewById(R.id.school_tv_company).performClick();
		School_ResultAct results = search(school, "云帆");
		assertEquals("校园招聘", ((TextView) results.findViewById(R.id.myzt_tv_searchresult)).getText().toString());
		assertEquals("共 2 条", count(results));
		assertEquals("Java软件工程师,Android开发工程师,", names(results));
		// A history row joins the key and the chosen conditions with "+" and shows the hit count
		// as 共2条.
		assertEquals("云帆+杭州+软件工程师 共2条", rows(school, R.id.school_lv_history));

		// Opening tab "2" again yields a new SchoolAct whose conditions and history come back from
		// what the first search saved. The controller is kept so that the tab can be paused and
		// resumed later.
		ActivityController<SchoolAct> againTab = tab(main, "2", SchoolAct.class);
		SchoolAct again = againTab.get();
		assertEquals("地点 杭州,职位 软件工程师,日期 近一周", rows(again, R.id.school_lv_condition));
		assertEquals("云帆+杭州+软件工程师 共2条", rows(again, R.id.school_lv_history));

		// More's settings clear the search conditions: the rows show all, and so does the next search.
		MoreAct more = tab(main, "4", MoreAct.class).get();
		// Populating the rows first lets the shadow click row 1, which starts MoreDetailAct.
		shadowOf((ListView) more.findViewById(R.id.more_lv)).populateItems();
		shadowOf((ListView) more.findViewById(R.id.more_lv)).performItemClick(1);
		MoreDetailAct state = next(more, MoreDetailAct.class);
		((CheckBox) state.findViewById(R.id.more_state_ck_searchcondition)).performClick();
		state.findViewById(R.id.more_state_btn_clean).performClick();
		// Pausing and resuming the reopened tab makes it read the conditions again, so the cleared
		// state shows without building a new activity.
		againTab.pause().resume();
		assertEquals("地点 所有地点,职位 所有职位,日期 所有日期", rows(again, R.id.school_lv_condition));
		// With the conditions cleared, the empty key finds all 15 jobs.
		assertEquals("共 15 条", count(search(again, "")));
	}

	/** The history keeps the three newest searches, a key with "&" too, and a row runs its search again. */
	@Test
	public void historyKeepsThreeSearchesAndRunsOneAgain() {
		SchoolAct school = schoolTab();
		// Four searches overflow the three-row history, so the oldest search, 工程师, drops out.
		for (String key : new String[] { "工程师", "销售", "软件", "助理" }) {
			search(school, key);
		}
		// The history lists the newest search first.
		assertEquals("助理 共2条,软件 共2条,销售 共1条", rows(school, R.id.school_lv_history));
		// Row 2 is the oldest entry kept, 销售; tapping it reruns that search without typing.
		tap(school.findViewById(R.id.school_lv_history), 2);
		assertEquals("销售代表,", names(results(school)));
		// Rerunning a history entry moves it to the front instead of adding a duplicate.
		assertEquals("销售 共1条,助理 共2条,软件 共2条", rows(school, R.id.school_lv_history));
		assertEquals("课程&留学顾问,", names(search(school, "课程&留学")));
		assertEquals("课程&留学 共1条,销售 共1条,助理 共2条", rows(school, R.id.school_lv_history));
	}

	/** A tap on the loading footer opens nothing; the end of the list loads the next page until none is left; the drawer then refines to fresh graduates' jobs from page 1. */
	@Test
	public void resultsPageAtTheEndAndTheDrawerRefines() {
		School_ResultAct results = search(schoolTab(), "");
		ListView list = list(results);
		assertEquals("共 15 条", count(results));
		// 15 matches arrive as a first page of 10.
		assertEquals(10, names(results).split(",").length);
		// Position 10 is the loading footer, and tapping it opens no dialog.
		tap(list, 10);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		scrollToEnd(list);
		// The second page appends the remaining 5 rows.
		waitFor("page 2", () -> names(results).split(",").length == 15);
		scrollToEnd(list);
		// Scrolling to the end once everything is loaded finds no further page, so the footer is
		// removed.
		waitFor("the end", () -> list.getFooterViewsCount() == 0);

		((Spinner) results.findViewById(R.id.search_sp_knowledge)).setSelection(4);
		// Idling the main looper delivers the spinner's selection callback before the refine reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		refine(results);
		// Refining starts from page 1, and with this education choice only 3 jobs remain.
		waitFor("the refined rows", () -> "共 3 条".equals(count(results)));
		assertEquals("销售代表,行政助理,采购助理,", names(results));
	}

	/** A row opens the position detail. */
	@Test
	public void rowOpensThePositionDetail() {
		School_ResultAct results = search(schoolTab(), "质检");
		tap(list(results), 0);
		waitFor("the detail", () -> shadowOf(results).peekNextStartedActivity() != null);
		PositionDetail_SearchAct detail = next(results, PositionDetail_SearchAct.class);
		// The detail hosts its tabs as child activities by id, and Module1 holds the position's
		// information; the position name is its first text line.
		String info = texts(detail.getLocalActivityManager().getActivity("Module1").getWindow().getDecorView());
		assertTrue(info, info.startsWith("质检员\n") && info.contains("上海精工制造有限公司\n"));
	}

	/** Logged out, the menu shows the login dialog first; then 申请 takes one ticked row and 收藏 several. */
	@Test
	public void menuLogsInThenAppliesAndCollects() {
		School_ResultAct results = search(schoolTab(), "助理");
		ListView list = list(results);
		// Ticks row 0 while logged out.
		tick(list, 0);
		// Menu.FIRST is 申请, as the toasts below confirm; while logged out it raises the login
		// dialog instead.
		menu(results, Menu.FIRST);
		AlertDialog login = dialog("登录");
		((EditText) login.findViewById(R.id.myzt_login_username)).setText("demo");
		((EditText) login.findViewById(R.id.myzt_login_password)).setText("123456");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("登陆成功");
		assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).isLOGIN_STATE());

		menu(results, Menu.FIRST);
		toast("职位申请操作成功");
		menu(results, Menu.FIRST);
		toast("职位已被申请过");
		tick(list, 1);
		menu(results, Menu.FIRST);
		// This answer needs no request, since two ticked rows are refused at once, so the toast is
		// read without waiting.
		assertEquals("对不起,每次只能申请一个职位", ShadowToast.getTextOfLatestToast());
		// Menu.FIRST + 1 is 收藏, which accepts the two ticked rows; a second attempt reports them
		// as already collected.
		menu(results, Menu.FIRST + 1);
		toast("职位收藏操作成功");
		menu(results, Menu.FIRST + 1);
		toast("职位收藏操作失败,该职位已被收藏");
	}

	@Test
	public void searchesThatFindNothingSaySo() {
		SchoolAct school = schoolTab();
		((EditText) school.findViewById(R.id.school_et_key)).setText("不存在");
		school.findViewById(R.id.school_btn_search).performClick();
		toast("没有您想要的搜索结果");
		// When nothing matches, no results activity is started.
		assertNull(shadowOf(school).getNextStartedActivity());
		// A search that finds nothing leaves the history at its placeholder row.
		assertEquals("没有搜索记录... ", rows(school, R.id.school_lv_history));

		School_ResultAct results = search(school, "测试");
		// Clears the toast record, so the wait below cannot match the toast left by the earlier
		// search.
		ShadowToast.reset();
		refine(results);
		toast("没有您想要的搜索结果");
		assertEquals("共 0 条", count(results));
		assertEquals("", names(results));
	}

	/** School_ResultAct:572 and :587 tested "404" against "" instead of the reply; the failed page is asked for again. */
	@Test
	public void lostConnectionWhilePagingOrRefiningSaysSo() throws Exception {
		School_ResultAct results = search(schoolTab(), "");
		ListView list = list(results);
		// Stopping the server makes the next page request fail.
		stopServer();
		scrollToEnd(list);
		toast("网络连接失败");
		// After the failure the footer is gone and the first 10 rows stay.
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(10, names(results).split(",").length);
		restartServer(DATA);
		// With the server back, scrolling to the end asks for page 2 again and fills the list to
		// 15.
		scrollToEnd(list);
		waitFor("page 2", () -> names(results).split(",").length == 15);

		stopServer();
		ShadowToast.reset();
		refine(results);
		toast("网络连接失败");
		// A failed refine leaves the earlier count in place.
		assertEquals("共 15 条", count(results));
	}
}
