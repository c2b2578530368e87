/*
 * Shows one job posting parsed from XML held by the application object, and lets the user collect
 * it or share it by email through SOAP requests run on worker threads. Clicks on the collect and
 * share buttons pass through MyOnclickListener, which checks the login state first; when logged
 * out it reads the saved username and decrypted password and hands them, with myHandler and the
 * progress dialog, to a GetDialog login prompt. Every reply comes back to MyHandler as a Bundle
 * keyed by BaseParam constants; a successful login reply triggers a count request, and only its
 * success marks the session logged in and saves the credentials. Each request builds its arguments
 * in the shared param/value lists, which initArray replaces beforehand, and uses the positionId
 * captured in init.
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
 * Worker threads report to this activity by posting to myHandler, which shows the toasts and
 * closes the progress dialog.
 */
public class Position_PositionInfo_Apply extends Activity {

	/**
	 * Shared application object: it supplies the job XML and holds the login flag, user id, sign
	 * value and the company fields copied here.
	 */
	public MyApplication app;

	/**
	 * collection and share replace this with a new dialog before showing it, and the handler
	 * dismisses whichever instance the field holds when a reply arrives.
	 */
	private ProgressDialog progressDialog = null;

	private Button	btn_apply=null,btn_collection=null,btn_share=null;;
	private Button	btn_apply2=null,btn_collection2=null,btn_share2=null;;
	private TextView tv_jobName, tv_area, tv_time, tv_education, tv_experience,
			tv_age, tv_sex, tv_location, tv_computer, tv_jobdetail,
			tv_companyName,tv_top;
	// 分享时用到的邮箱
	private EditText et_share_email;

	/**
	 * param and value are parallel lists, so name i in param pairs with entry i in value and both
	 * must be appended in the same order.
	 */
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();

	/**
	 * Stays empty until init parses a non-null job; collect and share then send "" as posId.
	 */
	private String positionId="";
	private MyHandler myHandler;
	
	/**
	 * Used here only to build progress dialogs; the login prompt gets its own GetDialog instance
	 * created in onClick.
	 */
	private GetDialog dia = new  GetDialog();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("启动>>Position_PositionInfo_Apply-oncreate");
		setContentView(R.layout.position_positioninfo);
		app = (MyApplication) getApplication();
		// Created before init so the login flow has a dialog to pass to GetDialog on the first
		// click.
		progressDialog = dia.getLoginDialog(this);
		init();
	}

	// 初始化职位信息界面
	private void init() {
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
		
		// Skin choice defaults to "0"; any value outside "0" to "4" leaves the backgrounds set by
		// the layout.
		SharedPreferences settings1 = getSharedPreferences("skin", MODE_PRIVATE);
		String skintype = settings1.getString("skintype", "0");
		if (skintype.equals("0")) {
			btn_collection.setBackgroundResource(R.drawable.btn_0);
			btn_apply.setBackgroundResource(R.drawable.buttonpress_0);
			btn_share.setBackgroundResource(R.drawable.btn_0);
			btn_collection2.setBackgroundResource(R.drawable.btn_0);
			btn_apply2.setBackgroundResource(R.drawable.buttonpress_0);
			btn_share2.setBackgroundResource(R.drawable.btn_0);
		} else if (skintype.equals("1")) {
			btn_collection.setBackgroundResource(R.drawable.btn_1);
			btn_apply.setBackgroundResource(R.drawable.buttonpress_1);
			btn_share.setBackgroundResource(R.drawable.btn_1);
			btn_collection2.setBackgroundResource(R.drawable.btn_1);
			btn_apply2.setBackgroundResource(R.drawable.buttonpress_1);
			btn_share2.setBackgroundResource(R.drawable.btn_1);
		} else if (skintype.equals("2")) {
			btn_collection.setBackgroundResource(R.drawable.btn_2);
			btn_apply.setBackgroundResource(R.drawable.buttonpress_2);
			btn_share.setBackgroundResource(R.drawable.btn_2);
			btn_collection2.setBackgroundResource(R.drawable.btn_2);
			btn_apply2.setBackgroundResource(R.drawable.buttonpress_2);
			btn_share2.setBackgroundResource(R.drawable.btn_2);
		} else if (skintype.equals("3")) {
			btn_collection.setBackgroundResource(R.drawable.btn_3);
			btn_apply.setBackgroundResource(R.drawable.buttonpress_3);
			btn_share.setBackgroundResource(R.drawable.btn_3);
			btn_collection2.setBackgroundResource(R.drawable.btn_3);
			btn_apply2.setBackgroundResource(R.drawable.buttonpress_3);
			btn_share2.setBackgroundResource(R.drawable.btn_3);
		} else if (skintype.equals("4")) {
			btn_collection.setBackgroundResource(R.drawable.btn_4);
			btn_apply.setBackgroundResource(R.drawable.buttonpress_4);
			btn_share.setBackgroundResource(R.drawable.btn_4);
			btn_collection2.setBackgroundResource(R.drawable.btn_4);
			btn_apply2.setBackgroundResource(R.drawable.buttonpress_4);
			btn_share2.setBackgroundResource(R.drawable.btn_4);
		}


		// The listener dispatches on view id, so each paired button (collection/collection2,
		// share/share2) triggers the same action.
		btn_collection.setOnClickListener(new MyOnclickListener());
		btn_collection2.setOnClickListener(new MyOnclickListener());
		btn_share2.setOnClickListener(new MyOnclickListener());
		btn_share.setOnClickListener(new MyOnclickListener());
		//获取职位信息
		String xmlString = app.getJobInfo();
		Position_PositionInfoVo vo = new Position_PositionInfoVo();
		vo = XmlParse.parseXmlPosition_positonInfo(xmlString);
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
			
			
			
			
			//获取职位Id和公司信息
			positionId = vo.getPositionId();
			app.setCompanyId(vo.getCompanyId());
			app.setCompanyName(vo.getCompanyName());
			app.setCompanyInfo(vo.getCompanyInfo());
		}
	}

	//按钮监听类
	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			// When logged out, the click opens the login prompt instead of the action; nothing
			// here replays the action after login, so the user must tap again.
			if (app.isLOGIN_STATE() == false) {
				SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
				String password = "";
				// If decryption throws, the stack trace is printed and an empty password is passed
				// on.
				try {
					password = AESEncryptor.decrypt(BaseParam.AES_SEED,
							settings.getString("password", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				String username = settings.getString("username", "");
				
				GetDialog dia = new GetDialog(Position_PositionInfo_Apply.this, myHandler,
						app, progressDialog,username ,password);
				dia.sureDialog();
			}else{
			
				switch (v.getId()) {
				case R.id.positoninfo_btn_collection:
					collection();
					break;
				case R.id.positoninfo_btn_share:
					share();
					break;
				case R.id.positoninfo_btn_collection2:
					collection();
					break;
				case R.id.positoninfo_btn_share2:
					share();
					break;
				default:
					break;
				}
			}
			

		}

	}

	/**
	 * Created in init, so it runs on the main thread; the login and count replies are checked as
	 * alternatives, while the collect and share replies are each checked on their own.
	 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String shareResult = b.getString(BaseParam.POSSHARE);
			String collecResult = b.getString(BaseParam.POSCOLLECT);
			String result_login =  b.getString(BaseParam.PER_LOGIN);
			String result_cou =  b.getString(BaseParam.COUNTPOS);
			
			//登陆提交结果
			if(result_login != null){
				if("0".equals(result_login)){
					Toast.makeText(Position_PositionInfo_Apply.this, R.string.login_fail,
							Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				}else if("404".equals(result_login)){
					progressDialog.dismiss();
				}
				else{
					// Expects "userId~sign", e.g. "1024~ab12" gives userId 1024 and sign ab12;
					// with no '~' the temp[1] access throws.
					String[] temp = result_login.split("~");
					app.setUserId(temp[0]);
					app.setMd5kdy(temp[1]);
					//用获取到的用户Id请求数量
					initArray();
					param.add("userid");
					value.add(temp[0]);
					//传递Sign值
					param.add("sign");
					value.add(temp[1]);
					// The progress dialog stays open during this second request and is dismissed
					// when the count reply arrives.
					SoapRequestThreadPerson thread = new SoapRequestThreadPerson(BaseParam.COUNTPOS, BaseParam.COUNTPOS, myHandler, param, value);
					new Thread(thread).start();
				}
			}
			//用户身份认证获取数量结果
			else if(result_cou != null){
				// "0", "404" and "9" are error replies; any other value counts as success, e.g.
				// "3,5,0" is split into {"3","5","0"} for BaseParam.num.
				if("0".equals(result_cou)){
				Toast.makeText(Position_PositionInfo_Apply.this, R.string.login_fail,
						Toast.LENGTH_SHORT).show();
				}else if("404".equals(result_cou)){
					Toast.makeText(Position_PositionInfo_Apply.this, R.string.connweb_fail,
							Toast.LENGTH_SHORT).show();
				}else if(result_cou.equals("9")){
					Toast.makeText(Position_PositionInfo_Apply.this, "身份验证失败",
							Toast.LENGTH_LONG).show();
				}else{
					app.setLOGIN_STATE(true);
					Toast.makeText(Position_PositionInfo_Apply.this, "登陆成功",
							Toast.LENGTH_LONG).show();
					// The password is encrypted with the same seed that onClick decrypts with; if
					// encryption throws, pwd keeps its plain value and is saved that way.
					String pwd = app.getPassword();
					String username = app.getUserName();
					//加密保存密码
					try {
						pwd = AESEncryptor.encrypt(BaseParam.AES_SEED, pwd);
					} catch (Exception e) {
						e.printStackTrace();
					}
					SharedPreferences settings2 = getSharedPreferences("login", MODE_PRIVATE);
					// commit writes the preferences synchronously on the main thread.
					settings2.edit().putString("username", username).putString("password",pwd).commit();
					
					BaseParam.num = result_cou.split(",");
				}
				// The login's progress dialog closes whatever the count reply is.
				progressDialog.dismiss();
			}
			//收藏职位结果
			if(collecResult !=null){
				// "1" means collected, "2" means it was collected before, and any other reply is
				// shown as a failure.
				if("1".equals(collecResult)){
					Toast.makeText(Position_PositionInfo_Apply.this, "职位收藏成功",
							Toast.LENGTH_SHORT).show();
				}else if("2".equals(collecResult)){
					Toast.makeText(Position_PositionInfo_Apply.this, "职位已被收藏过",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Position_PositionInfo_Apply.this, "职位收藏失败",
							Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}
			//分享职位结果
			if(shareResult != null){
				// Only "1" counts as success.
				if("1".equals(shareResult)){
					Toast.makeText(Position_PositionInfo_Apply.this, "职位分享成功",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Position_PositionInfo_Apply.this, "职位分享失败",
							Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}
		}
	}
	
	
	//收藏职位
	private void collection(){
		// Arguments go out as userId, posId, sign, with the sign value saved on app at login.
		initArray();
		param.add("userId");
		value.add(app.getUserId_2());
		param.add("posId");
		value.add(positionId);
		param.add("sign");
		value.add(app.getMd5kdy());
		
		// The request thread starts before the new progress dialog is shown, and its reply goes to
		// myHandler.
		SoapRequestThreadPos threadPos = new SoapRequestThreadPos(BaseParam.POSCOLLECT, BaseParam.POSCOLLECT, myHandler, param, value);
		new Thread(threadPos).start();
		progressDialog = dia.getLoginDialog(this);
		progressDialog.show();
	}
	
	//分享职位
	private void share(){
		// The email field comes from the inflated layout and is stored in et_share_email so the
		// button callback can read it.
		LayoutInflater factory = LayoutInflater.from(Position_PositionInfo_Apply.this);
		View vi = factory.inflate(R.layout.myzt_share, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(Position_PositionInfo_Apply.this);
		dialog.setTitle("分享职位");
		dialog.setView(vi);
		et_share_email = (EditText) vi
				.findViewById(R.id.myzt_et_share_email);
		dialog.setPositiveButton("完成", new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog,
					int whichButton) {
			
				/**
				 * 将mShowing置为false，点击按钮后对话框不会自动关闭，
				 * 以便校验输入的邮箱
				 */
				if (dialog != null) {
					try {
						// The field is looked up on the dialog's superclass, and any reflection
						// failure is only printed.
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String email = et_share_email
						.getText().toString();
				// On either check failing, the error is set on the field and no request is sent.
				if(email.equals(""))
				{
					et_share_email.setError("邮箱不能为空");
				}
				else if(!Check.checkEmail(email))
				{
					et_share_email.setError("邮箱格式错误");
				}
				else
				{
					/**
					 * 恢复mShowing为true后关闭对话框
					 */
					try
					{
						// Only the reflection and dismiss are inside this try, so the share
						// request below is still sent if they throw.
						Field field = dialog.getClass()
								.getSuperclass().getDeclaredField(
										"mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
						dialog.dismiss();
					} catch (Exception e)
					{
						e.printStackTrace();
					}					
					// Arguments go out as userId, posId, email, sign.
					initArray();
					param.add("userId");
					value.add(app.getUserId_2());
					param.add("posId");
					value.add(positionId);
					param.add("email");
					value.add(email);
					param.add("sign");
					value.add(app.getMd5kdy());
					
					SoapRequestThreadPos threadPos = new SoapRequestThreadPos(BaseParam.POSSHARE, BaseParam.POSSHARE, myHandler, param, value);
					new Thread(threadPos).start();
					progressDialog = dia.getLoginDialog(Position_PositionInfo_Apply.this);
					progressDialog.show();
				}
			}
		});
		dialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Resets the flag to true before dismiss, so Cancel closes the dialog even
						// after a failed check on the positive button set it to false.
						try {
							Field field = dialog.getClass()
									.getSuperclass().getDeclaredField(
											"mShowing");
							field.setAccessible(true);
							// true表示可以关闭，false表示不能关闭
							field.set(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();

					}
				});
		dialog.show();
	}
	
	/**
	 * Assigns new empty lists rather than clearing the old ones, so lists passed to an earlier
	 * request object are not emptied by a later request.
	 */
	private void initArray(){
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
	}
}
