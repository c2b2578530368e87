/*
 * A base class for Robolectric tests that drive the app from its splash screen against a local
 * RecruitServer. The static block picks a free loopback port once and stores it in zt.ip; before
 * each test restartServer starts a new server on that port, and after it stopServer ends it. With
 * zt.ip set from outside, no server is started. The helpers run the main looper while waiting,
 * open tabs and started activities, and read shown texts.
 */
package com.sollavan.zt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollavan.zt.activity.simplepage.MainTabAct;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.base.MyApplication;

import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.RecruitServer;

/**
 * Runs the app from its start in Robolectric against the service stand-in in stubs/server: a fresh
 * stand-in for each test on one loopback port, which BaseParam.IP reads from the zt.ip setting.
 * Given -Dzt.ip from outside, the tests use that service instead and start none.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final Path DATA = Paths.get("stubs/server/recruit-data.txt");
	/**
	 * Read once at class load, before the static block below sets zt.ip itself.
	 */
	private static final boolean OWN_SERVER = System.getProperty("zt.ip") == null;
	private static RecruitServer server;

	static {
		// Turns off HTTP connection reuse in this JVM, so every request opens a new connection to
		// whatever server is then on the port.
		System.setProperty("http.keepAlive", "false");
		if (OWN_SERVER) {
			// Binding port 0 gets a free port from the system; the socket closes at once and every
			// later server binds that same port.
			try (ServerSocket socket = new ServerSocket(0)) {
				System.setProperty("zt.ip", "http://127.0.0.1:" + socket.getLocalPort());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Before
	public void startServer() throws Exception {
		restartServer(DATA);
	}

	@After
	public void stopServer() {
		// The null check lets this run twice, as it does after logInButTheCountFails has already
		// stopped the server, and when no server was started.
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** A fresh stand-in reading the given data file. */
	protected static void restartServer(Path data) throws Exception {
		if (!OWN_SERVER) {
			return;
		}
		if (server != null) {
			server.stop();
		}
		Properties config = new Properties();
		// The generated Robolectric test config gives the path of the app's resource package,
		// which is handed to the server.
		try (InputStream in = AppTest.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
			config.load(in);
		}
		int port = Integer.parseInt(System.getProperty("zt.ip").replaceAll(".*:", ""));
		server = new RecruitServer(port, data, Paths.get(config.getProperty("android_resource_apk")));
		server.start();
	}

	/** Runs the main looper, advancing its clock, until the condition holds (at most 20 s). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Each pass runs main-looper tasks due within the next 100 ms of Robolectric's clock,
			// then sleeps 10 ms of real time so other threads can progress; the 20 s limit is
			// measured in real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The splash screen as the launcher starts it, run until it hands on to MainTabAct. */
	protected static MainTabAct startApp() {
		ZTClientAct splash = Robolectric.buildActivity(ZTClientAct.class).setup().get();
		Intent[] next = new Intent[1];
		// The one-slot array lets the lambda keep the intent it found.
		waitFor("the main screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainTabAct.class, next[0]).setup().get();
	}

	/** The tab's activity, started from the intent MainTabAct registered for it. */
	protected static <T extends Activity> ActivityController<T> tab(TabActivity main, String tag, Class<T> type) {
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		assertNotNull(intent);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Starts the activity that the given one started last. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Presses the login dialog's button, then stops the stand-in while the login reply waits on the main looper, so
	 * the count request that follows fails: its progress dialog must close and the user stay logged out.
	 */
	protected void logInButTheCountFails(AlertDialog login) throws Exception {
		assertTrue(login.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		// Only the button's listener runs: it shows the progress dialog and sends the login.
		for (int i = 0; !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()); i++) {
			// At most 100 single tasks may run before a showing ProgressDialog must be the latest
			// dialog; the loop stops there so later tasks stay queued.
			assertTrue(i < 100);
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls in real time, up to 2000 × 10 ms, without running the looper, so the login reply
		// stays queued rather than handled.
		for (int i = 0; !queued(BaseParam.PER_LOGIN); i++) {
			assertTrue("no login answer", i < 2000);
			Thread.sleep(10);
		}
		ShadowToast.reset();
		// With the server gone before the queued reply is handled, the count request that the
		// reply leads to cannot connect.
		stopServer();
		// waitFor now runs the looper, which handles the login reply and then the failed count.
		waitFor("the failed count", () -> ShadowToast.showedToast("网络连接失败"));
		assertFalse(progress.isShowing());
		assertFalse(app().isLOGIN_STATE());
	}

	/** Whether a message carrying the key waits on the main looper (which is not run). */
	private static boolean queued(String key) {
		// Walks the queue's private linked list (mMessages, then each message's next) by
		// reflection, holding the queue's lock because other threads post into it.
		MessageQueue queue = Looper.getMainLooper().getQueue();
		synchronized (queue) {
			for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
				if (m.peekData() != null && m.peekData().containsKey(key)) {
					return true;
				}
			}
		}
		return false;
	}

	protected static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Selects the menu item with the given id from the activity's own menu. */
	protected static void menu(Activity activity, int id) {
		// The menu is filled by the activity's own onCreateOptionsMenu, so the id finds the same
		// item the app defines.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(id));
	}

	/** Taps the check box of each result row. */
	protected static void tick(ListView list, int... rows) {
		for (int row : rows) {
			list.getAdapter().getView(row, null, list).findViewById(R.id.searchresult_ck).performClick();
		}
	}

	/** Every shown text below the view, one line each. */
	protected static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// Hidden or gone text views are skipped; children are visited in order, depth first.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
