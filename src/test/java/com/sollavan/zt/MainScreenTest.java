/*
 * Robolectric tests of the app's start: the splash screen, auto-login from saved preferences, the
 * update check and download, the main menu's logout, update and exit items, and the confirm dialog
 * that Back raises on a tab screen. Each test starts the app through startApp against a fresh
 * server, and a test that needs other data rewrites a copy of the data file first.
 */
package com.sollavan.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Button;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollavan.zt.activity.simplepage.MainTabAct;
import com.sollavan.zt.activity.simplepage.MoreAct;
import com.sollavan.zt.activity.simplepage.MyZtAct;
import com.sollavan.zt.activity.simplepage.SearchAct;
import com.sollavan.zt.tools.file.AESEncryptor;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.base.MyApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start, auto-login, update check, the main menu and Back on a tab screen. */
public class MainScreenTest extends AppTest {

	private static void savedLogin(String username, String password) throws Exception {
		// Stores the saved login the app reads at start: autoLogin on and the password encrypted
		// with AESEncryptor under BaseParam.AES_SEED; commit writes them before the app starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putBoolean("autoLogin", true).putString("username", username)
				.putString("password", AESEncryptor.encrypt(BaseParam.AES_SEED, password)).commit();
	}

	/** The README's start command runs this test and it prints what the main screen shows. */
	@Test
	public void startShowsSplashThenFiveTabs() {
		ZTClientAct splash = Robolectric.buildActivity(ZTClientAct.class).setup().get();
		assertEquals("程序初始化", ((TextView) splash.findViewById(R.id.login)).getText().toString());
		// The splash logo must be animating while initialisation runs.
		assertNotNull(splash.findViewById(R.id.loginpagelogo).getAnimation());

		MainTabAct main = startApp();
		StringBuilder shown = new StringBuilder();
		// Tags in the order the indicators are expected, so the joined text matches the five
		// expected labels.
		for (String tag : new String[] { "0", "1", "3", "2", "4" }) {
			View indicator = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getIndicatorAsView();
			assertNotNull(((ImageView) indicator.findViewById(R.id.tab_imageview_icon)).getDrawable());
			shown.append(texts(indicator));
		}
		// Printed so a run from the command line shows the tab labels.
		System.out.println("== The main screen's tabs:\n" + shown);
		assertEquals("职位搜索\n我的智通\n招聘会\n校园招聘\n更多\n", shown.toString());
		assertEquals(0, main.getTabHost().getCurrentTab());
		SearchAct search = tab(main, "0", SearchAct.class).get();
		System.out.println("== The job search tab shows:\n" + texts(search.getWindow().getDecorView()));
		assertFalse(search.isFinishing());
	}

	@Test
	public void autoLoginPassesLoginAndCountsToTheMainScreen() throws Exception {
		savedLogin("demo", "123456");
		startApp();
		assertTrue(app().isLOGIN_STATE());
		assertEquals("demo", app().getUserName());
		// BaseParam.num is filled from the count reply that follows a successful login.
		assertEquals("2,1,3,4,0", String.join(",", BaseParam.num));
	}

	@Test
	public void autoLoginWithAWrongPasswordReachesTheMainScreenLoggedOut() throws Exception {
		savedLogin("demo", "wrong");
		// Builds the splash itself so the test can wait on its status text before startApp builds
		// another.
		ZTClientAct splash = Robolectric.buildActivity(ZTClientAct.class).setup().get();
		TextView state = splash.findViewById(R.id.login);
		waitFor("the login reply", () -> state.getText().toString().equals("登陆失败"));
		startApp();
		assertFalse(app().isLOGIN_STATE());
	}

	@Test
	public void newerVersionDownloadsThePackageAndOpensTheInstaller() {
		// Marks external storage as mounted; the download is then found there at zt/ZTClient.apk.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainTabAct main = startApp();
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提示", shadowOf(update).getTitle().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent[] install = new Intent[1];
		waitFor("the installer", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "zt/ZTClient.apk");
		assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
		// A non-empty file shows the download was written before the installer was started.
		assertTrue(apk.length() > 0);
	}

	@Test
	public void sameVersionFromTheMenuSaysItIsTheLatest() throws Exception {
		Path data = Files.createTempFile("recruit", ".txt");
		// Setting the data file's version line from 2 to 1 makes the check find no newer version.
		Files.write(data, Files.readString(DATA).replace("\nversion|2\n", "\nversion|1\n").getBytes("UTF-8"));
		restartServer(data);
		MainTabAct main = startApp();
		// Menu.FIRST + 3 is the update check; Menu.FIRST is logout and Menu.FIRST + 2 is exit, as
		// the tests below use them.
		main.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 3));
		waitFor("the answer", () -> "您的软件已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// No dialog at all may appear when the version is current.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void logoutFromTheMenuShowsTheLoginForm() throws Exception {
		savedLogin("demo", "123456");
		MainTabAct main = startApp();
		// The tab with tag "1" is created before logging out so its view can be checked for the
		// login button afterwards.
		MyZtAct myzt = tab(main, "1", MyZtAct.class).get();
		main.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
		assertFalse(app().isLOGIN_STATE());
		assertNotNull(myzt.findViewById(R.id.myzt_btn_login));
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutIsDisabledWhileLoggedOut() {
		MainTabAct main = startApp();
		android.view.Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// Both create and prepare run, as before a menu opens, before the first item is checked.
		main.onPrepareOptionsMenu(menu);
		assertFalse(menu.getItem(0).isEnabled());
	}

	@Test
	public void exitFromTheMenuEndsTheProcess() {
		MainTabAct main = startApp();
		SecurityManager before = System.getSecurityManager();
		int[] status = { -1 };
		// A temporary SecurityManager allows every permission but turns System.exit into a
		// SecurityException after recording its status, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			main.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 2));
		} catch (SecurityException expected) {
		} finally {
			// The previous manager is restored even when no exit was attempted.
			System.setSecurityManager(before);
		}
		// Exit must have called System.exit with status 1.
		assertEquals(1, status[0]);
	}

	@Test
	public void backOnATabScreenAsksBeforeClosing() {
		MoreAct more = tab(startApp(), "4", MoreAct.class).get();
		more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button dismisses the dialog and leaves the screen open.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(more.isFinishing());
		more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Button yes = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("是", yes.getText().toString());
		yes.performClick();
		// Idling the looper lets the yes button's work complete before isFinishing is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(more.isFinishing());
	}
}
