/*
 * Exercises the job-search tab and every screen it opens: the results list, the position detail
 * with its three child-activity tabs, and the company's other positions. Helpers act in the order
 * a user would: set condition rows through dialogs, type a key, press 搜索, wait for the started
 * intent and take it with next(). Logging in happens either through the login dialog or by writing
 * a saved login into the "login" preferences before the app starts. Server replies arrive
 * asynchronously, so every step waits on a dialog title, an exact toast text or a started
 * activity. The shadows' latest dialog and latest toast are shared across steps, so a test resets
 * toasts or waits for a specific text.
 */
package com.sollavan.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollavan.zt.activity.simplepage.MainTabAct;
import com.sollavan.zt.activity.simplepage.PositionDetail_SearchAct;
import com.sollavan.zt.activity.simplepage.Position_AnotherJob;
import com.sollavan.zt.activity.simplepage.SearchAct;
import com.sollavan.zt.activity.simplepage.Search_ResultAct;
import com.sollavan.zt.tools.file.AESEncryptor;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.base.MyApplication;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The job search tab. */
public class SearchTabTest extends AppTest {

	/**
	 * Starts a fresh app and opens tab "0", returning its SearchAct.
	 */
	private static SearchAct searchTab() {
		return tab(startApp(), "0", SearchAct.class).get();
	}

	/** The tab after the app logged in the demo account from its saved login. */
	private static SearchAct loggedInSearchTab() throws Exception {
		// Saves autoLogin with the demo username and the password encrypted with AESEncryptor
		// under BaseParam.AES_SEED. commit() writes synchronously, so the app started by
		// searchTab() finds the saved login and logs in during startup.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("autoLogin", true)
				.putString("username", "demo").putString("password", AESEncryptor.encrypt(BaseParam.AES_SEED, "123456")).commit();
		SearchAct search = searchTab();
		assertTrue(app().isLOGIN_STATE());
		return search;
	}

	/** The login dialog, filled with the demo account. */
	private static AlertDialog demoLogin() {
		AlertDialog login = dialog("登录");
		((EditText) login.findViewById(R.id.myzt_login_username)).setText("demo");
		((EditText) login.findViewById(R.id.myzt_login_password)).setText("123456");
		return login;
	}

	/** Fills the login dialog with the demo account and logs in. */
	private static void logIn() {
		// press() idles the main looper, so the click's posted work has run before the login state
		// is polled; the success toast is checked only once the state is set.
		press(demoLogin(), DialogInterface.BUTTON_POSITIVE);
		waitFor("the login", () -> app().isLOGIN_STATE());
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
	}

	private static PositionDetail_SearchAct detail(Activity from) {
		waitFor("the detail", () -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, PositionDetail_SearchAct.class);
	}

	private static Activity module(PositionDetail_SearchAct detail, String id) {
		return detail.getLocalActivityManager().getActivity(id);
	}

	private static AlertDialog dialog(String title) {
		waitFor("the dialog " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles the main looper after the click, so dismissal and posted callbacks finish before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(AdapterView<?> list, int position) {
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	private static String info(SearchAct search, int row) {
		ListView conditions = search.findViewById(R.id.search_lv_condition);
		// Reads the chosen value of a condition row, for example "杭州" in row 0 after the first
		// child of group 0 is picked.
		return ((Map<?, ?>) conditions.getAdapter().getItem(row)).get("info").toString();
	}

	/** Types the key, taps 搜索 and follows to the results screen. */
	private static Search_ResultAct search(SearchAct search, String key) {
		((EditText) search.findViewById(R.id.search_et_key)).setText(key);
		search.findViewById(R.id.search_btn_search).performClick();
		// The results screen is started only after the reply arrives, so this polls for the intent
		// before next() takes it.
		waitFor("the results", () -> shadowOf(search).peekNextStartedActivity() != null);
		return next(search, Search_ResultAct.class);
	}

	private static String count(Activity results) {
		return ((TextView) results.findViewById(R.id.myzt_tv_searchresult_num)).getText().toString();
	}

	/** The search form's history rows, title and count. */
	private static String history(SearchAct search) {
		ListView history = search.findViewById(R.id.search_lv_history);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) history.getAdapter().getItem(i);
			shown.append(i > 0 ? "," : "").append(row.get("title")).append(' ').append(row.get("info"));
		}
		return shown.toString();
	}

	private static int rows(ListView list) {
		// split with limit -1 keeps the trailing empty piece. "a,b," gives 3 pieces, so the count
		// is 2, and an empty list gives "", 1 piece and 0 rows.
		return names(list).split(",", -1).length - 1;
	}

	private static void scrollToEnd(ListView list) {
		int n = list.getAdapter().getCount();
		// Reports the last adapter item, the footer included, as visible; that is what makes the
		// list ask for its next page.
		shadowOf(list).getOnScrollListener().onScroll(list, 0, n, n);
	}

	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			// A null item, such as the loading footer, is skipped, so only real rows are counted.
			if (row != null) {
				sb.append(((Map<?, ?>) row).get("name")).append(',');
			}
		}
		return sb.toString();
	}

	/** Place, position and date rows, and the 公司 tab, make up the condition that is sent. */
	@Test
	public void conditionRowsAndTabSetTheSearch() throws Exception {
		SearchAct search = searchTab();
		ListView conditions = search.findViewById(R.id.search_lv_condition);
		tap(conditions, 0);
		ExpandableListView areas = dialog("选择地点").findViewById(R.id.search_area);
		areas.expandGroup(0);
		tap(areas, 1);
		assertEquals("杭州", info(search, 0));

		// With the server stopped, the place dialog still opens from the areas loaded before.
		// Pressing its positive button resets the row to 所有地点.
		stopServer();
		tap(conditions, 0);
		AlertDialog cached = dialog("选择地点");
		press(cached, DialogInterface.BUTTON_POSITIVE);
		assertEquals("所有地点", info(search, 0));
		// The server is back before the conditions are picked again.
		startServer();

		tap(conditions, 0);
		areas = dialog("选择地点").findViewById(R.id.search_area);
		areas.expandGroup(0);
		tap(areas, 1);
		tap(conditions, 1);
		ExpandableListView kinds = dialog("选择职位").findViewById(R.id.search_area);
		kinds.expandGroup(0);
		tap(kinds, 1);
		assertEquals("软件工程师", info(search, 1));
		tap(conditions, 2);
		// Row 3 of the date dialog is 近一周.
		tap((ListView) dialog("选择日期").findViewById(R.id.search_lv_dialog), 3);
		assertEquals("近一周", info(search, 2));

		// Picking the 公司 tab makes 云帆, with the place and position chosen above, find the two jobs
		// asserted below.
		search.findViewById(R.id.search_tv_company).performClick();
		Search_ResultAct results = search(search, "云帆");
		assertEquals("共 2 条", count(results));
		assertEquals("Java软件工程师,Android开发工程师,", names(results.findViewById(R.id.searchresult_lv_result)));
	}

	/**
	 * 搜索 shows the count and the rows (the footer row opens nothing); the end of the list loads the next
	 * page until none is left.
	 */
	@Test
	public void searchShowsTheRowsAndPagesAtTheEnd() {
		SearchAct search = searchTab();
		Search_ResultAct results = search(search, "工程师");
		assertEquals("共 4 条", count(results));
		assertEquals("Java软件工程师,Android开发工程师,软件测试工程师,机械工程师,", names(results.findViewById(R.id.searchresult_lv_result)));

		// The empty key matches all jobs, of which the first page shows 10.
		ListView list = search(search, "").findViewById(R.id.searchresult_lv_result);
		assertEquals(10, rows(list));
		// Position 10 is the loading footer, and tapping it opens nothing.
		tap(list, 10);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		scrollToEnd(list);
		waitFor("page 2", () -> rows(list) == 15);
		// Page 2 is appended after page 1, so the last names come from the second page.
		assertTrue(names(list).endsWith("机械工程师,质检员,"));
		scrollToEnd(list);
		// Once no page is left, scrolling to the end removes the footer and the row count stays at
		// 15.
		waitFor("the end", () -> list.getFooterViewsCount() == 0);
		assertEquals(15, rows(list));
	}

	/** The history keeps the three newest searches, and tapping one runs it again. */
	@Test
	public void historyKeepsThreeSearchesAndRunsOneAgain() {
		SearchAct search = searchTab();
		for (String key : new String[] { "工程师", "销售", "软件", "助理" }) {
			// Four searches overflow the three-row history, so 工程师 drops out and the newest stays
			// first.
			search(search, key);
		}
		assertEquals("助理 共2条,软件 共2条,销售 共1条", history(search));
		tap(search.findViewById(R.id.search_lv_history), 2);
		// A history tap reruns the search, and the key field is refilled with that search's key.
		waitFor("the results", () -> shadowOf(search).peekNextStartedActivity() != null);
		Search_ResultAct results = next(search, Search_ResultAct.class);
		assertEquals("销售代表,", names(results.findViewById(R.id.searchresult_lv_result)));
		assertEquals("销售", ((EditText) search.findViewById(R.id.search_et_key)).getText().toString());
	}

	/** An "&" in a key, a result, an area or a position kind comes back whole. */
	@Test
	public void ampersandComesBackWhole() {
		MainTabAct main = startApp();
		SearchAct search = tab(main, "0", SearchAct.class).get();
		Search_ResultAct results = search(search, "课程&留学");
		assertEquals("课程&留学顾问,", names(results.findViewById(R.id.searchresult_lv_result)));
		assertEquals("课程&留学 共1条", history(search));
		// Reopening tab "0" shows the saved-results view, whose key label keeps the "&".
		assertEquals("课程&留学", ((TextView) tab(main, "0", SearchAct.class).get().findViewById(R.id.search_history_tv_key)).getText().toString());
		tap(results.findViewById(R.id.searchresult_lv_result), 0);
		// The detail's Module1 shows the name with its "&" intact.
		assertTrue(texts(module(detail(results), "Module1").getWindow().getDecorView()).startsWith("课程&留学顾问\n"));

		ListView conditions = search.findViewById(R.id.search_lv_condition);
		tap(conditions, 0);
		ExpandableListView areas = dialog("选择地点").findViewById(R.id.search_area);
		// With only group 2 expanded, groups 0 and 1 sit at positions 0 and 1, group 2 at 2 and
		// its children at 3, 4, 5, so position 5 is its third child.
		areas.expandGroup(2);
		tap(areas, 5);
		tap(conditions, 1);
		ExpandableListView kinds = dialog("选择职位").findViewById(R.id.search_area);
		// Likewise with group 1 expanded: group 0 is at 0, group 1 at 1 and its children at 2, 3,
		// 4, so position 4 is its third child.
		kinds.expandGroup(1);
		tap(kinds, 4);
		assertEquals("闵行&松江 公关&广告", info(search, 0) + " " + info(search, 1));
	}

	@Test
	public void searchThatMatchesNothingSaysSo() {
		SearchAct search = searchTab();
		((EditText) search.findViewById(R.id.search_et_key)).setText("不存在");
		search.findViewById(R.id.search_btn_search).performClick();
		waitFor("the answer", () -> "没有您想要的搜索结果".equals(ShadowToast.getTextOfLatestToast()));
		// A search that matches nothing starts no results activity and records no history.
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("没有搜索记录... ", history(search));
	}

	/** The drawer's spinners and its 搜索 replace the rows with the refined search. */
	@Test
	public void drawerRefinesTheSearch() {
		Search_ResultAct results = search(searchTab(), "工程师");
		((Spinner) results.findViewById(R.id.search_sp_knowledge)).setSelection(5);
		// Idles the looper so the spinner's selection is applied before the drawer's search reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		results.findViewById(R.id.searchresult_btn_search).performClick();
		waitFor("the refined rows", () -> "共 3 条".equals(count(results)));
		assertEquals("Java软件工程师,Android开发工程师,机械工程师,", names(results.findViewById(R.id.searchresult_lv_result)));

		((Spinner) results.findViewById(R.id.search_sp_experience)).setSelection(12);
		shadowOf(Looper.getMainLooper()).idle();
		results.findViewById(R.id.searchresult_btn_search).performClick();
		waitFor("the empty answer", () -> "共 0 条".equals(count(results)));
		assertEquals("没有您想要的搜索结果", ShadowToast.getTextOfLatestToast());
		assertEquals("", names(results.findViewById(R.id.searchresult_lv_result)));
	}

	/**
	 * Reopening the tab shows the saved rows (the footer row opens nothing); refresh reruns the tab's search
	 * (scrolling to the end meanwhile asks for no page), the end pages, 重搜 returns to the form.
	 */
	@Test
	public void reopenedTabShowsSavedResults() {
		MainTabAct main = startApp();
		SearchAct first = tab(main, "0", SearchAct.class).get();
		search(first, "工");
		// Switches the form to its all tab before the second search, so the reopened tab keeps one
		// saved search per tab: 工 in the position list and 有限公司 in the all list.
		first.findViewById(R.id.search_tv_all).performClick();
		search(first, "有限公司");

		SearchAct search = tab(main, "0", SearchAct.class).get();
		assertEquals("工", ((TextView) search.findViewById(R.id.search_history_tv_key)).getText().toString());
		ListView pos = search.findViewById(R.id.search_history_lv_history_pos);
		assertEquals("Java软件工程师,Android开发工程师,软件测试工程师,机械工程师,", names(pos));
		// Position 4 follows the four saved rows and is the footer, so it opens nothing.
		tap(pos, 4);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The refresh button lives inside the list; its progress dialog closes once the rerun
		// reply arrives, and the rows stay the same.
		pos.findViewById(R.id.bt_ref).performClick();
		Dialog refreshing = ShadowDialog.getLatestDialog();
		waitFor("the reload", () -> !refreshing.isShowing());
		assertEquals("Java软件工程师,Android开发工程师,软件测试工程师,机械工程师,", names(pos));
		search.findViewById(R.id.search_history_btn_all).performClick();
		assertEquals("有限公司", ((TextView) search.findViewById(R.id.search_history_tv_key)).getText().toString());
		ListView all = search.findViewById(R.id.search_history_lv_history_all);
		assertEquals(View.VISIBLE, all.getVisibility());
		assertEquals(10, rows(all));

		all.findViewById(R.id.bt_ref).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		// Two scrolls to the end while the refresh is loading must not request a page.
		scrollToEnd(all);
		scrollToEnd(all);
		waitFor("the reload", () -> !loading.isShowing());
		long settled = System.currentTimeMillis() + 1000;
		// Waits a full second so that any stray page reply would have landed before the row count
		// is checked.
		waitFor("any other reply", () -> System.currentTimeMillis() > settled);
		assertEquals(10, rows(all));
		assertEquals(1, all.getFooterViewsCount());
		scrollToEnd(all);
		// Only after loading ends does scrolling to the end fetch page 2, bringing the rows to 12.
		waitFor("page 2", () -> rows(all) == 12);
		scrollToEnd(all);
		waitFor("the end", () -> all.getFooterViewsCount() == 0);
		assertTrue(names(all).endsWith("采购助理,机械工程师,质检员,"));
		// Row 11 is the last row, 质检员. Its detail is started from the tab's activity, not from a
		// results screen.
		tap(all, 11);
		assertTrue(texts(module(detail(search), "Module1").getWindow().getDecorView()).startsWith("质检员\n"));

		// 重搜 returns to the form, where the history lists both saved searches, newest first.
		search.findViewById(R.id.search_history_btn_retry).performClick();
		assertEquals("有限公司 共12条,工 共4条", history(search));
	}

	/** A row opens the detail: position, company and the company's other positions, each opening its own detail. */
	@Test
	public void rowOpensTheDetailWithCompanyAndOtherPositions() {
		Search_ResultAct results = search(searchTab(), "工程师");
		tap(results.findViewById(R.id.searchresult_lv_result), 0);
		PositionDetail_SearchAct detail = detail(results);
		String info = texts(module(detail, "Module1").getWindow().getDecorView());
		// Module1 starts with the position name followed by its three button labels.
		assertTrue(info, info.startsWith("Java软件工程师\n收藏\n申请\n分享\n"));
		assertTrue(info, info.contains("杭州\n") && info.contains("本科\n") && info.contains("2年\n") && info.contains("28-35岁\n")
				&& info.contains("杭州市西湖区文三路100号\n") && info.contains("熟练使用Java与SQL\n") && info.contains("杭州云帆科技有限公司\n"));

		detail.findViewById(R.id.btnModule2).performClick();
		// Module2 holds the company's name and description.
		assertEquals("杭州云帆科技有限公司\n云帆科技成立于2008年，专注移动互联网与企业软件，员工三百余人。\n",
				texts(module(detail, "Module2").getWindow().getDecorView()));

		detail.findViewById(R.id.btnModule3).performClick();
		// Module3 is the company's other positions; its end label shows the total once loading has
		// finished.
		Position_AnotherJob others = (Position_AnotherJob) module(detail, "Module3");
		TextView end = others.findViewById(R.id.load_end);
		waitFor("the other positions", () -> end.getText().toString().equals("共有职位记录6条"));
		ListView jobs = others.findViewById(R.id.anotherjob_lv_joblist);
		// Tapping a row in that list opens its own detail, started from the Module3 activity.
		tap(jobs, 3);
		String other = texts(module(detail(others), "Module1").getWindow().getDecorView());
		assertTrue(other, other.startsWith("网页设计师\n") && other.contains("宁波\n"));
	}

	/**
	 * Logged out, 申请 from the results menu logs in first (a login whose count request fails closes its
	 * progress and leaves the user logged out); then the answer of posApply shows.
	 */
	@Test
	public void applyFromTheResultsLogsInThenApplies() throws Exception {
		Search_ResultAct results = search(searchTab(), "");
		ListView list = results.findViewById(R.id.searchresult_lv_result);
		// Ticks row 4 while logged out, so 申请 raises the login dialog first.
		tick(list, 4);
		menu(results, Menu.FIRST);
		logInButTheCountFails(demoLogin());
		// The server is started before the second attempt, so this login can complete.
		startServer();
		menu(results, Menu.FIRST);
		logIn();
		// The first 申请 after logging in succeeds; repeating it is answered as already applied.
		menu(results, Menu.FIRST);
		waitFor("the answer", () -> "职位申请操作成功".equals(ShadowToast.getTextOfLatestToast()));
		menu(results, Menu.FIRST);
		waitFor("the answer", () -> "职位已被申请过".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void applyTakesOneTickedRowAndAtMostThreeAtOneCompany() throws Exception {
		Search_ResultAct results = search(loggedInSearchTab(), "");
		ListView list = results.findViewById(R.id.searchresult_lv_result);
		// With nothing ticked, the toast appears at once without a request.
		menu(results, Menu.FIRST);
		assertEquals("请选择要申请的项", ShadowToast.getTextOfLatestToast());
		tick(list, 4, 5);
		menu(results, Menu.FIRST);
		// Two ticked rows are refused before any request is sent.
		assertEquals("对不起,每次只能申请一个职位", ShadowToast.getTextOfLatestToast());
		tick(list, 5);
		menu(results, Menu.FIRST);
		// The success answer shows that exactly one row is ticked here.
		waitFor("the answer", () -> "职位申请操作成功".equals(ShadowToast.getTextOfLatestToast()));
		tick(list, 4, 5);
		menu(results, Menu.FIRST);
		// This answer is the per-company limit, not the one-at-a-time check, so exactly one row is
		// ticked again.
		waitFor("the answer", () -> "申请失败，同一企业申请的职位不能超过三个".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** From the detail's buttons: logged out, 申请 logs in first (as above); then 申请 and 收藏 answer. */
	@Test
	public void detailButtonsLogInThenApplyAndCollect() throws Exception {
		Search_ResultAct results = search(searchTab(), "销售");
		tap(results.findViewById(R.id.searchresult_lv_result), 0);
		Activity info = module(detail(results), "Module1");
		info.findViewById(R.id.positoninfo_btn_apply).performClick();
		logInButTheCountFails(demoLogin());
		startServer();
		info.findViewById(R.id.positoninfo_btn_apply).performClick();
		logIn();
		// After the login, apply2 sends the application.
		info.findViewById(R.id.positoninfo_btn_apply2).performClick();
		waitFor("the answer", () -> "职位申请操作成功".equals(ShadowToast.getTextOfLatestToast()));
		info.findViewById(R.id.positoninfo_btn_collection).performClick();
		// Collecting from the detail answers 职位收藏成功, a different text from the menu's 职位收藏操作成功.
		waitFor("the answer", () -> "职位收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 收藏 from the results menu takes several ticked rows. */
	@Test
	public void collectFromTheResultsTakesSeveralRows() throws Exception {
		Search_ResultAct results = search(loggedInSearchTab(), "");
		ListView list = results.findViewById(R.id.searchresult_lv_result);
		menu(results, Menu.FIRST + 1);
		// With nothing ticked, 收藏 answers at once.
		assertEquals("请选择要收藏的项", ShadowToast.getTextOfLatestToast());
		tick(list, 4, 5);
		menu(results, Menu.FIRST + 1);
		waitFor("the answer", () -> "职位收藏操作成功".equals(ShadowToast.getTextOfLatestToast()));
		tick(list, 7);
		menu(results, Menu.FIRST + 1);
		// Row 7 alone is already collected, so the whole request is refused.
		waitFor("the answer", () -> "职位收藏操作失败,该职位已被收藏".equals(ShadowToast.getTextOfLatestToast()));
		tick(list, 8);
		menu(results, Menu.FIRST + 1);
		// With row 8 ticked as well, only some rows are new, so the answer is a partial
		// collection.
		waitFor("the answer", () -> "部分职位已被收藏".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 分享 asks for an email, checks it and sends posShare. */
	@Test
	public void shareChecksTheEmailThenSends() throws Exception {
		Search_ResultAct results = search(loggedInSearchTab(), "工程师");
		tap(results.findViewById(R.id.searchresult_lv_result), 1);
		Activity info = module(detail(results), "Module1");
		info.findViewById(R.id.positoninfo_btn_share).performClick();
		AlertDialog share = dialog("分享职位");
		EditText email = share.findViewById(R.id.myzt_et_share_email);
		press(share, DialogInterface.BUTTON_POSITIVE);
		// An empty email sets an error on the field.
		assertEquals("邮箱不能为空", email.getError().toString());
		email.setText("someone.example.com");
		press(share, DialogInterface.BUTTON_POSITIVE);
		// An address without "@" is rejected as malformed, and the dialog stays open.
		assertEquals("邮箱格式错误", email.getError().toString());
		assertTrue(share.isShowing());
		email.setText("someone@example.com");
		press(share, DialogInterface.BUTTON_POSITIVE);
		waitFor("the answer", () -> "职位分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a valid address is accepted and sent, the dialog closes.
		assertFalse(share.isShowing());
	}
}
