/*
 * Shows one job posting, read from XML held on the shared MyApplication object, and lets a
 * logged-in user apply for it or share it by email. Each request runs a SOAP request thread on its
 * own thread, and its reply arrives in MyHandler as a Bundle keyed by the request's name. If the
 * user is not logged in, every button click opens a login dialog prefilled from saved credentials.
 * The handler then reads the login reply, sends a position-count request with the returned id and
 * sign, and on success marks the user as logged in. The param/value lists and progressDialog are
 * shared by all requests: initArray resets the lists before each request, and the dialog shown for
 * a request is dismissed by the handler.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.popup.GetDialog;
import com.sollavan.zt.tools.file.AESEncryptor;
import com.sollavan.zt.tools.file.Check;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPerson;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPos;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.base.MyApplication;
import com.sollavan.zt.vo.simplepage.Position_PositionInfoVo;
import com.sollavan.zt.xmlparse.XmlParse;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 类介绍：职位详情Activity
 */
public class Position_PositionInfo_Collec extends Activity {
	public MyApplication app;// 用于传递全局变量
	private MyHandler myHandler;// 后台线程接收handler
	private ProgressDialog progressDialog = null;// 登录进度提示框
	/**
	 * Parallel to value: the name at each index of param labels the value at the same index, so
	 * the two lists must always be filled in the same order.
	 */
	private ArrayList<String> param = new ArrayList<String>();// 用于向后台传递参数
	private ArrayList<String> value = new ArrayList<String>();// 用于向后台传递参数
	private TextView tv_top;
	private TextView tv_jobName;
	private TextView tv_area;
	private TextView tv_time;
	private TextView tv_education;
	private TextView tv_experience;
	private TextView tv_age;
	private TextView tv_sex;
	private TextView tv_location;
	private TextView tv_computer;
	private TextView tv_jobdetail;
	private TextView tv_companyName;
	private Button btn_collection;
	private Button btn_apply;
	private Button btn_share;
	private Button btn_collection2;
	private Button btn_apply2;
	private Button btn_share2;
	/**
	 * Filled by init from the parsed posting and sent as posId by apply and share; it stays empty
	 * if parsing returns null.
	 */
	private String positionId = "";

	/**
	 * Used only to build progress dialogs; the click listener creates its own GetDialog with login
	 * details.
	 */
	private GetDialog dia = new GetDialog();
	/**
	 * Replaced each time share builds a dialog and read by that dialog's confirm listener.
	 */
	private EditText et_share_email;// 分享时的输入邮箱时的文本框

	/**
	 *  功能描述：初始化
	 */
	private void init() {
		// The handler is created here on the UI thread, so the replies it handles can touch views
		// and dialogs.
		myHandler = new MyHandler();
		tv_top = (TextView) findViewById(R.id.positoninfo_tv_top);
		tv_jobName = (TextView) findViewById(R.id.positioninfo_tv_jobname);
		tv_area = (TextView) findViewById(R.id.positioninfo_tv_area);
		tv_time = (TextView) findViewById(R.id.positioninfo_tv_datetime);
		tv_education = (TextView) findViewById(R.id.positioninfo_tv_education);
		tv_experience = (TextView) findViewById(R.id.positioninfo_tv_experience);
		tv_age = (TextView) findViewById(R.id.positioninfo_tv_age);
		tv_sex = (TextView) findViewById(R.id.positioninfo_tv_sex);
		tv_location = (TextView) findViewById(R.id.positioninfo_tv_location);
		tv_computer = (TextView) findViewById(R.id.positioninfo_tv_computer);
		tv_jobdetail = (TextView) findViewById(R.id.positioninfo_tv_jobdetail);
		tv_companyName = (TextView) findViewById(R.id.positioninfo_tv_companyname);
		btn_collection = (Button) findViewById(R.id.positoninfo_btn_collection);
		btn_apply = (Button) findViewById(R.id.positoninfo_btn_apply);
		btn_share = (Button) findViewById(R.id.positoninfo_btn_share);
		btn_collection2 = (Button) findViewById(R.id.positoninfo_btn_collection2);
		btn_apply2 = (Button) findViewById(R.id.positoninfo_btn_apply2);
		btn_share2 = (Button) findViewById(R.id.positoninfo_btn_share2);
		btn_collection.setOnClickListener(new MyOnclickListener());
		btn_collection2.setOnClickListener(new MyOnclickListener());
		btn_apply.setOnClickListener(new MyOnclickListener());
		btn_apply2.setOnClickListener(new MyOnclickListener());
		btn_share2.setOnClickListener(new MyOnclickListener());
		btn_share.setOnClickListener(new MyOnclickListener());
		// 设置皮肤样式
		SharedPreferences skin = getSharedPreferences("skin", MODE_PRIVATE);
		// Defaults to "0" when no skin has been saved; any value outside "0" to "4" leaves the
		// layout's own button backgrounds.
		String skintype = skin.getString("skintype", "0");// 获取保存的皮肤样式
		if (skintype.equals("0")) {
			btn_collection.setBackgroundResource(R.drawable.buttonpress_0);
			btn_apply.setBackgroundResource(R.drawable.btn_0);
			btn_share.setBackgroundResource(R.drawable.btn_0);
			btn_collection2.setBackgroundResource(R.drawable.buttonpress_0);
			btn_apply2.setBackgroundResource(R.drawable.btn_0);
			btn_share2.setBackgroundResource(R.drawable.btn_0);
		} else if (skintype.equals("1")) {
			btn_collection.setBackgroundResource(R.drawable.buttonpress_1);
			btn_apply.setBackgroundResource(R.drawable.btn_1);
			btn_share.setBackgroundResource(R.drawable.btn_1);
			btn_collection2.setBackgroundResource(R.drawable.buttonpress_1);
			btn_apply2.setBackgroundResource(R.drawable.btn_1);
			btn_share2.setBackgroundResource(R.drawable.btn_1);
		} else if (skintype.equals("2")) {
			btn_collection.setBackgroundResource(R.drawable.buttonpress_2);
			btn_apply.setBackgroundResource(R.drawable.btn_2);
			btn_share.setBackgroundResource(R.drawable.btn_2);
			btn_collection2.setBackgroundResource(R.drawable.buttonpress_2);
			btn_apply2.setBackgroundResource(R.drawable.btn_2);
			btn_share2.setBackgroundResource(R.drawable.btn_2);
		} else if (skintype.equals("3")) {
			btn_collection.setBackgroundResource(R.drawable.buttonpress_3);
			btn_apply.setBackgroundResource(R.drawable.btn_3);
			btn_share.setBackgroundResource(R.drawable.btn_3);
			btn_collection2.setBackgroundResource(R.drawable.buttonpress_3);
			btn_apply2.setBackgroundResource(R.drawable.btn_3);
			btn_share2.setBackgroundResource(R.drawable.btn_3);
		} else if (skintype.equals("4")) {
			btn_collection.setBackgroundResource(R.drawable.buttonpress_4);
			btn_apply.setBackgroundResource(R.drawable.btn_4);
			btn_share.setBackgroundResource(R.drawable.btn_4);
			btn_collection2.setBackgroundResource(R.drawable.buttonpress_4);
			btn_apply2.setBackgroundResource(R.drawable.btn_4);
			btn_share2.setBackgroundResource(R.drawable.btn_4);
		}
		// 从应用程序中获取参数
		String xmlString = app.getJobInfo();
		Position_PositionInfoVo vo = new Position_PositionInfoVo();
		// The parse result replaces the object built on the line above. If it is null, the text
		// views keep their layout text and the application's company fields are left unchanged.
		vo = XmlParse.parseXmlPosition_positonInfo(xmlString);// 解析xml
		if (vo != null) {
			tv_top.setText(vo.getPositonName());
			tv_jobName.setText(vo.getPositonName());
			tv_area.setText(vo.getWorkArea());
			tv_time.setText(vo.getDateTime());
			tv_education.setText(vo.getEducation());
			tv_experience.setText(vo.getExperience());
			tv_age.setText(vo.getAge());
			tv_sex.setText(vo.getSex());
			tv_location.setText(vo.getLocation());
			tv_computer.setText(vo.getComputer());
			tv_jobdetail.setText(vo.getJobDetail());
			tv_companyName.setText(vo.getCompanyName());
			// The company id, name and info are stored on the application object so that other
			// screens can read them.
			positionId = vo.getPositionId();
			app.setCompanyId(vo.getCompanyId());
			app.setCompanyName(vo.getCompanyName());
			app.setCompanyInfo(vo.getCompanyInfo());
		}
	}
	/**
	 *  功能描述：初始化参数数组
	 */
	private void initArray() {
		// New lists are made instead of clearing the old ones, so lists already handed to an
		// earlier request thread are not changed under it.
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
	}

	/**
	 *  功能描述：申请注册登录的监听器 
	 */
	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Without a login every button, collection included, leads only to the login dialog.
			// The login reply is handled later in MyHandler.
			if (!app.isLOGIN_STATE()) {
				SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
				String password = "";
				try {
					// If decryption throws, password stays empty and the dialog still opens with
					// the saved username.
					password = AESEncryptor.decrypt(BaseParam.AES_SEED,
							settings.getString("password", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				String username = settings.getString("username", "");
				GetDialog dia = new GetDialog(Position_PositionInfo_Collec.this, myHandler, app, 
						progressDialog, username, password);
				dia.sureDialog();
			} else {// 已经处于登录状态
				// Each of apply and share has two buttons, and both route to the same method; ids
				// not listed here do nothing.
				switch (v.getId()) {
				case R.id.positoninfo_btn_apply:// 申请职位
					apply();
					break;
				case R.id.positoninfo_btn_share:// 分享职位
					share();
					break;
				case R.id.positoninfo_btn_apply2:// 申请职位
					apply();
					break;
				case R.id.positoninfo_btn_share2:// 分享职位
					share();
					break;
				}
			}
		}
	}

	/**
	 *  功能描述：申请职位
	 */
	private void apply() {
		// Sends userId, posId and sign, in that order, as an apply request; the reply comes back
		// under the POSAPPLY key.
		initArray();
		param.add("userId");
		value.add(app.getUserId_2());
		param.add("posId");
		value.add(positionId);
		param.add("sign");
		value.add(app.getMd5kdy());
		SoapRequestThreadPos s = new SoapRequestThreadPos(BaseParam.POSAPPLY, BaseParam.POSAPPLY,
				myHandler, param, value);
		// The thread starts before the dialog is shown. Because a reply through myHandler is
		// handled on the UI thread only after this method returns, the dialog is already visible
		// when the handler dismisses it.
		new Thread(s).start();// 开启一个线程
		progressDialog = dia.getLoginDialog(Position_PositionInfo_Collec.this);
		progressDialog.show();
	}

	/**
	 *  功能描述：实现分享功能
	 */
	private void share() {
		// 加载用户选择分享方式的布局
		final View vi = LayoutInflater.from(Position_PositionInfo_Collec.this).inflate(
				R.layout.myzt_share, null);
		// 弹出选择分享方式的对话框
		AlertDialog.Builder dialog = new AlertDialog.Builder(Position_PositionInfo_Collec.this);
		dialog.setTitle("分享职位");
		dialog.setView(vi);
		// The email box comes from the inflated share layout, so the confirm listener reads the
		// copy in this dialog.
		et_share_email = (EditText) vi.findViewById(R.id.myzt_et_share_email);
		// 确认对话框的确定按钮
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// 等到输入邮箱进行校验后在关闭对话框
				if (dialog != null) {
					try {
						// Setting the Dialog superclass field mShowing to false makes the
						// automatic dismiss after a button click do nothing, so the dialog stays
						// open while the email is checked.
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String email = et_share_email.getText().toString();// 获取输入的邮箱地址
				// The empty check comes first so that an empty box gets its own message instead of
				// the format error.
				if (email.equals("")) {
					et_share_email.setError("邮箱不能为空");
				} else if (!Check.checkEmail(email)) {
					et_share_email.setError("邮箱格式错误");
				} else {
					// 去掉对话框
					try {
						// mShowing is set back to true so that the following dismiss really closes
						// the dialog.
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Builds the share request from the same lists as apply, adding the email
					// between posId and sign; the reply is keyed by POSSHARE.
					initArray();
					param.add("userId");
					value.add(app.getUserId_2());
					param.add("posId");
					value.add(positionId);
					param.add("email");
					value.add(email);
					param.add("sign");
					value.add(app.getMd5kdy());
					SoapRequestThreadPos s = new SoapRequestThreadPos(BaseParam.POSSHARE,
							BaseParam.POSSHARE, myHandler, param, value);
					new Thread(s).start();// 开启一个线程
					progressDialog = dia.getLoginDialog(Position_PositionInfo_Collec.this);
					progressDialog.show();
				}
			}
		};
		// 对话框的取消按钮
		DialogInterface.OnClickListener backListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 取消分享
				// 去掉对话框
				try {
					// Set to true again in case a failed confirm attempt left it false, since
					// otherwise dismiss would not close the dialog.
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		};
		dialog.setPositiveButton("完成", listener);
		dialog.setNegativeButton("取消", backListener);
		dialog.show();
	}

	/**
	 *  功能描述：后台处理线程 handler
	 */
	private class MyHandler extends Handler {
		/**
		 * Each reply Bundle is checked for four keys. The login and count keys form one chain,
		 * while apply and share are checked separately, so a Bundle holding several keys triggers
		 * each matching branch.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			Bundle b = msg.getData();
			String appResult = b.getString(BaseParam.POSAPPLY);// 申请职位
			String shareResult = b.getString(BaseParam.POSSHARE);// 分享职位
			String result_login = b.getString(BaseParam.PER_LOGIN);// 登录
			String result_cou = b.getString(BaseParam.COUNTPOS);// 登录后的职位统计
			// "0" means login failed and "404" closes the progress dialog without a message. Any
			// other reply is taken as the user id and sign.
			if (result_login != null) {
				if ("0".equals(result_login)) {
					Toast.makeText(Position_PositionInfo_Collec.this, R.string.login_fail,
							Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				} else if ("404".equals(result_login)) {
					progressDialog.dismiss();
				} else {
					// For example, "123~abc" gives user id "123" and sign "abc". These are stored
					// and sent as userid and sign in the count request, which is answered under
					// COUNTPOS.
					String[] temp = result_login.split("~");
					app.setUserId(temp[0]);
					app.setMd5kdy(temp[1]);
					initArray();
					param.add("userid");
					value.add(temp[0]);
					param.add("sign");
					value.add(temp[1]);
					SoapRequestThreadPerson s = new SoapRequestThreadPerson(
							BaseParam.COUNTPOS, BaseParam.COUNTPOS, myHandler, param, value);
					new Thread(s).start();
				}
			} else if (result_cou != null) {
				// "0", "404" and "9" are failure codes. Any other reply counts as success.
				if ("0".equals(result_cou)) {
					Toast.makeText(Position_PositionInfo_Collec.this, R.string.login_fail,
							Toast.LENGTH_SHORT).show();
				} else if ("404".equals(result_cou)) {
					Toast.makeText(Position_PositionInfo_Collec.this, R.string.connweb_fail,
							Toast.LENGTH_SHORT).show();
				} else if (result_cou.equals("9")) {
					Toast.makeText(Position_PositionInfo_Collec.this, "身份验证失败",
							Toast.LENGTH_LONG).show();
				} else {
					// 设置登录状态为，在线
					app.setLOGIN_STATE(true);
					// Reached only after both the login and count replies succeed; login state is
					// set to true on the line above.
					Toast.makeText(Position_PositionInfo_Collec.this, "登陆成功", Toast.LENGTH_LONG)
							.show();
					String pwd = app.getPassword();
					String username = app.getUserName();
					try {
						// Uses the same seed that onClick uses to decrypt, so the saved password
						// can fill in the next login dialog.
						pwd = AESEncryptor.encrypt(BaseParam.AES_SEED, pwd);
					} catch (Exception e) {
						e.printStackTrace();
					}
					SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("username", username).putString("password", pwd)
							.commit(); // 保存用户名密码，方便使用
					// A reply such as "3,5,0" is stored in the static array as {"3","5","0"},
					// where any screen reading BaseParam.num can see it.
					BaseParam.num = result_cou.split(",");
				}
				// The login's progress dialog closes whatever the count reply is.
				progressDialog.dismiss();
			}
			// Codes "1" to "13" each show their own message. "0" and any unknown code show the
			// same general failure text.
			if (appResult != null) {
				if ("1".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "职位申请操作成功",
							Toast.LENGTH_SHORT).show();
				} else if ("2".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "职位已被申请过",
							Toast.LENGTH_SHORT).show();
				} else if ("3".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "部分职位已被申请",
							Toast.LENGTH_SHORT).show();
				} else if ("4".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "您的简历需要完善",
							Toast.LENGTH_SHORT).show();
				} else if ("5".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "申请失败，该职位已停止招聘",
							Toast.LENGTH_SHORT).show();
				} else if ("6".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "申请失败，您的简历状态不是公开的",
							Toast.LENGTH_SHORT).show();
				} else if ("7".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "申请失败，您的学历不符合该职位要求",
							Toast.LENGTH_SHORT).show();
				} else if ("8".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "申请失败，您的工作经验不符合要求",
							Toast.LENGTH_SHORT).show();
				} else if ("9".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "申请失败，您还没有登录",
							Toast.LENGTH_SHORT).show();
				} else if ("10".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "申请失败，您的性别不符合要求",
							Toast.LENGTH_SHORT).show();
				} else if ("11".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "申请失败，您的年龄不符合要求",
							Toast.LENGTH_SHORT).show();
				} else if ("12".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "申请失败，该职位已屏蔽了您的简历",
							Toast.LENGTH_SHORT).show();
				} else if ("13".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "申请失败，同一企业申请的职位不能超过三个",
							Toast.LENGTH_SHORT).show();
				} else if ("0".equals(appResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "职位申请操作失败",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Position_PositionInfo_Collec.this, "职位申请操作失败",
							Toast.LENGTH_SHORT).show();
				}
				// Dismissed after every apply reply, whatever its code.
				progressDialog.dismiss();
			}
			// 分享职位结果
			if (shareResult != null) {
				// Only "1" counts as success; every other reply shows the failure message.
				if ("1".equals(shareResult)) {
					Toast.makeText(Position_PositionInfo_Collec.this, "职位分享成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Position_PositionInfo_Collec.this, "职位分享失败",
							Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("启动>>Position_PositionInfo_Collec-oncreate");
		setContentView(R.layout.position_positioninfo);
		app = (MyApplication) getApplication();// 获取全局变量
		// Created before init so the field is not null when the login flow passes it to GetDialog
		// or the handler dismisses it.
		progressDialog = dia.getLoginDialog(this);
		// Must follow the getApplication call, because init reads the job XML from app and writes
		// company data back to it.
		init();// 初始化
	}
}
