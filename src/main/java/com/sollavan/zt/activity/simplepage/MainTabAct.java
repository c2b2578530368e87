/*
 * Hosts the main screen as five tabs, stores the login data from the launching intent, applies the
 * saved skin and checks the server for a newer client. onCreate fills MyApplication from the
 * intent extras and builds the tabs. When a network is available, it then starts a background
 * version request whose reply reaches MyHandler on the UI thread. MyHandler splits that reply into
 * code, and checkVersion compares it with the installed version code and offers a download.
 * DownLoadThread then fetches the package, and its progress and final result come back through the
 * same handler, which opens the installer.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.tools.file.Check;
import com.sollavan.zt.tools.file.HttpDownLoader;
import com.sollavan.zt.tools.webservice.SoapRequestThreadCheckVersion;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.base.MyApplication;

import java.io.File;
import java.util.ArrayList;

public class MainTabAct extends TabActivity{

	/**
	 * The host and the five indicator views are fields so skinChange can restyle them after
	 * onCreate; view3 belongs to the school tab and view4 to the fair tab.
	 */
	private TabHost tabHost;

	// Tab选项卡视图
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private View view5;

	/**
	 * Shared application object that receives the login data from onCreate and the chosen skin
	 * type.
	 */
	private MyApplication app;

	// 名称常量
	private static final String SEARCH = "职位搜索";
	private static final String MYZT = "我的智通";
	private static final String SCHOOL = "校园招聘";
	private static final String FAIR = "招聘会";
	private static final String MORE = "更多";

	// 菜单常量
	private static final int LOGIN_OUT = Menu.FIRST;
	/**
	 * Item ids are offsets from Menu.FIRST and onOptionsItemSelected switches on them;
	 * onCreateOptionsMenu adds only the logout, exit and update items.
	 */
	private static final int SYSTEM_SET = Menu.FIRST + 1;
	private static final int SYSTEM_EXIT = Menu.FIRST + 2;
	private static final int CHEK_UPDATE = Menu.FIRST + 3;
	private static final int ABOUT = Menu.FIRST + 4;

	/**
	 * The version request gets these lists, and nothing in this class ever fills them, so the
	 * check is sent without arguments.
	 */
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();

	/**
	 * Version reply split on commas: index 0 is the server version code, index 1 the package size
	 * shown in kb and used as the progress maximum, and index 2 the download URL. MyHandler sets
	 * it before calling checkVersion, and the download dialog and DownLoadThread read it
	 * afterwards.
	 */
	private String[] code;
	private MyHandler myHandler;

	/**
	 * Download dialog and its widgets, built only when the user confirms an update; MyHandler's
	 * progress and result handling relies on them already existing.
	 */
	private AlertDialog progress;
	private TextView progressPerc;
	private ProgressBar progressDown = null;
	
	//判断是否菜单检查更新
	private boolean isMenu = false;

	/**
	 * 切换皮肤的
	 * 
	 * @param skintype
	 */
	private void skinChange(String skintype) {
		// Each skin type from "0" to "4" picks a matching set of host background, tab indicator
		// background and tab bar background; for example "2" applies back2, tabselect2 and
		// buttomback2. Any other value leaves the backgrounds unchanged. The view fields must
		// already be inflated, so this runs only after onCreate has built the tabs.
		if (skintype.equals("0")) {
			
			tabHost.setBackgroundResource(R.drawable.back0);
			
			view1.setBackgroundResource(R.drawable.tabselect0);
			view2.setBackgroundResource(R.drawable.tabselect0);
			view3.setBackgroundResource(R.drawable.tabselect0);
			view4.setBackgroundResource(R.drawable.tabselect0);
			view5.setBackgroundResource(R.drawable.tabselect0);
			this.getTabWidget().setBackgroundResource(R.drawable.buttomback0);
		} else if (skintype.equals("1")) {
			
			tabHost.setBackgroundResource(R.drawable.back1);
			
			view1.setBackgroundResource(R.drawable.tabselect1);
			view2.setBackgroundResource(R.drawable.tabselect1);
			view3.setBackgroundResource(R.drawable.tabselect1);
			view4.setBackgroundResource(R.drawable.tabselect1);
			view5.setBackgroundResource(R.drawable.tabselect1);
			this.getTabWidget().setBackgroundResource(R.drawable.buttomback1);
		} else if (skintype.equals("2")) {
			
			tabHost.setBackgroundResource(R.drawable.back2);
			
			view1.setBackgroundResource(R.drawable.tabselect2);
			view2.setBackgroundResource(R.drawable.tabselect2);
			view3.setBackgroundResource(R.drawable.tabselect2);
			view4.setBackgroundResource(R.drawable.tabselect2);
			view5.setBackgroundResource(R.drawable.tabselect2);
			this.getTabWidget().setBackgroundResource(R.drawable.buttomback2);
		} else if (skintype.equals("3")) {
			
			tabHost.setBackgroundResource(R.drawable.back3);
			
			view1.setBackgroundResource(R.drawable.tabselect3);
			view2.setBackgroundResource(R.drawable.tabselect3);
			view3.setBackgroundResource(R.drawable.tabselect3);
			view4.setBackgroundResource(R.drawable.tabselect3);
			view5.setBackgroundResource(R.drawable.tabselect3);
			this.getTabWidget().setBackgroundResource(R.drawable.buttomback3);
		} else if (skintype.equals("4")) {
			
			tabHost.setBackgroundResource(R.drawable.back4);
			
			view1.setBackgroundResource(R.drawable.tabselect4);
			view2.setBackgroundResource(R.drawable.tabselect4);
			view3.setBackgroundResource(R.drawable.tabselect4);
			view4.setBackgroundResource(R.drawable.tabselect4);
			view5.setBackgroundResource(R.drawable.tabselect4);
			this.getTabWidget().setBackgroundResource(R.drawable.buttomback4);
		}
	}

	/**
	 * 保存登录信息，创建各标签页并检查更新
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before the content view is set, which the window
		// requires.
		setContentView(R.layout.main);

		app = (MyApplication) getApplication();

		Intent intent = getIntent();
		// The extras are read without a null check, so this activity must be started with a bundle
		// holding the login data.
		Bundle bundle = intent.getExtras();
		String password = bundle.getString("password");
		String username = bundle.getString("username");
		boolean isLogin = bundle.getBoolean("isLogin");
		String userId = bundle.getString("userid");
		// 获取MUD5值
		String md5key = bundle.getString("md5key");

		// The num array goes into a static field of BaseParam, not into app.
		BaseParam.num = bundle.getStringArray("num");

		app.setPassword(password);
		app.setUserName(username);
		app.setLOGIN_STATE(isLogin);
		app.setMd5kdy(md5key);
		app.setUserId(userId);
		// 获取主TabActivity的标签主机
		tabHost = getTabHost();

		// 加载视图
		view1 = View.inflate(this, R.layout.tab, null);
		((ImageView) view1.findViewById(R.id.tab_imageview_icon))
				.setImageResource(R.drawable.tabsearch_select);
		((TextView) view1.findViewById(R.id.tab_textview_title))
				.setText(SEARCH);

		// Tabs are added in the order search, MyZtAct, fair, school, more, so index 1 is the
		// MyZtAct tab. The fair and school tabs carry the tags "3" and "2", which do not match
		// their positions, so selecting by tag and selecting by index give different tabs.
		TabSpec tabspec1 = tabHost.newTabSpec("0");
		tabspec1.setIndicator(view1);
		tabspec1.setContent(new Intent(this, SearchAct.class));
		tabHost.addTab(tabspec1);

		view2 = View.inflate(this, R.layout.tab, null);
		((ImageView) view2.findViewById(R.id.tab_imageview_icon))
				.setImageResource(R.drawable.tabmyzt_select);
		((TextView) view2.findViewById(R.id.tab_textview_title)).setText(MYZT);

		TabSpec tabspec2 = tabHost.newTabSpec("1");
		tabspec2.setIndicator(view2);
		tabspec2.setContent(new Intent(this, MyZtAct.class));
		tabHost.addTab(tabspec2);

		view4 = View.inflate(this, R.layout.tab, null);
		((ImageView) view4.findViewById(R.id.tab_imageview_icon))
				.setImageResource(R.drawable.tabfair_select);
		((TextView) view4.findViewById(R.id.tab_textview_title)).setText(FAIR);

		TabSpec tabspec4 = tabHost.newTabSpec("3");
		tabspec4.setIndicator(view4);
		tabspec4.setContent(new Intent(this, FairAct.class));
		tabHost.addTab(tabspec4);

		view3 = View.inflate(this, R.layout.tab, null);
		((ImageView) view3.findViewById(R.id.tab_imageview_icon))
				.setImageResource(R.drawable.tabschool_select);
		((TextView) view3.findViewById(R.id.tab_textview_title))
				.setText(SCHOOL);

		TabSpec tabspec3 = tabHost.newTabSpec("2");
		tabspec3.setIndicator(view3);
		tabspec3.setContent(new Intent(this, SchoolAct.class));
		tabHost.addTab(tabspec3);

		view5 = View.inflate(this, R.layout.tab, null);
		((ImageView) view5.findViewById(R.id.tab_imageview_icon))
				.setImageResource(R.drawable.tabmore_select);
		((TextView) view5.findViewById(R.id.tab_textview_title)).setText(MORE);

		TabSpec tabspec5 = tabHost.newTabSpec("4");
		tabspec5.setIndicator(view5);
		tabspec5.setContent(new Intent(this, MoreAct.class));
		tabHost.addTab(tabspec5);

		// 进入皮肤设置，默认首次加载的皮肤，从全局变量中读取默认值
		SharedPreferences settings = getSharedPreferences("skin",
				Context.MODE_PRIVATE);
		// The skin defaults to "0" when none has been saved, and it is also stored in app.
		String skintype = settings.getString("skintype", "0");
		app.setSkingType(skintype);
		skinChange(skintype);

		tabHost.setCurrentTab(0);

		// The handler is created on the UI thread before any request starts, so worker threads can
		// post their results to it.
		myHandler = new MyHandler();
		// 检查网络
		if (!Check.hasInternet(MainTabAct.this)) {
			Toast.makeText(this, "没有可用的网络连接", Toast.LENGTH_LONG).show();
		} else {
			getVersion();
		}
	}

	/**
	 * 发送更新请求的方法
	 */
	public void getVersion() {
		// A menu-triggered call (isMenu true) rechecks the network and tells the user a check is
		// under way; the startup call from onCreate has already checked the network and stays
		// silent. The request thread posts its reply to myHandler under the key checkVersion.
		if (isMenu) {
			// 检查网络
				if (!Check.hasInternet(MainTabAct.this)) {
					Toast.makeText(this, "没有可用的网络连接", Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(this, "正在检测更新", Toast.LENGTH_SHORT).show();
		}
		SoapRequestThreadCheckVersion thread = new SoapRequestThreadCheckVersion(
				"checkVersion", "checkVersion", myHandler, param, value);
		new Thread(thread).start();

	}

	/**
	 * 创建菜单方法
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The logout item has the lowest order, so it sits at position 0, which
		// onPrepareOptionsMenu relies on to enable it by login state.
		menu.add(Menu.FIRST, LOGIN_OUT, 1, R.string.menu_loginout).setIcon(
				R.drawable.menu_logout);
		menu.add(Menu.FIRST, SYSTEM_EXIT, 2, R.string.menu_systemexit).setIcon(
				R.drawable.menu_exit);
		menu.add(Menu.FIRST, CHEK_UPDATE, 2, R.string.menu_chekupdate).setIcon(
				R.drawable.menu_checknew);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 捕获菜单事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case LOGIN_OUT:
			MyApplication app = (MyApplication) getApplication();
			app.setLOGIN_STATE(false);
			// Logout clears the login state. When app holds a MyZtAct, that screen is reset and
			// the tab at index 1, which shows MyZtAct, is selected.
			MyZtAct act = app.getMyztact();
			if (act != null) {
				act.initLoginOut();
				tabHost.setCurrentTab(1);
			}

			Toast.makeText(MainTabAct.this, "注销成功", Toast.LENGTH_SHORT).show();
			break;
		case SYSTEM_SET:
			Toast.makeText(MainTabAct.this, "SYSTEM_SET", Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent();
			intent.setClass(MainTabAct.this, MoreAct.class);
			startActivity(intent);
			break;
		case SYSTEM_EXIT:
			Toast.makeText(MainTabAct.this, "SYSTEM_EXIT", Toast.LENGTH_SHORT)
					.show();
			System.exit(1);
			break;
		case CHEK_UPDATE://检测更新
			// With isMenu set, getVersion reports the check to the user and checkVersion shows a
			// toast when no newer version exists.
			isMenu = true;
			getVersion();
			break;
		case ABOUT:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * 根据登录状态启用注销菜单项
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MyApplication app = (MyApplication) this.getApplication();
		menu.getItem(0).setEnabled(app.isLOGIN_STATE());
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * 检查系统后退键情况
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first back press (repeat count 0) is intercepted: it shows the exit toast
			// and returns false without calling super, so the superclass back handling does not
			// run for it. Repeats and all other keys go to super.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
					Toast.makeText(MainTabAct.this, "智通手机客户端提示,退出客户端",
							Toast.LENGTH_LONG).show();
					return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 进入皮肤设置，默认首次加载的皮肤，从全局变量中读取默认值
		SharedPreferences settings = getSharedPreferences("skin",
				Context.MODE_PRIVATE);
		String skintype = settings.getString("skintype", "0");
		// The saved skin is reapplied only when BaseParam.isSkingChange is set; onStart does the
		// same, so either callback picks up a changed skin.
		if (BaseParam.isSkingChange) {
			skinChange(skintype);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 进入皮肤设置，默认首次加载的皮肤，从全局变量中读取默认值
		SharedPreferences settings = getSharedPreferences("skin",
				Context.MODE_PRIVATE);
		String skintype = settings.getString("skintype", "0");
		if (BaseParam.isSkingChange) {
			skinChange(skintype);
		}
	}

	private class DownLoadThread implements Runnable {
		/**
		 * Runs on a worker thread: downloads code[2] into the zt/ folder as ZTClient.apk and
		 * passes myHandler so progress can be posted. When the download returns, it posts the
		 * integer result as a string under downloadresult. The folder and file name must match the
		 * path MyHandler builds for installation.
		 */
		public void run() {
			// 下载软件包的地址
			String downloadURL = code[2];
			HttpDownLoader httpDownLoader = new HttpDownLoader();
			int result = httpDownLoader
					.downFile(downloadURL, "zt/", "ZTClient.apk", myHandler);
			Message msgs = new Message();
			Bundle reg = new Bundle();
			reg.putString("downloadresult", "" + result);
			msgs.setData(reg);
			myHandler.sendMessage(msgs);
		}
	}

	public void checkVersion(int vCode) {
		try {
			// The installed version code of com.sollavan.zt is compared with the server's. For
			// example, server code 12 against installed 10 opens the update prompt, while 10
			// against 10 only shows the up-to-date toast, and only for a menu-triggered check. If
			// the package is not found, the exception is printed and nothing is shown.
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(
					"com.sollavan.zt", PackageManager.GET_CONFIGURATIONS);
			//得到本地版本号
			int versionCode = pinfo.versionCode;
			//如果大于在调用的时候弹出更新窗口
			if (vCode > versionCode) {
				AlertDialog.Builder builder = new Builder(this);
				builder.setMessage("客户端有新的版本,立即更新?");
				builder.setTitle("更新提示");
				builder.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
		
								// Without external storage the download does not start. Otherwise
								// the progress bar maximum is the kb size from code[1], and the
								// non-cancelable dialog stays open until MyHandler receives the
								// download result.
								if (!Check.isSdPresent()) {
									Toast.makeText(MainTabAct.this,
											"无法下载更新,请检查SD卡",
											Toast.LENGTH_LONG).show();
		
								} else {
									LayoutInflater l = LayoutInflater
											.from(MainTabAct.this);
									View vi = l.inflate(
											R.layout.dialogprogress, null);
									progressDown = (ProgressBar) vi
											.findViewById(R.id.progressbar);
									progressDown.setMax(Integer
											.parseInt(code[1]));
									progressPerc = (TextView) vi
											.findViewById(R.id.progresspercent);
									progressPerc.setText("已完成    0"
											+ "/" + code[1] + "   kb");
									progress = new AlertDialog.Builder(
											MainTabAct.this)
											.setTitle("更新")
											.setView(vi)
											.setCancelable(false)
											.create();
									progress.show();
									DownLoadThread downLoadThread = new DownLoadThread();
									Thread thread = new Thread(downLoadThread);
									thread.start();
								}
		
							}
						});
				builder.setNegativeButton("取消", null);
				builder.create().show();
			} else {
				if (isMenu) {
					Toast.makeText(this, "您的软件已是最新版本",
							Toast.LENGTH_LONG).show();
					isMenu = false;
				}
				
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			Bundle bun = msg.getData();
			String version = bun.getString("checkVersion");
			String downloadresult = bun.getString("downloadresult");
			String state = bun.getString("state");

			// " 0 "表示下载成功 ,"-1"表示下载失败
			if (version != null) {
				// The replies -1, 404 and BaseParam.RESULT_NULL are failures. Any other reply is
				// split as a comma-separated version reply; for example, one whose first field is
				// 12 leads to checkVersion(12).
				if ("-1".equals(version)) {
					Toast.makeText(MainTabAct.this, "更新检测失败",
							Toast.LENGTH_LONG).show();
					return;
				}
				if ("404".equals(version)) {
					Toast.makeText(MainTabAct.this, "更新检测失败",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (BaseParam.RESULT_NULL.equals(version)) {
					Toast.makeText(MainTabAct.this, "更新检测失败",
							Toast.LENGTH_LONG).show();
					return;
				}
				code = version.split(",");
				checkVersion(Integer.parseInt(code[0]));
			}
			if (downloadresult != null) {
				// The progress dialog is closed for every result: -1 reports a failure, 0
				// installs, and any other value only closes the dialog.
				progress.dismiss();
				switch (Integer.parseInt(downloadresult)) {
				case -1:
					Toast.makeText(MainTabAct.this, "文件下载失败",
							Toast.LENGTH_LONG).show();
					break;
				case 0:
					String SDCardRoot = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/";
					String apkPath = SDCardRoot + "zt/ZTClient.apk";
					// 安装包须为本应用的更新版本
					PackageInfo archiveInfo = getPackageManager()
							.getPackageArchiveInfo(apkPath, 0);
					// Before installing, the saved file is read back and must parse as a package
					// with this app's package name; otherwise it is reported as a failed download.
					if (archiveInfo == null
							|| !getPackageName().equals(archiveInfo.packageName)) {
						Toast.makeText(MainTabAct.this, "文件下载失败",
								Toast.LENGTH_LONG).show();
						break;
					}
					// 进入安装界面
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(apkPath)),
							"application/vnd.android.package-archive");
					startActivity(intent);
					break;
				}
			}

			if (state != null) {
				// The state value is shown against the total in code[1]. For example, state 512
				// with code[1] 2048 shows 512/2048 kb and fills the bar, whose maximum is 2048, a
				// quarter of the way.
				int s = Integer.parseInt(state);
				progressDown.setProgress(s);
				progressPerc.setText("已完成 " + s + "/" + code[1] + " kb");
			}
		}
	}

}
