/*
 * Shows the details of one job, read from XML kept in the application object, and lets the user
 * collect it, apply for it or share it by email. Each of the six buttons first checks the
 * application's login state. Without a login, a button hands the saved username and decrypted
 * password to a login dialog. With a login, it builds a fresh param/value list and starts a SOAP
 * request thread. Every request thread reports back through the single MyHandler, which reads each
 * reply from the message Bundle under the same constant the request was started with. A login
 * reply triggers a follow-up count request, and only that second reply marks the user as logged in
 * and stores the credentials.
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
 * 
 *职位详细信息
 */
public class Position_PositionInfo_Search extends Activity {
	/**
	 * Replaced with a new dialog before each request is shown; the handler dismisses whichever
	 * instance the field holds when a reply arrives.
	 */
	private ProgressDialog progressDialog = null;
	private MyHandler myHandler;
	private GetDialog dia = new GetDialog();
	/**
	 * Parallel lists: the name at index i in param goes with the value at index i in value, so
	 * adds must always come in pairs.
	 */
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();
	
	private TextView tv_top,tv_jobName,tv_area,tv_time,tv_education,tv_experience,tv_age,tv_sex,tv_location,tv_computer,tv_jobdetail,tv_companyName;
	/**
	 * Stays empty if the job XML yields no object, and is then sent as posId unchanged.
	 */
	private String positionId = "";//职位Id
	
	//操作
	private Button btn_collection,btn_apply,btn_share,btn_collection2,btn_apply2,btn_share2;

	//分享
	private EditText et_share_email;//获取分享邮箱
	
	/**
	 * Shared application state: holds the job XML read in init, the login flag, and the user id
	 * and sign used by every request, and receives the company fields of this job.
	 */
	public MyApplication app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("启动>>Position_PositionInfo_Search-oncreate");
		setContentView(R.layout.position_positioninfo);
		app = (MyApplication) getApplication();
		// Created here so the login dialog opened from a button click has a progress dialog to use
		// before any request has run.
		progressDialog = dia.getLoginDialog(this);
		
		init();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		// The handler must exist before any listener is set, because every request thread and the
		// login dialog are given this one instance.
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
		
		//操作
		btn_collection = (Button) findViewById(R.id.positoninfo_btn_collection);
		btn_apply = (Button) findViewById(R.id.positoninfo_btn_apply);
		btn_share = (Button) findViewById(R.id.positoninfo_btn_share);
		btn_collection2 = (Button) findViewById(R.id.positoninfo_btn_collection2);
		btn_apply2 = (Button) findViewById(R.id.positoninfo_btn_apply2);
		btn_share2 = (Button) findViewById(R.id.positoninfo_btn_share2);
		
		// The skin preference picks one of five button drawables for all six buttons; a value
		// outside "0" to "4" leaves the layout's default backgrounds.
		SharedPreferences settings = getSharedPreferences("skin", Activity.MODE_PRIVATE);
		 String skintype=settings.getString("skintype", "0");
		 if(skintype.equals("0")){ 
			 btn_collection.setBackgroundResource(R.drawable.btn_0);
			 btn_apply.setBackgroundResource(R.drawable.btn_0);
			 btn_share.setBackgroundResource(R.drawable.btn_0);
			 btn_collection2.setBackgroundResource(R.drawable.btn_0);
			 btn_apply2.setBackgroundResource(R.drawable.btn_0);
			 btn_share2.setBackgroundResource(R.drawable.btn_0);
		}else if(skintype.equals("1")){
			btn_collection.setBackgroundResource(R.drawable.btn_1);
			 btn_apply.setBackgroundResource(R.drawable.btn_1);
			 btn_share.setBackgroundResource(R.drawable.btn_1);
			 btn_collection2.setBackgroundResource(R.drawable.btn_1);
			 btn_apply2.setBackgroundResource(R.drawable.btn_1);
			 btn_share2.setBackgroundResource(R.drawable.btn_1);
			}else if(skintype.equals("2")){
				btn_collection.setBackgroundResource(R.drawable.btn_2);
				 btn_apply.setBackgroundResource(R.drawable.btn_2);
				 btn_share.setBackgroundResource(R.drawable.btn_2);
				 btn_collection2.setBackgroundResource(R.drawable.btn_2);
				 btn_apply2.setBackgroundResource(R.drawable.btn_2);
				 btn_share2.setBackgroundResource(R.drawable.btn_2);
				}else if(skintype.equals("3")){
					btn_collection.setBackgroundResource(R.drawable.btn_3);
					 btn_apply.setBackgroundResource(R.drawable.btn_3);
					 btn_share.setBackgroundResource(R.drawable.btn_3);
					 btn_collection2.setBackgroundResource(R.drawable.btn_3);
					 btn_apply2.setBackgroundResource(R.drawable.btn_3);
					 btn_share2.setBackgroundResource(R.drawable.btn_3);
					}else if(skintype.equals("4")){
						btn_collection.setBackgroundResource(R.drawable.btn_4);
						 btn_apply.setBackgroundResource(R.drawable.btn_4);
						 btn_share.setBackgroundResource(R.drawable.btn_4);
						 btn_collection2.setBackgroundResource(R.drawable.btn_4);
						 btn_apply2.setBackgroundResource(R.drawable.btn_4);
						 btn_share2.setBackgroundResource(R.drawable.btn_4);
						}
		
		// Each button gets its own listener instance, but all of them share one dispatch on the
		// view id.
		btn_collection.setOnClickListener(new MyOnclickListener());
		btn_collection2.setOnClickListener(new MyOnclickListener());
		btn_apply.setOnClickListener(new MyOnclickListener());
		btn_apply2.setOnClickListener(new MyOnclickListener());
		btn_share2.setOnClickListener(new MyOnclickListener());
		btn_share.setOnClickListener(new MyOnclickListener());
		//职位搜索进入
		
			String xmlString = app.getJobInfo();
			Position_PositionInfoVo jobVo = new Position_PositionInfoVo();
			// When parsing yields null, every view keeps its layout text and positionId stays
			// empty.
			jobVo = XmlParse.parseXmlPosition_positonInfo(xmlString);
			if (jobVo != null) {
				tv_top.setText(jobVo.getPositonName());
				tv_jobName.setText(jobVo.getPositonName());
				tv_area.setText(jobVo.getWorkArea());
				tv_time.setText(jobVo.getDateTime());
				tv_education.setText(jobVo.getEducation());
				tv_experience.setText(jobVo.getExperience());
				tv_age.setText(jobVo.getAge());
				tv_sex.setText(jobVo.getSex());
				tv_location.setText(jobVo.getLocation());
				tv_computer.setText(jobVo.getComputer());
				tv_jobdetail.setText(jobVo.getJobDetail());
				tv_companyName.setText(jobVo.getCompanyName());
				// The id is kept for the collect, apply and share requests, and the company fields
				// are handed to the application so other code can read them from there.
				positionId  = jobVo.getPositionId();
				app.setCompanyId(jobVo.getCompanyId());
				app.setCompanyName(jobVo.getCompanyName());
				app.setCompanyInfo(jobVo.getCompanyInfo());
			}
	}
	
	/**
	 * The top and bottom button sets map to the same three actions, so each pair behaves
	 * identically.
	 */
	private class MyOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// 判断是否登陆
					if (!app.isLOGIN_STATE()) {
						// Without a login no action runs; the stored username and AES-decrypted
						// password prefill a login dialog, and after a successful login the user
						// must press the button again.
						SharedPreferences settings = getSharedPreferences("login", Activity.MODE_PRIVATE);
						String password = ""; // 密码
						// If decryption throws, the password stays empty and the dialog still
						// opens.
						try {
							password = AESEncryptor.decrypt(BaseParam.AES_SEED, settings.getString("password", ""));
						} catch (Exception e) {
							e.printStackTrace();
							
						}
						String username = settings.getString("username", "");

						// The dialog gets this activity's handler and progress dialog, so its
						// login reply arrives in MyHandler under the login key.
						GetDialog dia = new GetDialog(Position_PositionInfo_Search.this, myHandler, app, progressDialog, username, password);
						dia.sureDialog();
					} else {
						switch(v.getId()){
						case R.id.positoninfo_btn_collection:
							collection();
							break;
						case R.id.positoninfo_btn_apply:
							apply();
							break;
						case R.id.positoninfo_btn_share:
							share();
							break;
						case R.id.positoninfo_btn_collection2:
							collection();
							break;
						case R.id.positoninfo_btn_apply2:
							apply();
							break;
						case R.id.positoninfo_btn_share2:
							share();
							break;
						}
					}
		}
	}
	
	//收藏职位
	private void collection(){
		// Fresh lists are built for each request rather than cleared, so lists already passed to a
		// running thread are not changed by the next click.
		initArray();
		param.add("userId");
		value.add(((MyApplication) getApplication()).getUserId_2());
		param.add("posId");
		value.add(positionId);
		param.add("sign");
		value.add(((MyApplication) getApplication()).getMd5kdy());
		// The same constant names the operation and the reply key, and MyHandler looks up
		// collecResult under it.
		SoapRequestThreadPos threadPos = new SoapRequestThreadPos(BaseParam.POSCOLLECT,BaseParam.POSCOLLECT, myHandler, param, value);
		new Thread(threadPos).start();
		progressDialog = dia.getLoginDialog(this);
		progressDialog.show();
	}
	
	//申请职位
	private void apply(){
		initArray();
		param.add("userId");
		value.add(((MyApplication) getApplication()).getUserId_2());
		param.add("posId");
		value.add(positionId);
		param.add("sign");
		value.add(((MyApplication) getApplication()).getMd5kdy());
		// The reply comes back under POSAPPLY and is mapped by MyHandler to a result message.
		SoapRequestThreadPos threadPos = new SoapRequestThreadPos(BaseParam.POSAPPLY,BaseParam.POSAPPLY, myHandler, param, value);
		new Thread(threadPos).start();
		progressDialog = dia.getLoginDialog(this);
		progressDialog.show();
	}
	
	
	/** 分享职位Dialog */
	private void share() {
		// The email field is stored on the activity so the button callback can read it after the
		// dialog is built.
		View vi = LayoutInflater.from(this).inflate(R.layout.myzt_share, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("分享职位");
		dialog.setView(vi);
		et_share_email = (EditText) vi.findViewById(R.id.myzt_et_share_email);
		dialog.setPositiveButton("完成", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (dialog != null) {
					try {
						// Reflection reaches the private mShowing flag declared on the Dialog
						// superclass. Marking it false makes the automatic dismiss after this
						// click treat the dialog as already closed, so it stays on screen to show
						// a validation error.
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						// 将mShowing变量设为false，表示对话框已关闭
						field.set(dialog, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// An empty input and a failed Check.checkEmail each set an error on the field and
				// send nothing; for example, an empty string stops at the first test.
				String email = et_share_email.getText().toString();
				if (email.equals("")) {
					et_share_email.setError("邮箱不能为空");
				} else if (!Check.checkEmail(email)) {
					et_share_email.setError("邮箱格式错误");
				} else {
					
					try {
						// The flag is set back to true before dismiss so that this call really
						// closes the dialog.
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						// 将mShowing变量设为true，使对话框可以关闭
						field.set(dialog, true);
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					/** 分享职位 */
					initArray();
					// Share adds the email as a third pair before the sign, four pairs in all.
					param.add("userId");
					value.add(((MyApplication) getApplication()).getUserId_2());
					param.add("posId");
					value.add(positionId);
					param.add("email");
					value.add(email);
					param.add("sign");
					value.add(((MyApplication) getApplication()).getMd5kdy());
					
					SoapRequestThreadPos threadPos = new SoapRequestThreadPos(BaseParam.POSSHARE,BaseParam.POSSHARE, myHandler, param, value);
					new Thread(threadPos).start();
					// A local GetDialog is used here, but the new progress dialog still goes into
					// the field the handler dismisses.
					GetDialog dia = new GetDialog();
					progressDialog = dia.getLoginDialog(Position_PositionInfo_Search.this);
					progressDialog.show();
				}
			}
		});

		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				
				try {
					// Cancel also restores the flag, since an earlier invalid submit leaves it
					// false and dismiss would then treat the dialog as closed.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					// 将mShowing变量设为true，使对话框可以关闭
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
	 * 清理初始化属性
	 */
	private void initArray() {
		// Both lists are replaced together so their indexes stay paired from zero.
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
	}
	
	
    /**
     * 处理WebService返回信息 
     */ 
	private class MyHandler extends Handler {
		/**
		 * Every request thread and the login dialog post to this handler, and it tells replies
		 * apart only by which Bundle keys are non-null.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			Bundle b = msg.getData();
			//申请职位
			String appResult = b.getString(BaseParam.POSAPPLY);
			//分享职位
			String shareResult = b.getString(BaseParam.POSSHARE);
			//收藏职位
			String collecResult = b.getString(BaseParam.POSCOLLECT);
			
			// 判断登陆返回
			String result_login = b.getString(BaseParam.PER_LOGIN);
			String result_cou = b.getString(BaseParam.COUNTPOS);
			// Login and count replies are exclusive branches; the collect, apply and share replies
			// are each checked separately below.
			if (null != result_login) {
				if ("0".equals(result_login)) {
					Toast.makeText(Position_PositionInfo_Search.this, R.string.login_fail, Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				} else if ("404".equals(result_login)) {
					progressDialog.dismiss();
				} else {
					// A successful login reply has the form id~sign. For example, "123~ab" gives
					// user id "123" and sign "ab", which seed a count request; the progress dialog
					// stays open until that reply.
					String tmp[] = result_login.split("~");
					app.setUserId(tmp[0]);
					app.setMd5kdy(tmp[1]);
					initArray();
					param.add("userid");
					value.add(tmp[0]);
					param.add("sign");
					value.add(tmp[1]);
					// Its reply returns under COUNTPOS and is handled by the next branch.
					SoapRequestThreadPerson thread = new SoapRequestThreadPerson(BaseParam.COUNTPOS,BaseParam.COUNTPOS,
							myHandler, param, value);
					new Thread(thread).start();
				}

			} else if(null != result_cou){
				// 统计请求无论成功失败都关闭登录的进度框
				progressDialog.dismiss();

				// Codes 0, 404 and 9 are failures; any other reply is taken as a comma-separated
				// count list.
				if ("0".equals(result_cou)) {
					Toast.makeText(Position_PositionInfo_Search.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
				} else if ("404".equals(result_cou)) {
					Toast.makeText(Position_PositionInfo_Search.this, R.string.connweb_fail, Toast.LENGTH_SHORT).show();
				} else if (result_cou.equals("9")) {
					Toast.makeText(Position_PositionInfo_Search.this, "身份验证失败", Toast.LENGTH_LONG).show();
				} else {
					// Only here does the login state turn true, so later clicks run their action
					// instead of opening the login dialog.
					app.setLOGIN_STATE(true);
					Toast.makeText(Position_PositionInfo_Search.this, "登陆成功", Toast.LENGTH_LONG).show();
					// 保存密码
					String pwd = app.getPassword();
					String username = app.getUserName();
					try {
						// The password is stored AES-encrypted with the same seed the click
						// handler decrypts with.
						pwd = AESEncryptor.encrypt(BaseParam.AES_SEED, pwd);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					SharedPreferences settings = getSharedPreferences("login", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// Saved under the same login preference keys the click handler reads, so the
					// next click made without a login prefills them.
					editor.putString("username", username).putString("password", pwd).commit();

					// 个人中心数据
					BaseParam.num = result_cou.split(",");
				}
			}
			
			//收藏职位
			if(collecResult != null){
				// Codes 1 to 4 each have their own message; anything else counts as a failure.
				progressDialog.dismiss();
				if("1".equals(collecResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "职位收藏成功", Toast.LENGTH_SHORT).show();
				}else if("2".equals(collecResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "职位已被收藏过", Toast.LENGTH_SHORT).show();
				}else if("3".equals(collecResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "部分职位已被收藏过", Toast.LENGTH_SHORT).show();
				}else if("4".equals(collecResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "收藏失败，您的简历需要完善", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Position_PositionInfo_Search.this, "职位收藏失败", Toast.LENGTH_SHORT).show();
				}
			}
			//申请职位
			if(appResult != null){
				// Codes 1 to 12 each map to their own message; 0 and any unknown code give the
				// same generic failure.
				if("1".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "职位申请操作成功", Toast.LENGTH_SHORT).show();
				}else if("2".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "职位已被申请过", Toast.LENGTH_SHORT).show();
				}else if("3".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "部分职位已被申请", Toast.LENGTH_SHORT).show();
				}else if("4".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "您的简历需要完善", Toast.LENGTH_SHORT).show();
				}else if("5".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "申请失败，该职位已停止招聘", Toast.LENGTH_SHORT).show();
				}else if("6".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "申请失败，您的简历状态不是公开的", Toast.LENGTH_SHORT).show();
				}else if("7".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "申请失败，您的学历不符合该职位要求", Toast.LENGTH_SHORT).show();
				}else if("8".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "申请失败，您的工作经验不符合要求", Toast.LENGTH_SHORT).show();
				}else if("9".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "申请失败，您还没有登录", Toast.LENGTH_SHORT).show();
				}else if("10".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "申请失败，您的性别不符合要求", Toast.LENGTH_SHORT).show();
				}else if("11".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "申请失败，您的年龄不符合要求", Toast.LENGTH_SHORT).show();
				}else if("12".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "申请失败，该职位已屏蔽了您的简历", Toast.LENGTH_SHORT).show();
				}else if("0".equals(appResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "职位申请操作失败", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Position_PositionInfo_Search.this, "职位申请操作失败", Toast.LENGTH_SHORT).show();
				}
				// The progress dialog is closed after the toast, whatever the code.
				progressDialog.dismiss();
			}
			
			//分享职位
			if(shareResult != null){
				// Only "1" counts as success; any other reply shows the failure message.
				if("1".equals(shareResult)){
					Toast.makeText(Position_PositionInfo_Search.this, "职位分享成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Position_PositionInfo_Search.this, "职位分享失败", Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}
		}		
	}
}
