/*
 * Startup screen that shows an animated logo and then always hands over to MainTabAct. With no
 * network, or without auto-login and a saved username, it just waits 2000 ms. Otherwise it logs in
 * over SOAP in two steps: a login request whose reply holds the user id and key, then a count
 * request signed with them. Both replies reach MyHandler on the main thread. The handler fills the
 * shared fields that startAct later packs into the Intent.
 */
package com.sollavan.zt;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollavan.zt.activity.simplepage.MainTabAct;
import com.sollavan.zt.tools.file.AESEncryptor;
import com.sollavan.zt.tools.file.Check;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPerson;
import com.sollavan.zt.vo.base.BaseParam;

import java.util.ArrayList;

public class ZTClientAct extends Activity {

	/**
	 * param and value are parallel lists: entry i of param names the request argument whose value
	 * is entry i of value.
	 */
	private ArrayList<String> param = new ArrayList<String>();

	private ArrayList<String> value = new ArrayList<String>();

	/**
	 * Built in onCreate on the main thread, so its replies and every delayed startAct post run on
	 * the UI thread.
	 */
	private MyHandler myHandler;

	private ImageView imageView;

	private TextView tv_login;

	private LinearLayout lay;

	private String password = "";
	private String username = "";

	// 判断是否登录
	private boolean isLogin = false;

	/**
	 * userId and md5key come from the two "~"-separated parts of a successful login reply; they
	 * stay "" when login is skipped or fails.
	 */
	private String userId = "";

	private String md5key = "";

	/**
	 * Default of six "0" entries, forwarded when the count request never succeeds; a successful
	 * count reply replaces it with however many comma-separated parts it holds.
	 */
	private String[] num = { "0", "0", "0", "0", "0", "0" };

	/**
	 * manageArray: 初始化 动态数组
	 */
	private void initArray() {
		// New list objects replace the old ones instead of clearing them, so a list handed to an
		// earlier request is untouched by the adds that follow.
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
		System.gc();
	}

	// 启动下一个activity
	private void startAct() {

		// Every outcome ends here, after a delay or a handler reply, and the values passed are
		// whatever the login steps managed to set.
		Bundle bundle = new Bundle();
		bundle.putString("username", username);
		bundle.putString("password", password);

		bundle.putString("userid", userId);
		bundle.putString("md5key", md5key);

		bundle.putBoolean("isLogin", isLogin);

		bundle.putStringArray("num", num);

		Intent intent = new Intent();
		intent.putExtras(bundle);

		intent.setClass(ZTClientAct.this, MainTabAct.class);
		startActivity(intent);
		// Finishing the splash keeps the back key in MainTabAct from returning to it.
		finish();
	}

	/**
	 * onCreate:oncreat
	 */
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Android needs window features requested before setContentView, so this order must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ztclient);

		myHandler = new MyHandler();

		tv_login = (TextView) this.findViewById(R.id.login);
		lay = (LinearLayout) this.findViewById(R.id.lay_login_back);
		imageView = (ImageView) this.findViewById(R.id.loginpagelogo);

		Animation anima = AnimationUtils.loadAnimation(this, R.anim.animat);
		imageView.setAnimation(anima);
		anima.start();

		// skin pref
		SharedPreferences sharedPreference1 = getSharedPreferences("skin",
				MODE_PRIVATE);
		// A missing key defaults to "0"; each of the five listed values picks the same drawable
		// here, and any other value leaves the layout's own background.
		String type = sharedPreference1.getString("skintype", "0");

		if (type.equals("0")) {
			lay.setBackgroundResource(R.drawable.loginpage);
		} else if (type.equals("1")) {
			lay.setBackgroundResource(R.drawable.loginpage);
		} else if (type.equals("2")) {
			lay.setBackgroundResource(R.drawable.loginpage);
		} else if (type.equals("3")) {
			lay.setBackgroundResource(R.drawable.loginpage);
		} else if (type.equals("4")) {
			lay.setBackgroundResource(R.drawable.loginpage);
		}

		// Without a connection no login is tried, and after 2000 ms the app continues as not
		// logged in.
		if (!Check.hasInternet(ZTClientAct.this)) {
			tv_login.setText("程序初始化");
			myHandler.postDelayed(new Runnable() {
				public void run() {
					startAct();
				}
			}, 2000);
		} else {

			// 读取登录信息
			SharedPreferences sharedPreferences = getSharedPreferences("login",
					MODE_PRIVATE);

			// The saved password is stored AES-encrypted under BaseParam.AES_SEED; if decryption
			// throws, password keeps its earlier value, "" at first.
			try {
				password = AESEncryptor.decrypt(BaseParam.AES_SEED,
						sharedPreferences.getString("password", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			username = sharedPreferences.getString("username", "");

			// 开启自动登录且有用户名时自动登录
			if (sharedPreferences.getBoolean("autoLogin", false)
					&& username != null && !"".equals(username)) {
				// The login request sends "account" and "pwd"; the handler expects its reply in
				// the message bundle under the BaseParam.PER_LOGIN key.
				initArray();
				param.add("account");
				value.add(sharedPreferences.getString("username", ""));
				param.add("pwd");
				value.add(password);
				SoapRequestThreadPerson thread = new SoapRequestThreadPerson(
						BaseParam.PER_LOGIN, BaseParam.PER_LOGIN, myHandler,
						param, value);
				// The request runs on a worker thread so the UI thread is not blocked while
				// waiting for the server.
				new Thread(thread).start();
				tv_login.setText("登陆中");
			} else {
				tv_login.setText("程序初始化");
				myHandler.postDelayed(new Runnable() {
					public void run() {
						startAct();
					}
				}, 2000);
			}

		}
	}

	@Override
	protected void onDestroy() {
		// 离开启动页时取消尚未执行的跳转
		myHandler.removeCallbacksAndMessages(null);
		// A null token removes every pending post and message, so a delayed startAct cannot open
		// MainTabAct after this screen is destroyed.
		super.onDestroy();
	}

	// MyHandler
	private class MyHandler extends Handler {

		public MyHandler() {
		}

		/**
		 * A message carries either a login reply or a count reply, and the login key is checked
		 * first. In both, "0" means failure, "404" means no connection, and anything else means
		 * success. Each failure still reaches startAct after 2000 ms.
		 */
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			msg.getData();
			Bundle b = msg.getData();
			String result_login = b.getString(BaseParam.PER_LOGIN);
			String result_cou = b.getString(BaseParam.COUNTPOS);

			if (result_login != null) {
				// login result
				if ("0".equals(result_login)) {
					// 登录失败
					tv_login.setText("登陆失败");

					myHandler.postDelayed(new Runnable() {
						public void run() {
							startAct();
						}
					}, 2000);
				} else if ("404".equals(result_login)) {
					tv_login.setText("网络连接失败");
					myHandler.postDelayed(new Runnable() {
						public void run() {
							startAct();
						}
					}, 2000);
				} else {
					// E.g. a reply "123~abc" gives userId "123" and md5key "abc", which are sent
					// as "userid" and "sign" in the count request.
					String[] temp = result_login.split("~");
					userId = temp[0];
					md5key = temp[1];
					// 请求 新信息条数
					initArray();
					param.add("userid");
					value.add(temp[0]);
					param.add("sign");
					value.add(temp[1]);
					SoapRequestThreadPerson thread = new SoapRequestThreadPerson(
							BaseParam.COUNTPOS, BaseParam.COUNTPOS, myHandler,
							param, value);
					new Thread(thread).start();
				}
			} else if (result_cou != null) {
				// countpos result
				if ("0".equals(result_cou)) {
					// 登录失败
					tv_login.setText("登陆失败");

					myHandler.postDelayed(new Runnable() {
						public void run() {
							startAct();
						}
					}, 2000);
				} else if ("404".equals(result_cou)) {
					tv_login.setText("网络连接失败");
					myHandler.postDelayed(new Runnable() {
						public void run() {
							startAct();
						}
					}, 2000);
				} else {
					tv_login.setText("登陆成功");
					// E.g. "3,0,1,0,2,0" becomes a six-entry num. Success waits 1000 ms instead of
					// 2000 before moving on.
					num = result_cou.split(",");
					isLogin = true;
					myHandler.postDelayed(new Runnable() {
						public void run() {
							startAct();
						}
					}, 1000);
				}
			}
		}// /handleMessage
	}

}
