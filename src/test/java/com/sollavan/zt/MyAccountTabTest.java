/*
 * Drives the My account tab (key "1") through Robolectric. Tests log in or register through the
 * tab's form and dialogs. They open the lists of applied, collected and interview positions and
 * resume views, and check row texts, paging, menu actions, toasts and saved preferences. Tests
 * that need more rows first rewrite the data with extra kind|1|ref|n|已查看 lines and restart the
 * service. accountTab sets the main and account fields, so logout and the lifecycle calls need it
 * or loggedIn first. click idles the main looper after each tap, and toast clears the toast record
 * before its action so that the wait sees only new toasts.
 */
package com.sollavan.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollavan.zt.activity.simplepage.MainTabAct;
import com.sollavan.zt.activity.simplepage.MyZtAct;
import com.sollavan.zt.activity.simplepage.MyZt_ApplyPosAct;
import com.sollavan.zt.activity.simplepage.MyZt_CollectedPosAct;
import com.sollavan.zt.activity.simplepage.MyZt_InterPosAct;
import com.sollavan.zt.activity.simplepage.MyZt_SeeResumeAct;
import com.sollavan.zt.activity.simplepage.MyztCompanyAct;
import com.sollavan.zt.activity.simplepage.PositionDetail_ApplyAct;
import com.sollavan.zt.activity.simplepage.PositionDetail_CollecAct;
import com.sollavan.zt.activity.simplepage.PositionDetail_SearchAct;
import com.sollavan.zt.activity.simplepage.Position_PositionInfo_Apply;
import com.sollavan.zt.activity.simplepage.Position_PositionInfo_Collec;
import com.sollavan.zt.tools.file.AESEncryptor;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.base.MyApplication;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The My account tab. */
public class MyAccountTabTest extends AppTest {
	/**
	 * Set by accountTab. logout(main) and the account lifecycle calls read these, so tests must
	 * call accountTab or loggedIn first.
	 */
	private MainTabAct main;
	private ActivityController<MyZtAct> account;

	/** A stand-in whose data adds rows of the kind (applied, collected, interview, view) for demo. */
	private static void moreRows(String kind, String... refs) throws Exception {
		StringBuilder data = new StringBuilder(Files.readString(DATA));
		// Each ref gets a rising number from 10 and the fixed 已查看 status. For example, kind
		// applied with refs 2 and 4 adds applied|1|2|10|已查看 and applied|1|4|11|已查看.
		for (int i = 0; i < refs.length; i++) {
			data.append('\n').append(kind).append("|1|").append(refs[i]).append('|').append(10 + i).append("|已查看");
		}
		// The rows go to a new temp file, so the shared DATA file stays unchanged for other tests.
		Path file = Files.createTempFile("recruit", ".txt");
		Files.writeString(file, data);
		restartServer(file);
	}

	/** The account tab as MainTabAct starts it. */
	private ActivityController<MyZtAct> accountTab() {
		main = startApp();
		return account = tab(main, "1", MyZtAct.class);
	}

	private MyZtAct loggedIn(String user, String pwd) {
		MyZtAct myzt = accountTab().get();
		login(myzt, user, pwd);
		// Blocks until the welcome text exists, so callers start on the logged-in screen with its
		// counts filled.
		accountScreen(myzt);
		return myzt;
	}

	private static void accountScreen(MyZtAct myzt) {
		waitFor("the account screen", () -> myzt.findViewById(R.id.myzt_tv_wellcome) != null);
	}

	private static void login(MyZtAct myzt, String user, String pwd) {
		((EditText) myzt.findViewById(R.id.myzt_et_name)).setText(user);
		((EditText) myzt.findViewById(R.id.myzt_et_psw)).setText(pwd);
		click(myzt.findViewById(R.id.myzt_btn_login));
	}

	private static void click(View view) {
		// The assert requires a click listener. Idling the main looper then runs the work the
		// click posted before the test reads the screen.
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the action and waits for it to show the toast (a stray one from another reply aside). */
	private static void toast(String text, Runnable action) {
		// Clearing first means a toast from before the action can't satisfy the wait. showedToast
		// looks at every toast since then, so a stray toast in between does not hide the expected
		// one.
		ShadowToast.reset();
		action.run();
		waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
	}

	private static void clickRow(Activity act, int listId, int pos) {
		ListView list = act.findViewById(listId);
		// The row view is built from the adapter rather than taken from the list's children, so
		// rows that were never laid out can be clicked. The position doubles as the id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/** The texts of the list's rows, one row a line. */
	private static String rows(Activity act, int listId) {
		ListView list = act.findViewById(listId);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count(list); i++) {
			// Each row's texts go on one line with newlines turned into spaces and the ends
			// trimmed, giving for example "我申请的职位 共2条".
			sb.append(texts(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim()).append('\n');
		}
		return sb.toString();
	}

	/** Rows without the loading footer. */
	private static int count(ListView list) {
		// getCount includes footer views, so 10 data rows plus the loading footer count as 10.
		return list.getCount() - list.getFooterViewsCount();
	}

	private static <T extends Activity> T started(Activity from, Class<T> type) {
		// peek waits without consuming the intent, which leaves it for next to build the activity
		// from.
		waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	private static AlertDialog dialog(String title) {
		// The title must match as well, because an earlier dialog can still be the latest one
		// shown.
		waitFor(title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void tick(ListView list, int pos, int checkId) {
		// The row view is new and discarded after the click, so the tick only counts if the check
		// box's handler records it outside the view.
		list.getAdapter().getView(pos, null, list).findViewById(checkId).performClick();
	}

	private static void menu(Activity act, String title) {
		// Builds the menu the activity declares and selects the item whose title matches. A
		// missing title fails instead of doing nothing.
		RoboMenu menu = new RoboMenu(act);
		act.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				act.onOptionsItemSelected(menu.getItem(i));
				return;
			}
		}
		fail("no menu item " + title);
	}

	private static void scrollToEnd(ListView list) {
		int n = list.getAdapter().getCount();
		// first 0, visible n, total n puts the last row on screen, and that starts the next page.
		// With 11 adapter rows this is onScroll(list, 0, 11, 11).
		shadowOf(list).getOnScrollListener().onScroll(list, 0, n, n);
	}

	/** Taps the list's loading footer: it opens nothing and leaves no dialog. */
	private static void tapFooter(Activity act) {
		// Position count(list) is one past the data rows, which is the footer. Tapping it must
		// start no activity and leave the latest dialog hidden.
		clickRow(act, R.id.myzt_lv_collectedpos, count(act.findViewById(R.id.myzt_lv_collectedpos)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(act).peekNextStartedActivity());
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static String error(EditText field) {
		// String.valueOf turns a missing error into "null", so a failed comparison reports a value
		// instead of throwing.
		return String.valueOf(field.getError());
	}

	private static void logout(MainTabAct main) {
		// The tests use a menu item with id Menu.FIRST on the main screen as the logout.
		main.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
	}

	@Test
	public void loginFromTheSavedFormShowsTheCounts() throws Exception {
		// Saves the name and the password encrypted with BaseParam.AES_SEED under the login
		// preferences, so the form must decrypt the password to prefill 123456.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("username", "demo")
				.putString("password", AESEncryptor.encrypt(BaseParam.AES_SEED, "123456")).commit();
		MyZtAct myzt = accountTab().get();
		assertEquals("demo", text(myzt, R.id.myzt_et_name));
		assertEquals("123456", text(myzt, R.id.myzt_et_psw));
		// Ticking the box writes autoLogin at once, before any login.
		click(myzt.findViewById(R.id.myzt_checkbox));
		assertTrue(myzt.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("autoLogin", false));

		click(myzt.findViewById(R.id.myzt_btn_login));
		accountScreen(myzt);
		assertTrue(app().isLOGIN_STATE());
		assertEquals("欢迎您:demo", text(myzt, R.id.myzt_tv_wellcome));
		// The counts come from demo's rows in the data: 2 applied, 1 collected, 4 resume views and
		// 3 invitations.
		assertEquals("我申请的职位 共2条\n我收藏的职位 共1条\n", rows(myzt, R.id.myzt_lv_position));
		assertEquals("谁看过我的简历 共4条\n谁邀请我面试 共3条\n我的简历状态 完全公开\n刷新简历\n", rows(myzt, R.id.myzt_lv_resume));
		assertEquals("更改密码\n", rows(myzt, R.id.myzt_lv_account));
	}

	@Test
	public void emptyNameOrAWrongPasswordStaysOnTheForm() {
		MyZtAct myzt = accountTab().get();
		login(myzt, "", "123456");
		// An empty name is caught on the form as a field error. A wrong password fails at the
		// service with a toast. In both cases the login button stays.
		assertEquals("账号不能为空", error(myzt.findViewById(R.id.myzt_et_name)));
		toast("登录失败", () -> login(myzt, "demo", "wrong"));
		assertFalse(app().isLOGIN_STATE());
		assertNotNull(myzt.findViewById(R.id.myzt_btn_login));
	}

	@Test
	public void registerChecksTheFormThenRegistersAndLogsIn() {
		MyZtAct myzt = accountTab().get();
		click(myzt.findViewById(R.id.mtzt_lay_reg));
		AlertDialog reg = dialog("用户注册");
		EditText email = reg.findViewById(R.id.myzt_reg_email), name = reg.findViewById(R.id.myzt_reg_username),
				pwd = reg.findViewById(R.id.myzt_reg_pwd), repwd = reg.findViewById(R.id.myzt_reg_repwd);
		View ok = reg.getButton(DialogInterface.BUTTON_POSITIVE);
		// Each click checks email presence, email format, name, password, then the repeat, and
		// stops at the first failure. Filling one field at a time brings up the next message.
		click(ok);
		assertEquals("邮箱不能为空", error(email));
		email.setText("fresh.example.com");
		click(ok);
		assertEquals("邮箱格式错误", error(email));
		email.setText("fresh@example.com");
		click(ok);
		assertEquals("用户名不能为空", error(name));
		name.setText("fresh");
		click(ok);
		assertEquals("密码不能为空", error(pwd));
		pwd.setText("abc123");
		click(ok);
		assertEquals("密码不能为空", error(repwd));
		repwd.setText("abc");
		click(ok);
		assertEquals("两次密码不一致", error(repwd));
		assertTrue(reg.isShowing());

		repwd.setText("abc123");
		click(ok);
		// A valid form closes the dialog, registers, logs in with zero counts and turns auto-login
		// on.
		assertFalse(reg.isShowing());
		accountScreen(myzt);
		assertEquals("欢迎您:fresh", text(myzt, R.id.myzt_tv_wellcome));
		assertEquals("我申请的职位 共0条\n我收藏的职位 共0条\n", rows(myzt, R.id.myzt_lv_position));
		assertTrue(myzt.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("autoLogin", false));
	}

	@Test
	public void registerWithATakenNameOrEmailSaysWhich() {
		MyZtAct myzt = accountTab().get();
		// Each case is email, name and expected toast. A taken name and a taken email give
		// different messages, and neither logs in.
		String[][] cases = { { "other@example.com", "demo", "该用户名已注册,建议使用邮箱作为用户名" }, { "demo@example.com", "other", "Email已注册" } };
		for (String[] c : cases) {
			click(myzt.findViewById(R.id.mtzt_lay_reg));
			AlertDialog reg = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) reg.findViewById(R.id.myzt_reg_email)).setText(c[0]);
			((EditText) reg.findViewById(R.id.myzt_reg_username)).setText(c[1]);
			((EditText) reg.findViewById(R.id.myzt_reg_pwd)).setText("p1");
			((EditText) reg.findViewById(R.id.myzt_reg_repwd)).setText("p1");
			toast(c[2], () -> click(reg.getButton(DialogInterface.BUTTON_POSITIVE)));
		}
		assertFalse(app().isLOGIN_STATE());
	}

	@Test
	public void appliedPositionsPageOpenCollectAndDelete() throws Exception {
		// Ten extra applied rows join demo's 2, giving the 12 below: a first page of 10 and a
		// second of 2.
		moreRows("applied", "2", "4", "5", "6", "7", "8", "9", "10", "11", "12");
		MyZtAct myzt = loggedIn("demo", "123456");
		clickRow(myzt, R.id.myzt_lv_position, 0);
		MyZt_ApplyPosAct applied = started(myzt, MyZt_ApplyPosAct.class);
		ListView list = applied.findViewById(R.id.myzt_lv_collectedpos);
		assertEquals("我申请的职位", text(applied, R.id.myzt_tv_collectedpos));
		assertEquals("共 12 条", text(applied, R.id.myzt_tv_collectedpos_num));
		assertEquals(10, count(list));
		// The first row is dated two days before today.
		assertTrue(rows(applied, R.id.myzt_lv_collectedpos).startsWith("Java软件工程师 杭州云帆科技有限公司 已查看 " + LocalDate.now().minusDays(2)));
		tapFooter(applied);
		scrollToEnd(list);
		waitFor("page 2", () -> count(list) == 12);

		clickRow(applied, R.id.myzt_lv_collectedpos, 1);
		PositionDetail_ApplyAct detail = started(applied, PositionDetail_ApplyAct.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("软件测试工程师"));

		// Collects the two ticked rows, then deletes them. The count goes from 12 to 10 and the
		// list refills to 10 rows without the first row's position.
		tick(list, 0, R.id.myzt_jobresult_ck);
		tick(list, 1, R.id.myzt_jobresult_ck);
		toast("职位收藏操作成功", () -> menu(applied, "收藏选中职位"));
		toast("删除申请的职位成功", () -> menu(applied, "删除选中职位"));
		assertEquals("共 10 条", text(applied, R.id.myzt_tv_collectedpos_num));
		assertEquals(10, count(list));
		assertFalse(rows(applied, R.id.myzt_lv_collectedpos).contains("Java软件工程师"));

		// A full stop and restart reloads the counts: 10 applied, and 3 collected, which is the
		// one from before plus the two just collected.
		account.pause().stop().restart().resume();
		waitFor("the new counts", () -> rows(myzt, R.id.myzt_lv_position).equals("我申请的职位 共10条\n我收藏的职位 共3条\n"));
	}

	@Test
	public void collectedPositionsPageOpenApplyAndDelete() throws Exception {
		// Eleven extra rows join demo's one for 12. Ref 1 goes last.
		moreRows("collected", "2", "4", "5", "9", "10", "11", "12", "13", "14", "15", "1");
		MyZtAct myzt = loggedIn("demo", "123456");
		clickRow(myzt, R.id.myzt_lv_position, 1);
		MyZt_CollectedPosAct collected = started(myzt, MyZt_CollectedPosAct.class);
		ListView list = collected.findViewById(R.id.myzt_lv_collectedpos);
		assertEquals("共 12 条", text(collected, R.id.myzt_tv_collectedpos_num));
		assertEquals(10, count(list));
		tapFooter(collected);
		scrollToEnd(list);
		waitFor("page 2", () -> count(list) == 12);

		clickRow(collected, R.id.myzt_lv_collectedpos, 0);
		PositionDetail_CollecAct detail = started(collected, PositionDetail_CollecAct.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("市场专员"));

		tick(list, 0, R.id.myzt_jobresult_ck);
		// Applying the same ticked row twice gives success, then the already-applied toast.
		toast("职位申请操作成功", () -> menu(collected, "申请选中职位"));
		toast("职位已被申请过", () -> menu(collected, "申请选中职位"));
		toast("删除成功", () -> menu(collected, "删除选中职位"));
		// This page writes its count with no space before 条, unlike the other pages.
		assertEquals("共 11条", text(collected, R.id.myzt_tv_collectedpos_num));
		assertFalse(rows(collected, R.id.myzt_lv_collectedpos).contains("市场专员"));
	}

	@Test
	public void interviewInvitationsPageOpenAndDelete() throws Exception {
		// Nine extra rows join demo's 3 for 12.
		moreRows("interview", "1", "2", "3", "4", "5", "6", "8", "9", "10");
		MyZtAct myzt = loggedIn("demo", "123456");
		clickRow(myzt, R.id.myzt_lv_resume, 1);
		MyZt_InterPosAct inter = started(myzt, MyZt_InterPosAct.class);
		ListView list = inter.findViewById(R.id.myzt_lv_collectedpos);
		assertEquals("共 12 条", text(inter, R.id.myzt_tv_collectedpos_num));
		assertTrue(rows(inter, R.id.myzt_lv_collectedpos).startsWith("外贸业务员 宁波海韵贸易有限公司 请于周三上午10点面试"));
		assertTrue(rows(inter, R.id.myzt_lv_collectedpos).contains("\n课程&留学顾问 江苏启明教育集团 请于周五下午2点面试 "));
		tapFooter(inter);
		scrollToEnd(list);
		waitFor("page 2", () -> count(list) == 12);

		clickRow(inter, R.id.myzt_lv_collectedpos, 0);
		PositionDetail_SearchAct detail = started(inter, PositionDetail_SearchAct.class);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("外贸业务员"));

		tick(list, 0, R.id.myzt_jobresult_ck);
		toast("删除成功", () -> menu(inter, "删除选中职位"));
		assertEquals("共 11 条", text(inter, R.id.myzt_tv_collectedpos_num));
		// After one row is deleted, the list refills to 11 from the service.
		assertEquals(11, count(list));
	}

	/** A delete on the first page, then a scroll: the list reloads page 1 (MyZt_InterPosAct:268). */
	@Test
	public void interviewListReloadsAfterADeleteLeavesItShort() throws Exception {
		moreRows("interview", "1", "2", "3", "4", "5", "6", "8", "9", "10");
		MyZtAct myzt = loggedIn("demo", "123456");
		clickRow(myzt, R.id.myzt_lv_resume, 1);
		MyZt_InterPosAct inter = started(myzt, MyZt_InterPosAct.class);
		ListView list = inter.findViewById(R.id.myzt_lv_collectedpos);
		tick(list, 0, R.id.myzt_jobresult_ck);
		tick(list, 1, R.id.myzt_jobresult_ck);
		toast("删除成功", () -> menu(inter, "删除选中职位"));
		// Two of the first page's 10 are deleted, leaving 8. The scroll to the end then reloads
		// page 1 instead of fetching page 2, so the list shows 10 rows and 共 10 条.
		assertEquals(8, count(list));
		scrollToEnd(list);
		waitFor("the reloaded list", () -> count(list) == 10);
		assertEquals("共 10 条", text(inter, R.id.myzt_tv_collectedpos_num));
	}

	/** A delete on page 1 shifts the server's pages; paging on shows every row left. */
	@Test
	public void everyListPagesOnWithoutSkippingAfterADelete() throws Exception {
		StringBuilder data = new StringBuilder(Files.readString(DATA));
		for (String kind : new String[] { "applied", "collected", "interview", "view" }) {
			for (int i = 0; i < 13; i++) {
				// Adds 13 rows of each kind. View rows cycle through refs 901 to 904 (i % 4); the
				// other kinds use refs 1 to 13.
				data.append('\n').append(kind).append("|1|").append(kind.equals("view") ? 901 + i % 4 : 1 + i).append('|').append(10 + i).append("|已查看");
			}
		}
		Path file = Files.createTempFile("recruit", ".txt");
		Files.writeString(file, data);
		restartServer(file);
		MyZtAct myzt = loggedIn("demo", "123456");
		// Each total is 13 plus demo's own rows of that kind: 15 applied, 14 collected, 16
		// interviews and 17 views.
		deleteTwoThenPage(myzt, R.id.myzt_lv_position, 0, MyZt_ApplyPosAct.class, R.id.myzt_jobresult_ck, "删除选中职位", "删除申请的职位成功", 15);
		deleteTwoThenPage(myzt, R.id.myzt_lv_position, 1, MyZt_CollectedPosAct.class, R.id.myzt_jobresult_ck, "删除选中职位", "删除成功", 14);
		deleteTwoThenPage(myzt, R.id.myzt_lv_resume, 1, MyZt_InterPosAct.class, R.id.myzt_jobresult_ck, "删除选中职位", "删除成功", 16);
		deleteTwoThenPage(myzt, R.id.myzt_lv_resume, 0, MyZt_SeeResumeAct.class, R.id.myzt_seeresume_ck, "删除选中项", "删除成功", 17);
	}

	/** Opens the list of total rows, deletes its first two, then scrolls to its end twice. */
	private static void deleteTwoThenPage(MyZtAct myzt, int listId, int row, Class<? extends Activity> type, int checkId, String item,
			String deleted, int total) {
		clickRow(myzt, listId, row);
		Activity act = started(myzt, type);
		ListView list = act.findViewById(R.id.myzt_lv_collectedpos);
		tick(list, 0, checkId);
		tick(list, 1, checkId);
		toast(deleted, () -> menu(act, item));
		// Two of the first page's 10 are gone, leaving 8.
		assertEquals(8, count(list));
		scrollToEnd(list);
		// The first scroll must add rows. The second waits for total - 2 rows or for the footer to
		// go, and the count must then be exactly total - 2, so a row skipped because the delete
		// shifted the pages shows as a shortfall. For applied, 15 rows become 13.
		waitFor("more rows", () -> count(list) != 8);
		scrollToEnd(list);
		waitFor("the last page", () -> count(list) == total - 2 || list.getFooterViewsCount() == 0);
		assertEquals(type.getSimpleName(), total - 2, count(list));
	}

	/** Logged out, a detail screen's button logs in; a failing count request still closes the progress dialog. */
	@Test
	public void detailLoginClosesItsDialogWhenTheCountFails() throws Exception {
		MyZtAct myzt = loggedIn("demo", "123456");
		clickRow(myzt, R.id.myzt_lv_position, 0);
		MyZt_ApplyPosAct applied = started(myzt, MyZt_ApplyPosAct.class);
		clickRow(applied, R.id.myzt_lv_collectedpos, 0);
		PositionDetail_ApplyAct fromApplied = started(applied, PositionDetail_ApplyAct.class);
		clickRow(myzt, R.id.myzt_lv_position, 1);
		MyZt_CollectedPosAct collected = started(myzt, MyZt_CollectedPosAct.class);
		clickRow(collected, R.id.myzt_lv_collectedpos, 0);
		PositionDetail_CollecAct fromCollected = started(collected, PositionDetail_CollecAct.class);
		// Logs out while both detail screens stay open, so their buttons must now ask for a login.
		logout(main);

		Activity info = fromApplied.getLocalActivityManager().getActivity("Module1");
		// Module1 is the activity each detail screen hosts. Checking its class makes sure the
		// right button id is tapped.
		assertTrue(info instanceof Position_PositionInfo_Apply);
		loginThenLoseTheService(info, R.id.positoninfo_btn_collection);
		// The helper leaves the service stopped, so it is restarted before the second screen's
		// login.
		restartServer(DATA);
		info = fromCollected.getLocalActivityManager().getActivity("Module1");
		assertTrue(info instanceof Position_PositionInfo_Collec);
		loginThenLoseTheService(info, R.id.positoninfo_btn_apply);
	}

	/** Taps the button, logs in from its dialog and stops the stand-in between the login's answer and the count request. */
	private void loginThenLoseTheService(Activity info, int button) throws Exception {
		click(info.findViewById(button));
		AlertDialog login = dialog("登录");
		((EditText) login.findViewById(R.id.myzt_login_username)).setText("demo");
		((EditText) login.findViewById(R.id.myzt_login_password)).setText("123456");
		logInButTheCountFails(login);
	}

	@Test
	public void resumeViewsPageOpenTheCompanyAndDelete() throws Exception {
		// Eight extra views over four companies join demo's 4 for 12.
		moreRows("view", "901", "902", "903", "904", "901", "902", "903", "904");
		MyZtAct myzt = loggedIn("demo", "123456");
		clickRow(myzt, R.id.myzt_lv_resume, 0);
		MyZt_SeeResumeAct views = started(myzt, MyZt_SeeResumeAct.class);
		ListView list = views.findViewById(R.id.myzt_lv_collectedpos);
		assertEquals("谁看过我的简历", text(views, R.id.myzt_tv_collectedpos));
		assertEquals("共 12 条", text(views, R.id.myzt_tv_collectedpos_num));
		// The first row is the newest view, dated today.
		assertTrue(rows(views, R.id.myzt_lv_collectedpos).startsWith("宁波海韵贸易有限公司 " + LocalDate.now() + "\n"));
		tapFooter(views);
		scrollToEnd(list);
		waitFor("page 2", () -> count(list) == 12);

		clickRow(views, R.id.myzt_lv_collectedpos, 0);
		MyztCompanyAct company = started(views, MyztCompanyAct.class);
		// The company screen reuses the message detail view ids for its name and description.
		assertEquals("宁波海韵贸易有限公司", text(company, R.id.message_detail_tv_title));
		assertTrue(text(company, R.id.message_detail_tv_detail).startsWith("海韵贸易从事进出口贸易"));

		tick(list, 0, R.id.myzt_seeresume_ck);
		toast("删除成功", () -> menu(views, "删除选中项"));
		assertEquals("共 11 条", text(views, R.id.myzt_tv_collectedpos_num));
		assertFalse(rows(views, R.id.myzt_lv_collectedpos).startsWith("宁波海韵贸易有限公司"));
	}

	@Test
	public void resumeStatusDialogSetsTheState() {
		MyZtAct myzt = loggedIn("demo", "123456");
		clickRow(myzt, R.id.myzt_lv_resume, 2);
		AlertDialog status = dialog("请选择简历状态");
		// The dialog opens with demo's current state, item 0, checked.
		assertEquals(0, status.getListView().getCheckedItemPosition());
		shadowOf(status).clickOnItem(2);
		toast("简历状态设置成功", () -> click(status.getButton(DialogInterface.BUTTON_POSITIVE)));
		assertTrue(rows(myzt, R.id.myzt_lv_resume).contains("我的简历状态 联系方式保密\n"));

		// Logging out and back in reads the state from the service again, so the new state must
		// have been saved there.
		logout(main);
		login(myzt, "demo", "123456");
		accountScreen(myzt);
		assertTrue(rows(myzt, R.id.myzt_lv_resume).contains("我的简历状态 联系方式保密\n"));
	}

	@Test
	public void refreshResumeChecksPhoneAndEmailThenSendsThem() {
		MyZtAct myzt = loggedIn("demo", "123456");
		clickRow(myzt, R.id.myzt_lv_resume, 3);
		AlertDialog ref = dialog("简历刷新");
		EditText phone = ref.findViewById(R.id.myzt_et_resumeref_phone), email = ref.findViewById(R.id.myzt_et_resumeref_email);
		// The time field shows demo's last refresh, three days before today. After a successful
		// refresh the reopened dialog shows today.
		assertEquals(LocalDate.now().minusDays(3).toString(), ((TextView) ref.findViewById(R.id.myzt_et_resumeref_time)).getText().toString());
		assertEquals("13800138000", phone.getText().toString());
		assertEquals("demo@example.com", email.getText().toString());
		View ok = ref.getButton(DialogInterface.BUTTON_POSITIVE);
		// Checks run phone empty, phone format, then email format. The dialog stays open until all
		// of them pass.
		phone.setText("");
		click(ok);
		assertEquals("号码不能为空", error(phone));
		phone.setText("12345");
		click(ok);
		assertEquals("号码格式错误", error(phone));
		phone.setText("13900139000");
		email.setText("me.example.com");
		click(ok);
		assertEquals("邮箱格式错误", error(email));
		assertTrue(ref.isShowing());
		email.setText("me@example.com");
		toast("简历刷新成功", () -> click(ok));
		assertFalse(ref.isShowing());

		// Clearing the dialog record makes dialog() wait for the new dialog instead of returning
		// the closed one.
		ShadowAlertDialog.reset();
		clickRow(myzt, R.id.myzt_lv_resume, 3);
		AlertDialog again = dialog("简历刷新");
		assertEquals(LocalDate.now().toString(), ((TextView) again.findViewById(R.id.myzt_et_resumeref_time)).getText().toString());
		assertEquals("13900139000", ((EditText) again.findViewById(R.id.myzt_et_resumeref_phone)).getText().toString());
		assertEquals("me@example.com", ((EditText) again.findViewById(R.id.myzt_et_resumeref_email)).getText().toString());
	}

	@Test
	public void anAccountWithoutAResumeCannotRefreshOrSetIt() {
		MyZtAct myzt = loggedIn("newbie", "654321");
		// An account without a complete resume gets a toast instead of the refresh dialog. Its
		// status change fails, and the shown state stays 完全公开.
		toast("您的简历不完整,请到示例招聘网进行完善", () -> clickRow(myzt, R.id.myzt_lv_resume, 3));
		clickRow(myzt, R.id.myzt_lv_resume, 2);
		AlertDialog status = dialog("请选择简历状态");
		shadowOf(status).clickOnItem(1);
		toast("简历状态设置失败", () -> click(status.getButton(DialogInterface.BUTTON_POSITIVE)));
		assertTrue(rows(myzt, R.id.myzt_lv_resume).contains("我的简历状态 完全公开\n"));
	}

	/** Twice in one session (the second change failed while app.getPassword() kept the first). */
	@Test
	public void changePasswordTwiceThenTheNextLoginTakesTheNewOne() {
		MyZtAct myzt = loggedIn("demo", "123456");
		clickRow(myzt, R.id.myzt_lv_account, 0);
		AlertDialog pwd = dialog("密码修改");
		EditText old = pwd.findViewById(R.id.myzt_updatepwd_oldpwd), neu = pwd.findViewById(R.id.myzt_updatepwd_newpwd),
				again = pwd.findViewById(R.id.myzt_updatepwd_renewpwd);
		View ok = pwd.getButton(DialogInterface.BUTTON_POSITIVE);
		// Mismatched new passwords are caught before the old one is checked. Only after they match
		// does the wrong old password show its error.
		old.setText("wrong");
		neu.setText("abcdef");
		again.setText("abcdeg");
		click(ok);
		assertEquals("两次密码不一致", error(again));
		again.setText("abcdef");
		click(ok);
		assertEquals("原密码不正确", error(old));
		assertTrue(pwd.isShowing());
		old.setText("123456");
		toast("密码修改成功", () -> click(ok));

		// The second change must accept abcdef, the password just set, as the old one.
		ShadowAlertDialog.reset();
		clickRow(myzt, R.id.myzt_lv_account, 0);
		AlertDialog second = dialog("密码修改");
		((EditText) second.findViewById(R.id.myzt_updatepwd_oldpwd)).setText("abcdef");
		((EditText) second.findViewById(R.id.myzt_updatepwd_newpwd)).setText("ghijkl");
		((EditText) second.findViewById(R.id.myzt_updatepwd_renewpwd)).setText("ghijkl");
		toast("密码修改成功", () -> click(second.getButton(DialogInterface.BUTTON_POSITIVE)));

		logout(main);
		// After logout, the first new password fails and the latest one logs in.
		toast("登录失败", () -> login(myzt, "demo", "abcdef"));
		login(myzt, "demo", "ghijkl");
		accountScreen(myzt);
		assertTrue(app().isLOGIN_STATE());
	}
}
