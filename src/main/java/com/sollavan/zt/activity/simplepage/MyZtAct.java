/*
 * Runs a job-seeker's personal centre: without a login it shows a login form with a registration
 * dialog, and after login it shows three lists of counts and account actions. Every server call
 * fills the shared param/value lists, starts a SoapRequestThreadPerson on a new thread and names
 * the Bundle key under which MyHandler will find the reply. MyHandler reads every known key and
 * runs the branch for each key that is present. Login is a two-step chain: a PER_LOGIN reply
 * stores the id and sign in MyApplication and then sends COUNTPOS, and only a good COUNTPOS reply
 * saves the credentials and builds the logged-in view. isLogin is true while the login form is
 * shown.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.activity.MyActivity;
import com.sollavan.zt.popup.GetDialog;
import com.sollavan.zt.tools.file.AESEncryptor;
import com.sollavan.zt.tools.file.Check;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPerson;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.base.MyApplication;
import com.sollavan.zt.widget.adapt.MyztGetAdapt;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in isLogin, app.isLOGIN_STATE() and BaseParam.num. The layout is swapped with
 * setContentView, so every view field points only at the layout inflated last.
 */
public class MyZtAct extends MyActivity{
	private Button btn_login;
	private EditText et_username;
	private EditText et_password;
	private CheckBox ck_checkbox;
	private LinearLayout lay_reg;
	
	private TextView tv_wellcome;
	private ListView lv_position;
	private ListView lv_resume;
	private ListView lv_account;
	
	/**
	 * Besides marking the visible layout, onStart and onResume use this flag together with
	 * app.isLOGIN_STATE() to move from the form to the logged-in view. The silent count refresh in
	 * MyHandler returns early while it is true, because the lists do not exist yet.
	 */
	private boolean isLogin = false;//true表示当前显示的是登陆界面
	private AlertDialog dialogReg;//注册界面
	private SimpleAdapter posAdapt;//申请和筛选的适配器
	private SimpleAdapter posManageAdapt;//管理简历的适配器
	private SimpleAdapter accountAdapt;//账户设置
	private MyApplication app;
	
	private MyztGetAdapt data = new MyztGetAdapt();//所有关于myzt初始化信息的数据提供出口
	/**
	 * Row 0 holds the applied-positions count (method "1") and row 1 the collected count (method
	 * "2"). MyHandler overwrites these rows by index.
	 */
	private List<Map<String,Object>> pos;//申请和筛选的数据源
	/**
	 * Row 0 is resume views (method "3"), row 1 interview invitations (method "4") and row 2
	 * resume status (method "7"). MyHandler replaces these rows by index.
	 */
	private List<Map<String,Object>> posManage;//管理简历的数据源
	private List<Map<String,Object>> account;//帐户设置数据源
	
	private String username;
	private String password;
	private boolean autoLogin = false;
	private String email;
	/**
	 * param and value are parallel lists: param.get(i) is sent with value.get(i). initArray swaps
	 * in fresh lists before each request, so adding to them never changes the lists already handed
	 * to a running thread.
	 */
	private ArrayList<String> param = new ArrayList<String>();//请求webservice的参数
	private ArrayList<String> value = new ArrayList<String>();//请求webservice的参数
	
	private EditText et_reg_email;
	private EditText et_reg_username;
	private EditText et_reg_pwd;
	private EditText et_reg_repwd;
	private EditText et_refresume_phone;
	private EditText et_refresume_email;
	private EditText et_updatepwd_oldpwd;
	private EditText et_updatepwd_newpwd;
	private EditText et_updatepwd_renewpwd;
	
	private TextView tv_refresume_time;
	private String oldpwd;
	private String newpwd;
	private String renewpwd;
	/**
	 * Holds the numeric index of the status as a string, taken from BaseParam.num[4]. Case 7
	 * parses it as the preselected item of the status dialog.
	 */
	private String state;//关于修改简历状态用的 状态值
	private String choice;//简历状态对话框中选中、还未保存的状态值
	private ScrollView myzt_lay_back;
	
	private GetDialog dia;//登陆界面的进度条
	
	/**
	 * A new dialog from dia.getLoginDialog replaces this one before each visible request, and
	 * MyHandler dismisses whichever dialog is current when the reply arrives.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates it. It is built in
	 * onCreate and initLoginOut on the main thread, so handleMessage can touch views.
	 */
	private MyHandler myHandler;//处理webservice请求的返回结果
	
	private void changeSkin()
	{
		// Runs only when another screen has set BaseParam.isMyztSkin and the login form is
		// showing. The flag is cleared right away, so one skin change is applied once.
		if(BaseParam.isMyztSkin && isLogin)//修改过后才执行下面的代码 
		{
			BaseParam.isMyztSkin = false;
			SharedPreferences settings = getSharedPreferences("skin", MODE_PRIVATE);
			// The "skintype" preference picks the drawable pair: "0" to "4" select btn_N and
			// backc_N, and any other value leaves the current backgrounds as they are.
			String skintype = settings.getString("skintype", "0");
			if(skintype.equals("0"))
			{
				btn_login.setBackgroundResource(R.drawable.btn_0);
				if(isLogin)
					myzt_lay_back.setBackgroundResource(R.drawable.backc_0);
				else
					myzt_lay_back.setBackgroundResource(R.drawable.back0);
			}
			else if(skintype.equals("1"))
			{
				btn_login.setBackgroundResource(R.drawable.btn_1);
				myzt_lay_back.setBackgroundResource(R.drawable.backc_1);
			}
			else if(skintype.equals("2"))
			{
				btn_login.setBackgroundResource(R.drawable.btn_2);
				myzt_lay_back.setBackgroundResource(R.drawable.backc_2);
			}
			else if(skintype.equals("3"))
			{
				btn_login.setBackgroundResource(R.drawable.btn_3);
				myzt_lay_back.setBackgroundResource(R.drawable.backc_3);
			}    
			else if(skintype.equals("4"))
			{   
				btn_login.setBackgroundResource(R.drawable.btn_4);
				myzt_lay_back.setBackgroundResource(R.drawable.backc_4);
			}
		}
	}
	
	private void initArray()
	{
		// Replaces the lists rather than clearing them, so a request thread started earlier keeps
		// its own parameters.
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
		System.gc();//系统垃圾回收
	}
	/**
	 * 已经登陆后的界面
	 */
	private void initLoginOn()
	{
		// Builds the logged-in view from the counts cached in BaseParam.num by an earlier COUNTPOS
		// reply, without a new request. The order is num[0] applied, num[1] collected, num[2]
		// interviews, num[3] resume views and num[4] status. For the reply "3,5,1,7,0" the lists
		// show 3 applied, 5 collected, 1 invitation, 7 views and status "0".
		isLogin = false;
		setContentView(R.layout.myzt);
		tv_wellcome = (TextView) findViewById(R.id.myzt_tv_wellcome);
		lv_position = (ListView) findViewById(R.id.myzt_lv_position);
		lv_resume = (ListView) findViewById(R.id.myzt_lv_resume);
		lv_account = (ListView) findViewById(R.id.myzt_lv_account);
		
		// A cache colour hint of 0 is transparent, so a scrolling list does not paint a solid
		// block over the layout background.
		lv_position.setCacheColorHint(0);
		lv_resume.setCacheColorHint(0);
		lv_account.setCacheColorHint(0);
		
		state = BaseParam.num[4];
		pos = data.getPositionData(BaseParam.num[0], BaseParam.num[1]);
		posManage = data.getResumeData(BaseParam.num[2], BaseParam.num[3], BaseParam.num[4]);
		account = data.getAccountData();
		
		// Each row map feeds "title" and "info" into the two TextViews of myzt_listitem.
		// MyItemClickListener reads the same map's "method" key to choose the action.
		posAdapt = new SimpleAdapter(this, 
				pos, 
				R.layout.myzt_listitem, 
				new String[]{"title","info"},
				new int[]{R.id.title,R.id.info});
		lv_position.setAdapter(posAdapt);
		lv_position.setOnItemClickListener(new MyItemClickListener());
		
		posManageAdapt = new SimpleAdapter(this, 
				posManage, 
				R.layout.myzt_listitem, 
				new String[]{"title","info"},
				new int[]{R.id.title,R.id.info});
		lv_resume.setAdapter(posManageAdapt);
		lv_resume.setOnItemClickListener(new MyItemClickListener());
		
		accountAdapt = new SimpleAdapter(this, 
				account, 
				R.layout.myzt_listitem, 
				new String[]{"title","info"},
				new int[]{R.id.title,R.id.info});
		lv_account.setAdapter(accountAdapt);
		lv_account.setOnItemClickListener(new MyItemClickListener());
		
		// Uses the user name stored in MyApplication at login, not the form field, because this
		// path can run after the activity is recreated.
		tv_wellcome.setText("欢迎您:"+app.getUserName());
	}
	
	/**
	 * 没有登陆
	 */
	public void init()
	{
		// Unlike changeSkin, this path applies the skin unconditionally, because a fresh layout
		// has just been inflated with its default backgrounds.
		setContentView(R.layout.myzt_login);
		lay_reg = (LinearLayout) findViewById(R.id.mtzt_lay_reg);
		btn_login = (Button) findViewById(R.id.myzt_btn_login);
		et_username = (EditText) findViewById(R.id.myzt_et_name);
		et_password = (EditText) findViewById(R.id.myzt_et_psw);
		ck_checkbox = (CheckBox) findViewById(R.id.myzt_checkbox);
		myzt_lay_back = (ScrollView) findViewById(R.id.myzt_lay_back);
		
		isLogin = true;
		
		SharedPreferences settings2 = getSharedPreferences("skin", MODE_PRIVATE);
		String skintype = settings2.getString("skintype", "0");
		if(skintype.equals("0"))
		{
			btn_login.setBackgroundResource(R.drawable.btn_0);
			myzt_lay_back.setBackgroundResource(R.drawable.backc_0);
		}
		else if(skintype.equals("1"))
		{
			btn_login.setBackgroundResource(R.drawable.btn_1);
			myzt_lay_back.setBackgroundResource(R.drawable.backc_1);
		}
		else if(skintype.equals("2"))
		{
			btn_login.setBackgroundResource(R.drawable.btn_2);
			myzt_lay_back.setBackgroundResource(R.drawable.backc_2);
		}
		else if(skintype.equals("3"))
		{
			btn_login.setBackgroundResource(R.drawable.btn_3);
			myzt_lay_back.setBackgroundResource(R.drawable.backc_3);
		}    
		else if(skintype.equals("4"))
		{   
			btn_login.setBackgroundResource(R.drawable.btn_4);
			myzt_lay_back.setBackgroundResource(R.drawable.backc_4);
		}
		
		// The saved password is AES-encrypted with BaseParam.AES_SEED. If decrypting throws, only
		// the stack trace is printed and password keeps whatever it held before.
		SharedPreferences settings = getSharedPreferences("login",MODE_PRIVATE);
		ck_checkbox.setChecked(settings.getBoolean("autoLogin", false));
		try {
			password = AESEncryptor.decrypt(BaseParam.AES_SEED, settings.getString("password", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		username = settings.getString("username", "");
		ck_checkbox.setChecked(settings.getBoolean("autoLogin", false));
		et_username.setText(username);
		et_password.setText(password);
		
		// Creates the dialog up front, so progressDialog is not null when a handler branch first
		// dismisses it.
		progressDialog = dia.getLoginDialog(this);
		
		lay_reg.setOnClickListener(new Reg_listener());
		btn_login.setOnClickListener(new Login_listener());
		ck_checkbox.setOnClickListener(new AtuoLogin_listener());
	}
	
	/**
	 * 注销
	 */
	public void initLoginOut()
	{
		// The logout path inflates the same login form as init, but it also clears the login state
		// in MyApplication. Without that, onStart and onResume would switch straight back to the
		// logged-in view.
		setContentView(R.layout.myzt_login);
		isLogin = true;//退出登陆用的那个主界面是通过这个区分的
		lay_reg = (LinearLayout) findViewById(R.id.mtzt_lay_reg);
		btn_login = (Button) findViewById(R.id.myzt_btn_login);
		et_username = (EditText) findViewById(R.id.myzt_et_name);
		et_password = (EditText) findViewById(R.id.myzt_et_psw);
		ck_checkbox = (CheckBox) findViewById(R.id.myzt_checkbox);
		myzt_lay_back = (ScrollView) findViewById(R.id.myzt_lay_back);
		
		// The skin mapping here matches init: "0" to "4" select btn_N and backc_N, and other
		// values change nothing.
		SharedPreferences settings2 = getSharedPreferences("skin", MODE_PRIVATE);
		String skintype = settings2.getString("skintype", "0");
		if(skintype.equals("0"))
		{
			btn_login.setBackgroundResource(R.drawable.btn_0);
			myzt_lay_back.setBackgroundResource(R.drawable.backc_0);
		}
		else if(skintype.equals("1"))
		{
			btn_login.setBackgroundResource(R.drawable.btn_1);
			myzt_lay_back.setBackgroundResource(R.drawable.backc_1);
		}
		else if(skintype.equals("2"))
		{
			btn_login.setBackgroundResource(R.drawable.btn_2);
			myzt_lay_back.setBackgroundResource(R.drawable.backc_2);
		}
		else if(skintype.equals("3"))
		{
			btn_login.setBackgroundResource(R.drawable.btn_3);
			myzt_lay_back.setBackgroundResource(R.drawable.backc_3);
		}    
		else if(skintype.equals("4"))
		{   
			btn_login.setBackgroundResource(R.drawable.btn_4);
			myzt_lay_back.setBackgroundResource(R.drawable.backc_4);
		}
		
		// The saved credentials are put back in the form, so logging in again only needs the
		// button. The decrypt failure is handled the same way as in init.
		SharedPreferences settings = getSharedPreferences("login",MODE_PRIVATE);
		try {
			password = AESEncryptor.decrypt(BaseParam.AES_SEED, settings.getString("password", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		username = settings.getString("username", "");
		ck_checkbox.setChecked(settings.getBoolean("autoLogin", false));
		et_username.setText(username);
		et_password.setText(password);
		
		// A fresh handler is made here, so replies to threads that were started before logout go
		// to the old handler and not to this one.
		myHandler = new MyHandler();
		
		lay_reg.setOnClickListener(new Reg_listener());
		btn_login.setOnClickListener(new Login_listener());
		ck_checkbox.setOnClickListener(new AtuoLogin_listener());
		
		app = (MyApplication) getApplication();
		app.setMyztact(this);
		app.setLOGIN_STATE(false);//设置未登陆状态
	}
	
	
	/**
	 * dia and myHandler must exist before init() runs, because init calls dia.getLoginDialog and
	 * the listeners hand myHandler to request threads.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("启动MyJobAct-oncreate>>>>");
		myHandler = new MyHandler();
		app = (MyApplication) getApplication();
		app.setMyztact(this);
		dia = new GetDialog();
		System.out.println("app.isLOGIN_STATE():"+app.isLOGIN_STATE());
		// The first layout is chosen from the application-wide login flag, so a user who is
		// already logged in never sees the form.
		if(app.isLOGIN_STATE())
			initLoginOn();
		else
			init();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Covers the case where the login happened while this activity was paused. The form is
		// showing, but the application already reports a login.
		if(isLogin && app.isLOGIN_STATE())
			initLoginOn();
		
		changeSkin();
	}
	/**
	 * 每次进来都刷新状态
	 */
	@Override
	protected void onStart()
	{
		// Android calls onStart before onResume, so both may run the same switch one after the
		// other. Once the first call clears isLogin, the second does nothing.
		super.onStart();
		
		if(isLogin && app.isLOGIN_STATE())
			initLoginOn();
		
		changeSkin();
		
		// Sends the count request quietly. The reply key is COUNTPOS+"REF" rather than COUNTPOS,
		// so MyHandler takes the branch that updates rows in place, with no progress dialog and no
		// rebuild of the view. It is sent on the login form too, and then the handler only stores
		// BaseParam.num.
		initArray();
		param.add("userid");
		value.add(app.getUserId_2());
		param.add("sign");
		value.add(app.getMd5kdy());
		SoapRequestThreadPerson thread = new SoapRequestThreadPerson(
				BaseParam.COUNTPOS,
				BaseParam.COUNTPOS+"REF", 
				myHandler, param,value);
		new Thread(thread).start();
	}
	/**
	 * 点中自动登陆
	 */
	private class AtuoLogin_listener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
				
			// The checkbox state is written to the "login" preferences at once, without waiting
			// for a login.
			if(ck_checkbox.isChecked())
				autoLogin = true;
			else
				autoLogin = false;
			SharedPreferences settings = getSharedPreferences("login",MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("autoLogin", autoLogin).commit();
		}
	}
	/**
	 * 登陆事件监听
	 *
	 */
	private class Login_listener implements View.OnClickListener
	{
	
			@Override
			public void onClick(View v) {
				// The typed values are kept in the username and password fields. MyHandler reads
				// them after the server replies, to store them in MyApplication and the
				// preferences.
				username = et_username.getText().toString();
				password = et_password.getText().toString();
				
				// getText().toString() gives "" for an empty field. In that case an inline error
				// is set and nothing is sent.
				if(username.equals("") || username == null)
					et_username.setError("账号不能为空");
				else if(password.equals("") || password == null)
					et_password.setError("密码不能为空");
				else
				{
					// The reply comes back under PER_LOGIN. The progress dialog stays up through
					// the COUNTPOS request that follows it, and the result_cou branch dismisses
					// it.
					initArray();
					param.add("account");
					value.add(username);
					param.add("pwd");
					value.add(password);
					progressDialog = dia.getLoginDialog(MyZtAct.this);
					progressDialog.show();
					
					SoapRequestThreadPerson thread = new SoapRequestThreadPerson(BaseParam.PER_LOGIN,
							BaseParam.PER_LOGIN,
							myHandler, param,value);
					new Thread(thread).start();
				}
			}
	}
	
	/**
	 * 用户注册事件监听
	 */
	private class Reg_listener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) {
			// A new registration dialog is built on every click, and the et_reg_* fields are
			// rebound to that dialog's views.
			LayoutInflater factory = LayoutInflater.from(MyZtAct.this);//把dialog_reg.xml加载进这个Java文件 
            final View vi = factory.inflate(R.layout.dialog_reg, null);//用来获得相关控件
            
			dialogReg = new AlertDialog.Builder(MyZtAct.this)
			.setTitle("用户注册")
			.setView(vi)
			.setPositiveButton("注册", new DialogInterface.OnClickListener() {
				
					public void onClick(DialogInterface dialog, int whichButton) {
						//先让对话框保持显示,输入有误时不关闭
						if(dialog != null)
						{
							try
							{
								// Through reflection, the mShowing field of the dialog's
								// superclass is set to false. The automatic dismiss after a button
								// press then sees the dialog as already hidden and leaves it open,
								// so the inline errors stay visible. If this throws, the stack
								// trace is printed and the dialog closes as usual.
								Field field = dialog.getClass().getSuperclass() .getDeclaredField( "mShowing" );
								field.setAccessible(true);
								field.set(dialog, false);
							}
							catch ( Exception ex )
							{
								ex.printStackTrace();
							}
						}

						email = et_reg_email.getText().toString();
						username = et_reg_username.getText().toString();
						password = et_reg_pwd.getText().toString();
						String repwd = et_reg_repwd.getText().toString();
						
						// The checks run in order and only the first failure gets an error. For
						// example, a valid email, an empty user name and an empty password mark
						// only the user name field.
						if(email.equals("") || email == null)
							et_reg_email.setError("邮箱不能为空");
						else if(!Check.checkEmail(email))
							et_reg_email.setError("邮箱格式错误");
						else if(username.equals("") || username == null)
							et_reg_username.setError("用户名不能为空");
						else if(password.equals("") || password == null)
							et_reg_pwd.setError("密码不能为空");
						else if(repwd.equals("") || repwd == null)
							et_reg_repwd.setError("密码不能为空");
						else if(!password.equals(repwd))
							et_reg_repwd.setError("两次密码不一致");
						else
						{
							try
							{
								// mShowing is set back to true first, so dismiss really closes the
								// dialog.
								Field field = dialog.getClass().getSuperclass() .getDeclaredField( "mShowing" );
								field.setAccessible(true);
								field.set(dialog, true);
								dialog.dismiss();
							}
							catch ( Exception ex )
							{
								ex.printStackTrace();
							}
							
							// The typed username and password stay in the fields. A "1" reply then
							// reuses them for an automatic PER_LOGIN request.
							initArray();
							param.add("account");
							value.add(username);
							param.add("pwd");
							value.add(password);
							param.add("email");
							value.add(email);
							
							SoapRequestThreadPerson thread = new SoapRequestThreadPerson(BaseParam.PER_REGISTE,
									BaseParam.PER_REGISTE,
									myHandler, 
									param,
									value);
							new Thread(thread).start();
							progressDialog = dia.getLoginDialog(MyZtAct.this);
							progressDialog.show();
						}
					}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
					public void onClick(DialogInterface dialog, int which) {
						try
						{
							// The positive button may have left mShowing false, so it is set back
							// to true here before dismiss can close the dialog.
							Field field = dialog.getClass().getSuperclass() .getDeclaredField( "mShowing" );
							field.setAccessible(true);
							field.set(dialog, true);
							dialog.dismiss();
						}
						catch ( Exception ex )
						{
							ex.printStackTrace();
						}
					}
				
			
			}).create();
			
			// The views are looked up after create() but before show(). The positive handler reads
			// these fields only when it is clicked.
			et_reg_email = (EditText) vi.findViewById(R.id.myzt_reg_email);
			et_reg_username = (EditText) vi.findViewById(R.id.myzt_reg_username);
			et_reg_pwd = (EditText) vi.findViewById(R.id.myzt_reg_pwd);
			et_reg_repwd = (EditText) vi.findViewById(R.id.myzt_reg_repwd);
			dialogReg.show();
		}

	}
	
	private class MyItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The row map's "method" string selects the action. Values outside 1 to 7 match no
			// case and do nothing.
			String listId = ((Map<?, ?>) arg0.getAdapter().getItem(arg2)).get("method").toString();
			
			// Cases 1 to 4 share these paging parameters: page "1" with BaseParam.PAGE_SIZE_INIT
			// rows, and the same userid and sign.
			initArray();
			param.add("userid");
			value.add(app.getUserId_2());
			param.add("currentPage");
			value.add("1");
			param.add("pageSize");
			value.add(BaseParam.PAGE_SIZE_INIT);
			param.add("sign");
			value.add(app.getMd5kdy());
			
			switch(Integer.parseInt(listId))
			{
			case 1:		
				
				SoapRequestThreadPerson thread = new SoapRequestThreadPerson(
						BaseParam.APPLYEDPOS,
						BaseParam.APPLYEDPOS, 
						myHandler, 
						param,
						value);
				new Thread(thread).start();
				progressDialog = dia.getLoginDialog(MyZtAct.this);
				progressDialog.show();
				break;
			case 2:
				SoapRequestThreadPerson thread2 = new SoapRequestThreadPerson(
						BaseParam.COLLECTEDPOS,
						BaseParam.COLLECTEDPOS, 
						myHandler, 
						param,
						value);
				new Thread(thread2).start();
				progressDialog = dia.getLoginDialog(MyZtAct.this);
				progressDialog.show();
				
				break;
			case 3:
				SoapRequestThreadPerson thread3 = new SoapRequestThreadPerson(
						BaseParam.SEERESUME,
						BaseParam.SEERESUME, 
						myHandler, 
						param,
						value);
				new Thread(thread3).start();
				progressDialog = dia.getLoginDialog(MyZtAct.this);
				progressDialog.show();
				break;
			case 4:
				SoapRequestThreadPerson thread4 = new SoapRequestThreadPerson(
						BaseParam.INTERVIEWPOS,
						BaseParam.INTERVIEWPOS, 
						myHandler, 
						param,
						value);
				new Thread(thread4).start();
				progressDialog = dia.getLoginDialog(MyZtAct.this);
				progressDialog.show();
				
				break;
			case 5:
				// The resume-info request takes no paging, so the shared lists are rebuilt with
				// userid and sign only. The RESUMESTATE reply opens the resume-refresh dialog.
				initArray();
				param.add("userid");
				value.add(app.getUserId_2());
				param.add("sign");
				value.add(app.getMd5kdy());
				
				SoapRequestThreadPerson thread5 = new SoapRequestThreadPerson(
						BaseParam.RESUMESTATE,
						BaseParam.RESUMESTATE, 
						myHandler, 
						param,
						value);
				new Thread(thread5).start();
				progressDialog = dia.getLoginDialog(MyZtAct.this);
				progressDialog.show();
				
				break;
			case 6:
				LayoutInflater factory2 = LayoutInflater.from(MyZtAct.this);//把dialog_updatepwd.xml加载进这个Java文件 
				final View vi2 = factory2.inflate(R.layout.dialog_updatepwd, null);//用来获得相关控件
				AlertDialog.Builder dialog2 = new AlertDialog.Builder(MyZtAct.this);
				dialog2.setTitle("密码修改");
				dialog2.setView(vi2);
				
				// These fields are bound before the dialog is shown, and the positive handler
				// reads them on each click.
				et_updatepwd_oldpwd = (EditText) vi2.findViewById(R.id.myzt_updatepwd_oldpwd);
				et_updatepwd_newpwd = (EditText) vi2.findViewById(R.id.myzt_updatepwd_newpwd);
				et_updatepwd_renewpwd = (EditText) vi2.findViewById(R.id.myzt_updatepwd_renewpwd);
								
				dialog2.setPositiveButton("修改", new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface dialog, int whichButton) {
							if(dialog != null)
							{
								try
								{
									// The same mShowing trick as in registration keeps the dialog
									// open while an input error is shown.
									Field field = dialog.getClass().getSuperclass() .getDeclaredField( "mShowing" );
									field.setAccessible(true);
									field.set(dialog, false);
								}
								catch ( Exception ex )
								{
									ex.printStackTrace();
								}
							}
							
							oldpwd = et_updatepwd_oldpwd.getText().toString();
							newpwd = et_updatepwd_newpwd.getText().toString();
							renewpwd = et_updatepwd_renewpwd.getText().toString();
							
							// The checks run in this order: old password empty, new empty, repeat
							// empty, new and repeat differ, and old password different from
							// app.getPassword(). That last check is made on the device, before any
							// request is sent.
							if(oldpwd.equals("") || oldpwd == null)
								et_updatepwd_oldpwd.setError("原密码不能为空");
							else if(newpwd.equals("") || newpwd == null)
								et_updatepwd_newpwd.setError("新密码不能为空");
							else if(renewpwd.equals("") || renewpwd == null)
								et_updatepwd_renewpwd.setError("新密码不能为空");
							else if(!newpwd.equals(renewpwd))
								et_updatepwd_renewpwd.setError("两次密码不一致");
							else if(!app.getPassword().equals(oldpwd))
								et_updatepwd_oldpwd.setError("原密码不正确");
							else
							{
								try
								{
									Field field = dialog.getClass().getSuperclass() .getDeclaredField( "mShowing" );
									field.setAccessible(true);
									field.set(dialog, true);
									dialog.dismiss();
								}
								catch ( Exception ex )
								{
									ex.printStackTrace();
								}
								
								// newpwd stays in the field, so that after a "1" reply the handler
								// can save it encrypted and store it in MyApplication.
								initArray();
								param.add("userid");
								value.add(((MyApplication) getApplication()).getUserId_2());
								param.add("oldPwd");
								value.add(oldpwd);
								param.add("newPwd");
								value.add(newpwd);
								param.add("sign");
								value.add(app.getMd5kdy());
								
								SoapRequestThreadPerson thread6 = new SoapRequestThreadPerson(
										BaseParam.UPPWD,
										BaseParam.UPPWD, 
										myHandler, 
										param,
										value);
								new Thread(thread6).start();
								progressDialog = dia.getLoginDialog(MyZtAct.this);
								progressDialog.show();
							}
						}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface dialog, int which) {
							try
							{
								// mShowing is set back to true, so the dismiss below closes the
								// dialog even after a failed positive press.
								Field field = dialog.getClass().getSuperclass() .getDeclaredField( "mShowing" );
								field.setAccessible(true);
								field.set(dialog, true);
							}
							catch ( Exception ex )
							{
								ex.printStackTrace();
							}
							dialog.dismiss();
						}
					
				
				}).show();
				
				break;
			case 7:
				// choice is reset to the current state first. Pressing confirm without touching
				// the list then resends the current status.
				choice = state;
				new AlertDialog.Builder(MyZtAct.this)
				.setTitle("请选择简历状态")
				.setSingleChoiceItems(
						BaseParam.resumeState, 
						Integer.parseInt(state), 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the choice is kept here. Nothing is sent until the
								// confirm button is pressed, and state changes only once the
								// server has saved it.
								choice = which+"";
							}
						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the status in choice. state changes only in the SETRESUME branch
						// of the handler after a "1" reply.
						initArray();
						param.add("userid");
						value.add(((MyApplication) getApplication()).getUserId_2());
						param.add("status");
						value.add(choice);
						param.add("sign");
						value.add(app.getMd5kdy());
						SoapRequestThreadPerson thread7 = new SoapRequestThreadPerson(
								BaseParam.SETRESUME,
								BaseParam.SETRESUME, 
								myHandler, 
								param,
								value);
						new Thread(thread7).start();
						progressDialog = dia.getLoginDialog(MyZtAct.this);
						progressDialog.show();
					}
				})
				.setNegativeButton("取消", null)
				.show();
				break;
			}
		}
	}
	
	private class MyHandler extends Handler
	{
		
		@Override
		public void handleMessage(Message msg) {
			// One message can carry several keys, and each non-null key runs its own branch in the
			// order below. Only the registration-success and silent-refresh branches can end the
			// call early with return.
			super.handleMessage(msg);
			msg.getData();
			Bundle b = msg.getData();
			String result_login = b.getString(BaseParam.PER_LOGIN);//登陆验证 0:登陆失败 404:网络异常 else 成功
			String result_cou = b.getString(BaseParam.COUNTPOS);//获取数字 0:登陆失败 404:网络异常 else 成功
			String redult_cou_ref = b.getString(BaseParam.COUNTPOS+"REF");//获取莫个人中心中的数字没有加载框,注意这个
			String result_reg = b.getString(BaseParam.PER_REGISTE);//注册 0:操作失败 404:网络异常 1:注册成功 2:用户名已注册 3:Email已注册
			
			String apply = b.getString(BaseParam.APPLYEDPOS);//已申请职位
			String collect = b.getString(BaseParam.COLLECTEDPOS);//我收藏的职位
			String seeresume = b.getString(BaseParam.SEERESUME);//谁看过我的简历
			String inter = b.getString(BaseParam.INTERVIEWPOS);//谁邀请我面试
			
			String resumestate = b.getString(BaseParam.SETRESUME);//设置简历状态
			String result_pwd = b.getString(BaseParam.UPPWD);//修改密码 1:成功 else 失败
			String result_resumeState = b.getString(BaseParam.RESUMESTATE);//获取简历状态 0或空:简历不完整 404:网络异常 9:身份验证失败 else 状态值
			
			String result_refResume = b.getString(BaseParam.REFRESUME);//简历刷新
			
			//简历刷新,1:成功 9:身份验证失败 404:网络异常 else 失败
			
			if(result_login != null)
			{
				if("0".equals(result_login))
				{
					Toast.makeText(MyZtAct.this, R.string.login_fail, Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				}
				else if("404".equals(result_login))
				{
					Toast.makeText(MyZtAct.this,R.string.connweb_fail,  Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				}
				else
				{
					// A successful reply has the form "id~sign". For "1024~ab12", temp[0] "1024"
					// becomes the user id and temp[1] "ab12" the sign that later requests send as
					// "sign".
					String[] temp = result_login.split("~");
					/**
					 * 登陆成功后把ID和签名放进application中使用
					 */
					app.setUserId(temp[0]);
					app.setMd5kdy(temp[1]);
					app.setUserName(username);
					app.setPassword(password);
					
					initArray();
					param.add("userid");
					value.add(app.getUserId_2());
					param.add("sign");
					value.add(temp[1]);
					// The reply key is plain COUNTPOS, so the reply goes to the result_cou branch,
					// which ends the login. The progress dialog is still showing at that point.
					SoapRequestThreadPerson thread = new SoapRequestThreadPerson(
							BaseParam.COUNTPOS,
							BaseParam.COUNTPOS, 
							myHandler, 
							param,
							value);
					new Thread(thread).start();
				}
			}
			if(redult_cou_ref != null)
			{
				// This branch serves the quiet refresh from onStart, so it shows short toasts and
				// never touches progressDialog. A RESULT_NULL reply is ignored.
				if("0".equals(redult_cou_ref))
					Toast.makeText(MyZtAct.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
				else if("404".equals(redult_cou_ref))
					Toast.makeText(MyZtAct.this,R.string.connweb_fail,  Toast.LENGTH_SHORT).show();
				else if(BaseParam.RESULT_NULL.equals(redult_cou_ref))
				{
					//数据为空时不做处理
				}
				else
				{
					if(redult_cou_ref.equals("9"))
						Toast.makeText(MyZtAct.this,"身份验证失败",  Toast.LENGTH_LONG).show();
					else 
					{
						// The counts are cached even while the login form is showing, and
						// initLoginOn uses them later. return leaves handleMessage, so no later
						// branch runs for this message.
						BaseParam.num = redult_cou_ref.split(",");
						if(isLogin)//注销的时候不做下面的更新
							return;
						state = BaseParam.num[4];
						
						//更新已申请的职位
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("method", "1");
						map.put("title", "我申请的职位");
						map.put("info", "共"+BaseParam.num[0]+"条");
						pos.set(0, map);
						posAdapt.notifyDataSetChanged();
						BaseParam.isApplyChange = false;
						
						//更新收藏职位
						Map<String, Object> map2 = new HashMap<String, Object>();
						map2.put("method", "2");
						map2.put("title", "我收藏的职位");
						map2.put("info", "共"+BaseParam.num[1]+"条");
						pos.set(1, map2);
						posAdapt.notifyDataSetChanged();
						BaseParam.isCollChange = false;
						
						//更新看过简历
						Map<String, Object> map3 = new HashMap<String, Object>();
						map3.put("method", "3");
						map3.put("title", "谁看过我的简历");
						map3.put("info", "共"+BaseParam.num[3]+"条");
						posManage.set(0, map3);
						posManageAdapt.notifyDataSetChanged();
						BaseParam.isSeeChange = false;
						
						//更新通知面试的职位
						Map<String, Object> map4 = new HashMap<String, Object>();
						map4.put("method", "4");
						map4.put("title", "谁邀请我面试");
						map4.put("info", "共"+BaseParam.num[2]+"条");
						posManage.set(1, map4);
						posManageAdapt.notifyDataSetChanged();
						BaseParam.isInterChange = false;
					}
				}
			}
			if(result_cou != null)
			{
				// This reply ends the login that the PER_LOGIN branch started, so the dialog shown
				// at login is closed here for every outcome.
				progressDialog.dismiss();
				if("0".equals(result_cou))
				{
					Toast.makeText(MyZtAct.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
				}
				else if("404".equals(result_cou))
				{
					Toast.makeText(MyZtAct.this,R.string.connweb_fail,  Toast.LENGTH_SHORT).show();
				}
				else if(result_cou.equals("9"))
				{
					Toast.makeText(MyZtAct.this,"身份验证失败",  Toast.LENGTH_LONG).show();
				}
				else
				{
					// LOGIN_STATE is set first, so onStart and onResume treat the user as logged
					// in from now on. The credentials are saved only after this second request
					// succeeds.
					app = (MyApplication) getApplication();
					app.setLOGIN_STATE(true);
					String pwd = password;
					//密码先做AES加密,再保存到SharedPreferences
					try {
						pwd = AESEncryptor.encrypt(BaseParam.AES_SEED,pwd);
					} catch (Exception e) {
						e.printStackTrace();
					}
					SharedPreferences settings = getSharedPreferences("login",MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("username", username);
					editor.putString("password", pwd);
					editor.commit();
					
					isLogin = false;
					// This builds the same view as initLoginOn, but from the reply just received
					// and with the typed user name, which MyApplication also now holds.
					setContentView(R.layout.myzt);
					tv_wellcome = (TextView) findViewById(R.id.myzt_tv_wellcome);
					lv_position = (ListView) findViewById(R.id.myzt_lv_position);
					lv_resume = (ListView) findViewById(R.id.myzt_lv_resume);
					lv_account = (ListView) findViewById(R.id.myzt_lv_account);
					
					lv_position.setCacheColorHint(0);
					lv_resume.setCacheColorHint(0);
					lv_account.setCacheColorHint(0);
					
					BaseParam.num = result_cou.split(",");
					state = BaseParam.num[4];
					pos = data.getPositionData(BaseParam.num[0], BaseParam.num[1]);
					posManage = data.getResumeData(BaseParam.num[2], BaseParam.num[3], BaseParam.num[4]);
					account = data.getAccountData();
					
					posAdapt = new SimpleAdapter(
							MyZtAct.this, 
							pos, 
							R.layout.myzt_listitem, 
							new String[]{"title","info"},
							new int[]{R.id.title,R.id.info});
					lv_position.setAdapter(posAdapt);
					lv_position.setOnItemClickListener(new MyItemClickListener());
					
					posManageAdapt = new SimpleAdapter(
							MyZtAct.this, 
							posManage, 
							R.layout.myzt_listitem, 
							new String[]{"title","info"},
							new int[]{R.id.title,R.id.info});
					lv_resume.setAdapter(posManageAdapt);
					lv_resume.setOnItemClickListener(new MyItemClickListener());
					
					accountAdapt = new SimpleAdapter(
							MyZtAct.this, 
							account, 
							R.layout.myzt_listitem, 
							new String[]{"title","info"},
							new int[]{R.id.title,R.id.info});
					lv_account.setAdapter(accountAdapt);
					lv_account.setOnItemClickListener(new MyItemClickListener());
					
					tv_wellcome.setText("欢迎您:"+username);
				}
			}
			if(result_reg != null)//注册 1:成功后自动登陆 其余显示提示信息
			{
				progressDialog.dismiss();
				if("0".equals(result_reg))
					Toast.makeText(MyZtAct.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
				else if("404".equals(result_reg))
				{
					Toast.makeText(MyZtAct.this,R.string.connweb_fail,  Toast.LENGTH_SHORT).show();
				}
				else
				{
					// On a "1" reply, autoLogin is stored as true and a PER_LOGIN request is sent
					// with the registered credentials. return skips the toast at the end of the
					// branch. Other codes become a message, and unknown codes are shown as
					// received.
					if(result_reg.equals("1"))
					{
						SharedPreferences settings = getSharedPreferences("login",MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("autoLogin", true).commit();
						
						initArray();
						param.add("account");
						value.add(username);
						param.add("pwd");
						value.add(password);
						result_reg = "注册成功";
						Toast.makeText(MyZtAct.this, result_reg, 
								Toast.LENGTH_SHORT).show();
						Toast.makeText(MyZtAct.this,"正在登录...",  Toast.LENGTH_SHORT).show();
						
						SoapRequestThreadPerson thread = new SoapRequestThreadPerson(BaseParam.PER_LOGIN,
								BaseParam.PER_LOGIN,
								myHandler, param,value);
						new Thread(thread).start();
						progressDialog = dia.getLoginDialog(MyZtAct.this);
						progressDialog.show();
						
						return;
					}
					else if(result_reg.equals("0"))
						result_reg = "操作失败";
					else if(result_reg.equals("2"))
						result_reg = "该用户名已注册,建议使用邮箱作为用户名";
					else if(result_reg.equals("3"))
						result_reg = "Email已注册";
					Toast.makeText(MyZtAct.this, result_reg, 
							Toast.LENGTH_SHORT).show();
				}
			}
			
			if(result_resumeState != null)//获取简历状态 0或空:简历不完整 404:网络异常 else 状态值
			{
				// Both "0" and RESULT_NULL mean an incomplete resume. Only "404", "9" and a real
				// "time,phone,email" reply reach the branches below.
				if("0".equals(result_resumeState) || BaseParam.RESULT_NULL.equals(result_resumeState))
				{
					Toast.makeText(MyZtAct.this, "您的简历不完整,请到示例招聘网进行完善", Toast.LENGTH_LONG).show();
				}
				else if("404".equals(result_resumeState))
					Toast.makeText(MyZtAct.this,"网络连接失败",  Toast.LENGTH_SHORT).show();
				else if(result_resumeState.equals("9"))
					Toast.makeText(MyZtAct.this,"身份验证失败",  Toast.LENGTH_SHORT).show();
				else if(BaseParam.RESULT_NULL.equals(result_resumeState))
					Toast.makeText(MyZtAct.this,"简历获取失败",  Toast.LENGTH_SHORT).show();
				else
				{
					// A successful reply is "time,phone,email". Index 0 fills the last refresh
					// time, 1 the phone and 2 the email.
					String[] resumeInfo = result_resumeState.split(",");
					
					// The refresh dialog is built here from the reply, so it opens only after the
					// server has sent the current time, phone and email.
					LayoutInflater factory = LayoutInflater.from(MyZtAct.this);//把myzt_resumeref.xml加载进这个Java文件 
					final View vi = factory.inflate(R.layout.myzt_resumeref, null);//用来获得相关控件
					AlertDialog.Builder dialog = new AlertDialog.Builder(MyZtAct.this);
					dialog.setTitle("简历刷新");
					dialog.setView(vi);
					
					et_refresume_phone = (EditText) vi.findViewById(R.id.myzt_et_resumeref_phone);
					tv_refresume_time = (TextView) vi.findViewById(R.id.myzt_et_resumeref_time);
					et_refresume_email = (EditText) vi.findViewById(R.id.myzt_et_resumeref_email);
					
					tv_refresume_time.setText(resumeInfo[0]);
					et_refresume_phone.setText(resumeInfo[1]);
					et_refresume_email.setText(resumeInfo[2]);
									
					dialog.setPositiveButton("刷新", new DialogInterface.OnClickListener() {
						
							public void onClick(DialogInterface dialog, int whichButton) {
								if(dialog != null)
								{
									try
									{
										Field field = dialog.getClass().getSuperclass() .getDeclaredField( "mShowing" );
										field.setAccessible(true);
										field.set(dialog, false);
									}
									catch ( Exception ex )
									{
										ex.printStackTrace();
									}
								}
								
								String phone = et_refresume_phone.getText().toString();
								String myemail = et_refresume_email.getText().toString();
								
								// Only the first failure gets an error, in this order: empty
								// phone, phone format, email format, then empty email.
								if(phone.equals(""))
									et_refresume_phone.setError("号码不能为空");
								else if(!Check.chekPhone(phone))
									et_refresume_phone.setError("号码格式错误");
								else if(!Check.checkEmail(myemail))
									et_refresume_email.setError("邮箱格式错误");
								else if(myemail.equals(""))
									et_refresume_email.setError("邮箱不能为空");
								else
								{
									try
									{
										Field field = dialog.getClass().getSuperclass() .getDeclaredField( "mShowing" );
										field.setAccessible(true);
										field.set(dialog, true);
										dialog.dismiss();
									}
									catch ( Exception ex )
									{
										ex.printStackTrace();
									}
									// The REFRESUME reply is handled by the result_refResume
									// branch below, which also dismisses the new progress dialog.
									initArray();
									param.add("userid");
									value.add(((MyApplication) getApplication()).getUserId_2());
									param.add("phoneNum");
									value.add(phone);
									param.add("email");
									value.add(myemail);
									param.add("sign");
									value.add(app.getMd5kdy());
									
									SoapRequestThreadPerson thread5 = new SoapRequestThreadPerson(
											BaseParam.REFRESUME,
											BaseParam.REFRESUME, 
											myHandler, 
											param,
											value);
									new Thread(thread5).start();
									progressDialog = dia.getLoginDialog(MyZtAct.this);
									progressDialog.show();
								}
							}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
							public void onClick(DialogInterface dialog, int which) {
								try
								{
									Field field = dialog.getClass().getSuperclass() .getDeclaredField( "mShowing" );
									field.setAccessible(true);
									field.set(dialog, true);
								}
								catch ( Exception ex )
								{
									ex.printStackTrace();
								}
								dialog.dismiss();
							}
						
					
					}).show();
				}
				// Runs for every outcome of this branch, after the refresh dialog has been shown.
				// The dialog closed here is the one shown by list case 5.
				progressDialog.dismiss();
			}
			
			if(result_refResume != null)
			{
				// "1" means success, "9" an identity check failure and "404" a network error. Any
				// other reply is shown as a failed refresh.
				if("404".equals(result_refResume))
					Toast.makeText(MyZtAct.this,R.string.connweb_fail,  Toast.LENGTH_SHORT).show();
				else if("1".equals(result_refResume))
					Toast.makeText(MyZtAct.this,"简历刷新成功",  Toast.LENGTH_LONG).show();
				else if(result_refResume.equals("9"))
					Toast.makeText(MyZtAct.this,"身份验证失败",  Toast.LENGTH_LONG).show();
				else
					Toast.makeText(MyZtAct.this,"简历刷新失败",  Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
			}
			
			if(apply != null)
			{
				progressDialog.dismiss();
				// "-1" and RESULT_NULL both mean an empty list. Any other reply goes unchanged as
				// the "xmlString" extra to the activity that displays it.
				if(apply.equals("-1") || BaseParam.RESULT_NULL.equals(apply))
				{
					Toast.makeText(MyZtAct.this, "您还没有申请任何职位", Toast.LENGTH_LONG).show();
				}
				else if(apply.equals("404"))
				{
					Toast.makeText(MyZtAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
				}
				else if(apply.equals("9"))
				{
					Toast.makeText(MyZtAct.this, "身份验证失败", Toast.LENGTH_LONG).show();
				}
				else
				{
					Bundle bundle = new Bundle();
					bundle.putString("xmlString", apply);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass( MyZtAct.this,MyZt_ApplyPosAct.class);
					startActivity(intent);
				}
			}
			
			if(collect != null)
			{
				progressDialog.dismiss();
				// Same codes as the applied-positions branch. The reply is handed to
				// MyZt_CollectedPosAct.
				if(collect.equals("-1") || BaseParam.RESULT_NULL.equals(collect))
					Toast.makeText(MyZtAct.this, "您还没有收藏任何职位", Toast.LENGTH_LONG).show();
				else if(collect.equals("404"))
					Toast.makeText(MyZtAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
				else if(collect.equals("9"))
					Toast.makeText(MyZtAct.this, "身份验证失败", Toast.LENGTH_LONG).show();
				else
				{
					Bundle bundle = new Bundle();
					bundle.putString("xmlString", collect);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass( MyZtAct.this,MyZt_CollectedPosAct.class);
					startActivity(intent);
				}
			}
			
			if(seeresume != null)
			{
				progressDialog.dismiss();
				// Same codes again. The reply is handed to MyZt_SeeResumeAct.
				if(seeresume.equals("-1") || BaseParam.RESULT_NULL.equals(seeresume))
					Toast.makeText(MyZtAct.this, "您的简历还没有被查看过", Toast.LENGTH_LONG).show();
				else if(seeresume.equals("404"))
					Toast.makeText(MyZtAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
				else if(seeresume.equals("9"))
					Toast.makeText(MyZtAct.this, "身份验证失败", Toast.LENGTH_LONG).show();
				else
				{
					Bundle bundle = new Bundle();
					bundle.putString("xmlString", seeresume);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass( MyZtAct.this,MyZt_SeeResumeAct.class);
					startActivity(intent);
				}
			}
			
			if(inter != null)
			{
				progressDialog.dismiss();
				// Same codes again. The reply is handed to MyZt_InterPosAct.
				if(inter.equals("-1") || BaseParam.RESULT_NULL.equals(inter))
					Toast.makeText(MyZtAct.this, "您暂时没有面试通知", Toast.LENGTH_LONG).show();
				else if(inter.equals("404"))
					Toast.makeText(MyZtAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
				else if(inter.equals("9"))
					Toast.makeText(MyZtAct.this, "身份验证失败", Toast.LENGTH_LONG).show();
				else
				{
					Bundle bundle = new Bundle();
					bundle.putString("xmlString", inter);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass( MyZtAct.this,MyZt_InterPosAct.class);
					startActivity(intent);
				}
			}
			
			if(result_pwd != null)
			{
				// Only "1" counts as success. The new password is then stored encrypted in the
				// preferences and in MyApplication, so the local old-password check in case 6
				// compares against it next time.
				if(result_pwd.equals("1"))
				{
					String pwd = newpwd;
					//密码先做AES加密,再保存到SharedPreferences
					try {
						pwd = AESEncryptor.encrypt(BaseParam.AES_SEED,pwd);
					} catch (Exception e) {
						e.printStackTrace();
					}
					SharedPreferences settings = getSharedPreferences("login",MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("password", pwd);
					editor.commit();
					app.setPassword(newpwd);
					result_pwd = "密码修改成功";
				}
				else
					result_pwd = "密码修改失败";
				Toast.makeText(MyZtAct.this, result_pwd, Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
			}
			if(resumestate != null)
			{
				// Only "1" updates the status row and state. Otherwise both keep their old
				// values.
				if(resumestate.equals("1"))
				{
					state = choice;
					String s = "状态获取失败";
					// state is now the choice saved from the status dialog. 0, 1 and 2 map to
					// the three status labels. Any other value keeps the failure text.
					if("0".equals(state))
						s = "完全公开";
					else if("1".equals(state))
						s = "完全保密";
					else if("2".equals(state))
						s = "联系方式保密";
					resumestate = "简历状态设置成功";
					
					//更新我的简历状态
					Map<String, Object> map5 = new HashMap<String, Object>();
					map5.put("method", "7");
					map5.put("title", "我的简历状态");
					map5.put("info", s);
					posManage.set(2, map5);
					posManageAdapt.notifyDataSetChanged();
				}
				else
					resumestate = "简历状态设置失败";
				Toast.makeText(MyZtAct.this, resumestate, Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
			}
			 
		}
		
	}
}
