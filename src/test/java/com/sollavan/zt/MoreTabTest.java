/*
 * Drives the app's More tab through Robolectric. Each test starts the app, taps one row of the
 * More list and follows the activity that row starts, checking that screen's texts, the saved
 * preferences and the toasts shown. The helpers share one path: lay out a ListView's rows, click
 * one, wait for the next started intent, then build that activity from the same intent with
 * setup(). Tests that change the data or stop the service use the inherited restartServer and
 * stopServer. The @After hook sets the static BaseParam flags back to false so that one test's
 * skin or cache choice cannot carry into the next.
 */
package com.sollavan.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollavan.zt.activity.simplepage.FairAct;
import com.sollavan.zt.activity.simplepage.MainTabAct;
import com.sollavan.zt.activity.simplepage.MessageAct;
import com.sollavan.zt.activity.simplepage.MessageDetailAct;
import com.sollavan.zt.activity.simplepage.MessageMoreAct;
import com.sollavan.zt.activity.simplepage.MoreAct;
import com.sollavan.zt.activity.simplepage.MoreDetailAct;
import com.sollavan.zt.activity.simplepage.MoreHelpAct;
import com.sollavan.zt.activity.simplepage.MyZtAct;
import com.sollavan.zt.activity.simplepage.SchoolAct;
import com.sollavan.zt.activity.simplepage.SearchAct;
import com.sollavan.zt.vo.base.BaseParam;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The More tab's news, settings, skins, announcement and about-us rows. */
public class MoreTabTest extends AppTest {

	/** The skin and cache flags are static: leave them as the app starts with them. */
	@After
	public void resetFlags() {
		// Chained assignment sets every flag named to false. These statics outlive each activity,
		// so without this a skin chosen in one test would still apply in the next.
		BaseParam.isSkingChange = BaseParam.isSearchSkin = BaseParam.isMyztSkin = BaseParam.isSchoolSkin = false;
		BaseParam.isFairSkin = BaseParam.isMoreSkin = BaseParam.isConditionClean = BaseParam.isResultClean = false;
	}

	/** The More tab with the given row tapped. */
	private static MoreAct moreRow(MainTabAct main, int row) {
		// The key "4" selects the More tab. The MoreAct itself is returned so callers can read the
		// intents it starts.
		MoreAct more = tab(main, "4", MoreAct.class).get();
		tap(more.findViewById(R.id.more_lv), row);
		return more;
	}

	private static void tap(View list, int row) {
		// populateItems lays the adapter's rows out as children so the click gets a row view.
		// performItemClick returns false when the list has no item click listener, which fails the
		// assert.
		shadowOf((ListView) list).populateItems();
		assertTrue(shadowOf((ListView) list).performItemClick(row));
	}

	/** Waits for the activity that the given one starts and starts it. */
	private static <T extends Activity> T opened(Activity from, Class<T> type) {
		Intent intent = nextIntent(from);
		// A row that starts the wrong screen fails here. Building the activity from the same
		// intent passes its extras on to the new activity.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the intent of the next activity the given one starts. */
	private static Intent nextIntent(Activity from) {
		// A one-element array lets the lambda store the intent it polls for, because a lambda can
		// only capture effectively final locals. getNextStartedActivity consumes the intent, so
		// each call sees the next one.
		Intent[] next = new Intent[1];
		waitFor("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	private static String title(ListView list, int row) {
		// Each row of these lists is an adapter item read as a map keyed by "title". A missing key
		// would throw on toString.
		return ((Map<?, ?>) list.getAdapter().getItem(row)).get("title").toString();
	}

	private static int background(View view) {
		// Drawables are compared by the resource id the shadow records them as created from, so
		// tests assert R.drawable values.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The groups with their first items, a group's 更多 with paging, an item's detail. */
	@Test
	public void newsShowsGroupsPagesAGroupAndOpensAnItem() {
		MoreAct more = moreRow(startApp(), 0);
		MessageAct news = opened(more, MessageAct.class);
		ListView groups = news.findViewById(R.id.message_lv);
		shadowOf(groups).populateItems();
		// Cutting at the first 简历 keeps the first group's header, its 更多, its three items each
		// followed by a blank line, and the second group's header. The second group's items are
		// checked on the next line.
		assertEquals("招聘资讯\n更多\n云帆科技春季招聘启动\n\n海韵贸易招聘外贸业务员\n\n启明教育招聘培训讲师\n\n职场指南\n更多\n",
				texts(groups).substring(0, texts(groups).indexOf("简历")));
		assertTrue(texts(groups).contains("职场指南\n更多\n简历怎样写更出彩\n\n面试常见问题&解答\n\n新人入职第一周\n"));
		// Rows run header then items for each group: indexes 0, 4 and 8 are headers. So index 6 is
		// the second 职场指南 item and index 9 the first 政策法规 item, which the taps at the end rely on.
		assertEquals(11, groups.getAdapter().getCount());
		assertEquals("政策法规", title(groups, 8));

		// Tapping a header row opens that group's paged list, not a detail screen.
		tap(groups, 0);
		MessageMoreAct group = opened(news, MessageMoreAct.class);
		ListView items = group.findViewById(R.id.message_more_lv);
		assertEquals("招聘资讯", text(group, R.id.message_more_tv_title));
		assertEquals("共12条", text(group, R.id.message_more_tv_num));
		// The adapter count includes the loading footer. The first page's 10 items plus the footer
		// make 11.
		assertEquals(11, items.getAdapter().getCount());
		AbsListView.OnScrollListener scroll = shadowOf(items).getOnScrollListener();
		// first 2 + visible 9 equals total 11, so the last row is on screen, and that starts
		// loading the next page: 12 items plus the footer make 13.
		scroll.onScroll(items, 2, 9, 11);
		waitFor("page 2", () -> items.getAdapter().getCount() == 13);
		assertEquals("下月招聘会日程公布", title(items, 11));
		// 4 + 9 again reaches the new total of 13. With all 12 items of 共12条 loaded, the page
		// drops its footer instead of adding rows.
		scroll.onScroll(items, 4, 9, 13);
		waitFor("the end of the group", () -> shadowOf(items).getFooterViews().isEmpty());
		assertEquals(12, items.getAdapter().getCount());

		// Index 1 is the second item, since this list has no header rows.
		tap(items, 1);
		MessageDetailAct detail = opened(group, MessageDetailAct.class);
		assertEquals("海韵贸易招聘外贸业务员", text(detail, R.id.message_detail_tv_title));
		assertEquals("海韵贸易招聘外贸业务员十名，英语优先。", text(detail, R.id.message_detail_tv_detail).trim());

		// The news screen's list is still live, so its item rows can be tapped after the group
		// screen has opened.
		tap(groups, 6);
		assertEquals("面试常见问题&解答", text(opened(news, MessageDetailAct.class), R.id.message_detail_tv_title));
		tap(groups, 9);
		assertEquals("入职一个月内应签订书面劳动合同。", text(opened(news, MessageDetailAct.class), R.id.message_detail_tv_detail).trim());
	}

	/** The auto-login box, the sizes of the files the search tab saved, clearing one group. */
	@Test
	public void settingsToggleAutoLoginAndClearTheSearchConditions() {
		MainTabAct main = startApp();
		ActivityController<SearchAct> searchTab = tab(main, "0", SearchAct.class);
		SearchAct search = searchTab.get();
		ListView conditions = search.findViewById(R.id.search_lv_condition);
		// Row 0 of the condition list opens the place picker. The wait covers the dialog's list
		// being filled after it is shown.
		conditions.performItemClick(null, 0, 0);
		waitFor("the places", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.search_area) != null);
		ExpandableListView areas = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.search_area);
		areas.expandGroup(0);
		// Picks the second place of the first group, the 杭州 that the later comment names.
		areas.performItemClick(null, 1, 0);
		((EditText) search.findViewById(R.id.search_et_key)).setText("软件");
		search.findViewById(R.id.search_btn_search).performClick();
		// Opening the result screen confirms that the search ran. After it, the condition and
		// result sizes and the history row are no longer empty.
		opened(search, com.sollavan.zt.activity.simplepage.Search_ResultAct.class);
		ListView history = search.findViewById(R.id.search_lv_history);
		assertNotEquals("没有搜索记录...", title(history, 0));

		MoreDetailAct state = opened(moreRow(main, 1), MoreDetailAct.class);
		CheckBox auto = state.findViewById(R.id.more_state_ck_login);
		// Auto-login starts off. One click relabels the row and writes autoLogin into the login
		// preferences.
		assertFalse(auto.isChecked());
		assertEquals("不自动登录", text(state, R.id.more_state_tv_login));
		auto.performClick();
		assertEquals("自动登录", text(state, R.id.more_state_tv_login));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
				.getBoolean("autoLogin", false));

		String condition = text(state, R.id.more_state_tv_searchcondition), result = text(state, R.id.more_state_tv_searchresult);
		// The search above left the condition and result sizes nonzero. The school cache was never
		// filled in this test, so it reads 0B.
		assertNotEquals("0B", condition);
		assertNotEquals("0B", result);
		assertEquals("0B", text(state, R.id.more_state_tv_school));
		((CheckBox) state.findViewById(R.id.more_state_ck_searchcondition)).performClick();
		// Only the ticked condition group is cleared: its size drops to 0B while the result size
		// keeps its earlier value.
		state.findViewById(R.id.more_state_btn_clean).performClick();
		assertEquals("0B", text(state, R.id.more_state_tv_searchcondition));
		assertEquals(result, text(state, R.id.more_state_tv_searchresult));
		assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the search tab makes it read its saved conditions again, so the
		// history list now shows the empty placeholder.
		searchTab.pause().resume();
		assertEquals("没有搜索记录...", title(history, 0));
		// The cleared place (杭州) is not sent either: the next search finds the 工程师 rows of every place.
		((EditText) search.findViewById(R.id.search_et_key)).setText("工程师");
		search.findViewById(R.id.search_btn_search).performClick();
		TextView count = opened(search, com.sollavan.zt.activity.simplepage.Search_ResultAct.class).findViewById(R.id.myzt_tv_searchresult_num);
		// Four rows means that no place filter was sent, as the comment above says.
		assertEquals("共 4 条", count.getText().toString());
		// A newly opened settings screen shows the box still ticked, read back from the saved
		// preference.
		assertTrue(((CheckBox) opened(moreRow(main, 1), MoreDetailAct.class).findViewById(R.id.more_state_ck_login)).isChecked());
	}

	/** A skin is saved and the main screen and each tab take it on their next resume. */
	@Test
	public void skinChangesTheMainScreenAndEachTabOnResume() {
		// Starts from the splash screen and builds the main screen from the intent it sends, so
		// the main screen goes through its full start-up.
		ZTClientAct splash = Robolectric.buildActivity(ZTClientAct.class).setup().get();
		ActivityController<MainTabAct> main = Robolectric.buildActivity(MainTabAct.class, nextIntent(splash)).setup();
		// Every tab exists before the skin changes, so each must take the change on resume rather
		// than on creation.
		ActivityController<SearchAct> search = tab(main.get(), "0", SearchAct.class);
		ActivityController<MyZtAct> myzt = tab(main.get(), "1", MyZtAct.class);
		ActivityController<SchoolAct> school = tab(main.get(), "2", SchoolAct.class);
		ActivityController<FairAct> fair = tab(main.get(), "3", FairAct.class);

		MoreDetailAct skins = opened(moreRow(main.get(), 2), MoreDetailAct.class);
		// back0 is the skin shown before any choice.
		assertEquals(R.drawable.back0, background(skins.findViewById(R.id.lay_skin)));
		skins.findViewById(R.id.tvskin3).performClick();
		// Choosing skin 3 saves "3" under skintype at once and previews back3 and btn_search_3 on
		// the skin screen itself.
		assertEquals("3", RuntimeEnvironment.getApplication().getSharedPreferences("skin", Context.MODE_PRIVATE)
				.getString("skintype", ""));
		assertEquals(R.drawable.back3, background(skins.findViewById(R.id.lay_skin)));
		assertEquals(R.drawable.btn_search_3, background(skins.findViewById(R.id.tvskin_select)));
		skins.findViewById(R.id.tvskin_select).performClick();
		assertTrue(skins.isFinishing());

		// On resume, the main tab host takes back3 and each tab's main button takes btn_3.
		for (ActivityController<?> screen : new ActivityController<?>[] { main, search, myzt, school, fair }) {
			screen.pause().resume();
		}
		assertEquals(R.drawable.back3, background(main.get().getTabHost()));
		assertEquals(R.drawable.btn_3, background(search.get().findViewById(R.id.search_btn_search)));
		assertEquals(R.drawable.btn_3, background(myzt.get().findViewById(R.id.myzt_btn_login)));
		assertEquals(R.drawable.btn_3, background(school.get().findViewById(R.id.school_btn_search)));
		assertEquals(R.drawable.btn_3, background(fair.get().findViewById(R.id.fair_btn_search)));
	}

	/** The announcement, and 暂无公告 when there is none. */
	@Test
	public void announcementIsShownOrMissing() throws Exception {
		MainTabAct main = startApp();
		MoreHelpAct help = opened(moreRow(main, 3), MoreHelpAct.class);
		assertEquals("系统公告：本周六凌晨2点至4点系统维护，期间暂停职位申请，请提前安排。", text(help, R.id.morehelp_tv));

		Path data = Files.createTempFile("recruit", ".txt");
		// Rewrites the data without any line that starts with notice|, so the service has no
		// announcement to send.
		Files.write(data, Files.readString(DATA).replaceAll("\nnotice\\|[^\n]*", "").getBytes("UTF-8"));
		restartServer(data);
		MoreAct more = moreRow(main, 3);
		waitFor("the answer", () -> "暂无公告".equals(ShadowToast.getTextOfLatestToast()));
		// With no announcement, the row only shows a toast and starts nothing.
		assertEquals(null, shadowOf(more).getNextStartedActivity());
	}

	/** With the service gone, the news, announcement and about-us rows say so and open nothing. */
	@Test
	public void rowsWithoutTheServiceSayTheConnectionFailed() {
		MainTabAct main = startApp();
		// The update check runs at start-up. Waiting for its dialog lets that request finish
		// before the service goes away.
		waitFor("the update check", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		stopServer();
		// Rows 0, 3 and 4 are the news, announcement and about-us rows, the ones that fetch from
		// the service.
		for (int row : new int[] { 0, 3, 4 }) {
			// Reset so that the wait below sees only this row's toast.
			ShadowToast.reset();
			MoreAct more = moreRow(main, row);
			waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast().trim());
			assertEquals(null, shadowOf(more).getNextStartedActivity());
		}
	}

	/** The about-us rows, and the phone row dials. */
	@Test
	public void aboutUsShowsTheRowsAndThePhoneRowCalls() {
		MoreDetailAct about = opened(moreRow(startApp(), 4), MoreDetailAct.class);
		ListView rows = about.findViewById(R.id.more_about_lv);
		// The list's text is its three rows in order: the intro, the web address and the phone.
		shadowOf(rows).populateItems();
		assertEquals("示例招聘网是面向求职者的综合招聘平台，提供职位搜索、招聘会与职场资讯。\n公司网址: http://www.recruit.example\n"
				+ "联系电话: 0571-88886666\n", texts(rows));
		tap(rows, 2);
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://0571-88886666", call.getDataString());
	}
}
