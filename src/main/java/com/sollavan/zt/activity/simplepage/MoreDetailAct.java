/*
 * Shows one of three settings screens in a single activity, chosen by the numeric "method" extra:
 * 1 is login and cache state, 2 is the skin picker, and 3 is the about list. The skin choice is
 * saved as "skintype" in the "skin" preferences, and BaseParam flags are raised so other screens
 * reapply it. The auto-login switch is kept in the "login" preferences under "autoLogin". Cache
 * files are sized and deleted through FileReadSave, and the about rows come from the "xmlString"
 * extra parsed by XmlParse. MyHandler turns a help result from a message into a toast or a jump to
 * MoreHelpAct.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.tools.file.FileReadSave;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.simplepage.AboutUsVo;
import com.sollavan.zt.xmlparse.XmlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多设置界面
 * */
public class MoreDetailAct extends Activity{
	
	/**
	 * Raw XML from the "xmlString" extra; only initAbout reads it, turning it into aboutVo.
	 */
	private String xmlString;
	
	private ListView aboutList;
	
	/**
	 * The "method" extra as text; onCreate parses it with Integer.parseInt, so a non-numeric value
	 * throws NumberFormatException before any screen is built.
	 */
	private String methodName;
	
	/**
	 * Created in initLoginState and reused later by the clean button's handler, so it exists only
	 * after screen 1 has been built.
	 */
	FileReadSave rw;
	
	private ScrollView sl_skin;
	
	private Map<String, Object> map;			// 用于listview的Map集合
	/**
	 * Never cleared, so each call to mysetAdaptAbout appends three more rows; onCreate calls
	 * initAbout at most once, which leaves exactly three rows.
	 */
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();	// 用于listview的list集合
	private AboutUsVo aboutVo;
	private SimpleAdapter simpleAdaptAbout;
	
	private Button btn_clean;
	
	private CheckBox ck_loginstate;
	private TextView tv_loginstate;
	private CheckBox ck_searchcondition;
	private CheckBox ck_searchresult;
	private CheckBox ck_school;
	private CheckBox ck_another;
	
	private TextView tv_searchcondition;
	private TextView tv_searchresult;
	private TextView tv_school;
	private TextView tv_another;
	
	private TextView tv0;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv_select;
	private TextView tv_return;
	
	/**
	 * Found only in the more_skin layout; MyOnclickListener writes to it and to tv_select, so it
	 * relies on initSkin having run first.
	 */
	private LinearLayout lay_skin;
	
	/** 判断登录界面的现在的状态 */
	boolean auto;
	
	// 进度条
	private ProgressDialog progressDialog = null;
	
	public MoreDetailAct() {
		
	}
	
	
	/**
	 * 更改皮肤
	 * */
	private class MyOnclickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Starts at "0", so a view id outside the five skin cases changes no background but
			// still saves skin "0" and raises every flag.
			String type = "0";
			// 皮肤设置本地数据保存
			SharedPreferences settings = getSharedPreferences("skin", Context.MODE_PRIVATE);
			Editor editor = settings.edit();
			
			switch (v.getId()) {
			case R.id.tvskin0:
				lay_skin.setBackgroundResource(R.drawable.back0);
				tv_select.setBackgroundResource(R.drawable.btn_search_0);
				type = "0";
				break;
			case R.id.tvskin1:
				lay_skin.setBackgroundResource(R.drawable.back1);
				tv_select.setBackgroundResource(R.drawable.btn_search_1);
				type = "1";
				break;
			case R.id.tvskin2:
				lay_skin.setBackgroundResource(R.drawable.back2);
				type = "2";
				tv_select.setBackgroundResource(R.drawable.btn_search_2);
				break;
			case R.id.tvskin3:
				lay_skin.setBackgroundResource(R.drawable.back3);
				type = "3";
				tv_select.setBackgroundResource(R.drawable.btn_search_3);
				break;
			case R.id.tvskin4:
				lay_skin.setBackgroundResource(R.drawable.back4);
				type = "4";
				tv_select.setBackgroundResource(R.drawable.btn_search_4);
				break;
			}
			// 提交修改
			editor.putString("skintype", type).commit();
			// 更改皮肤，重置
			BaseParam.isSkingChange = true;
			BaseParam.isSearchSkin = true;
			BaseParam.isMyztSkin = true;
			BaseParam.isSchoolSkin = true;
			BaseParam.isFairSkin = true;
			BaseParam.isMoreSkin = true;
		}
	}
	
	
	/**
	 *登录状态界面初始化
	 */
	public void initLoginState() 
	{
		// Replaces the "more" layout set in onCreate; the findViewById calls below only work
		// against this new layout.
		setContentView(R.layout.more_state);

		ck_loginstate = (CheckBox) findViewById(R.id.more_state_ck_login);
		tv_loginstate = (TextView) findViewById(R.id.more_state_tv_login);
		btn_clean = (Button) findViewById(R.id.more_state_btn_clean);
		
		sl_skin = (ScrollView) findViewById(R.id.sl_skin);
		tv_return = (TextView) findViewById(R.id.tvskin_return);
		// 获取皮肤ID
		SharedPreferences skin = getSharedPreferences("skin",Context.MODE_PRIVATE);
		// Defaults to "0" when nothing is saved; any value outside "0" to "4" leaves the scroll
		// view's background as the layout defines it.
		String skintype = skin.getString("skintype", "0");
		// 修改皮肤
		if (skintype.equals("0")) {
			sl_skin.setBackgroundResource(R.drawable.back0);
		}
		else if (skintype.equals("1")) {
			sl_skin.setBackgroundResource(R.drawable.back1);
		}
		else if (skintype.equals("2")) {
			sl_skin.setBackgroundResource(R.drawable.back2);
		}
		else if (skintype.equals("3")) {
			sl_skin.setBackgroundResource(R.drawable.back3);
		}
		else if (skintype.equals("4")) {
			sl_skin.setBackgroundResource(R.drawable.back4);
		}
		
		
/////////////////////获取自动登录信息///////////////////////////////////////
		
		SharedPreferences loginSettings = this.getSharedPreferences("login", MODE_PRIVATE);
		// Defaults to false, so a first run shows "不自动登录" with the box unchecked.
		auto = loginSettings.getBoolean("autoLogin", false);		// 获取自动登录状态
		ck_loginstate.setChecked(auto);
		if(auto){
			tv_loginstate.setText("自动登录");
		}else{
			tv_loginstate.setText("不自动登录");
		}
	
		// The handler toggles the field rather than reading the checkbox, so the label and the
		// saved value follow the field even if the box state drifted from it.
		ck_loginstate.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(auto){
					auto = false;
					tv_loginstate.setText("不自动登录");
				}else{
					auto = true;
					tv_loginstate.setText("自动登录");
				}
				
				// 记录用户的自动登录信息
				SharedPreferences settings = MoreDetailAct.this.getSharedPreferences("login", Context.MODE_PRIVATE);
				Editor editor = settings.edit();
				editor.putBoolean("autoLogin", auto).commit();
			}
			
		});
//////////////////////以上是获取自动登录信息////////////////////////////////////////		
		
////////////////////////以下是获取数据缓冲的大小//////////////////////////////////////
		
		ck_searchcondition = (CheckBox) findViewById(R.id.more_state_ck_searchcondition);
		ck_searchresult = (CheckBox) findViewById(R.id.more_state_ck_searchresult);
		ck_school = (CheckBox) findViewById(R.id.more_state_ck_school);
		ck_another = (CheckBox) findViewById(R.id.more_state_ck_another);	
		
		tv_searchcondition = (TextView) findViewById(R.id.more_state_tv_searchcondition);
		tv_searchresult = (TextView) findViewById(R.id.more_state_tv_searchresult);
		tv_school = (TextView) findViewById(R.id.more_state_tv_school);
		tv_another = (TextView) findViewById(R.id.more_state_tv_another);
		
		rw = new FileReadSave();
		// Each label gets the size FileReadSave reports for one cache file named by a BaseParam
		// constant; the same four calls are repeated after cleaning.
		tv_searchcondition.setText(rw.countFileSize(this, BaseParam.searchcondition));// 计算 搜索条件缓冲区大小
		tv_searchresult.setText(rw.countFileSize(this, BaseParam.searchresult));// 计算 搜索结果缓冲区大小
		tv_school.setText(rw.countFileSize(this, BaseParam.school));// 学校巡回展缓冲区大小
		tv_another.setText(rw.countFileSize(this, BaseParam.another));// 其他缓冲区大小
		
///////////////////////以上是获取数据缓冲的大小//////////////////////////////////////	
		
/////////////////////////已下是清理缓冲的点击事件////////////////////////////////////	
		btn_clean.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// Only the search-condition and search-result caches also raise a BaseParam flag;
				// the school and other caches are just deleted.
				if(ck_searchcondition.isChecked()){				// 搜索条件缓冲区清理
					BaseParam.isConditionClean = true;
					rw.deleteFile(MoreDetailAct.this, BaseParam.searchcondition);
				}
				
				if(ck_searchresult.isChecked()){				// 搜索结果缓冲区清理
					BaseParam.isResultClean = true;
					rw.deleteFile(MoreDetailAct.this, BaseParam.searchresult);
				}
				
				if(ck_school.isChecked()){						// 学校巡回展缓冲区清理
					rw.deleteFile(MoreDetailAct.this, BaseParam.school);
				}
				
				if(ck_another.isChecked()){						// 其他缓冲区清理
					rw.deleteFile(MoreDetailAct.this, BaseParam.another);
				}
				
				// Sizes are recounted after the deletes so the labels show the new values; caches
				// left unchecked keep their old size.
				tv_searchcondition.setText(rw.countFileSize(MoreDetailAct.this, BaseParam.searchcondition));// 计算 搜索条件缓冲区大小
				tv_searchresult.setText(rw.countFileSize(MoreDetailAct.this, BaseParam.searchresult));// 计算 搜索结果缓冲区大小
				tv_school.setText(rw.countFileSize(MoreDetailAct.this, BaseParam.school));// 学校巡回展缓冲区大小
				tv_another.setText(rw.countFileSize(MoreDetailAct.this, BaseParam.another));// 其他缓冲区大小
				Toast.makeText(MoreDetailAct.this, "缓存已清理", Toast.LENGTH_LONG).show();
			}
		});
	
	}
	
	/**
	 * 皮肤界面初始化
	 * */
	public void initSkin() {
		// Swaps in the skin layout; the views below exist only in it, which MyOnclickListener
		// depends on.
		setContentView(R.layout.more_skin);
		
		tv0 = (TextView) findViewById(R.id.tvskin0);// 皮肤1
		tv1 = (TextView) findViewById(R.id.tvskin1);// 皮肤2
		tv2 = (TextView) findViewById(R.id.tvskin2);// 皮肤3
		tv3 = (TextView) findViewById(R.id.tvskin3);// 皮肤4
		tv4 = (TextView) findViewById(R.id.tvskin4);// 皮肤5
		tv_select = (TextView) findViewById(R.id.tvskin_select);
		lay_skin = (LinearLayout) findViewById(R.id.lay_skin);
		tv_return = (TextView) findViewById(R.id.tvskin_return);
		// 获取皮肤ID
		SharedPreferences skin = getSharedPreferences("skin",Context.MODE_PRIVATE);
		// Same lookup as initLoginState, but here the background and the select button are both
		// skinned.
		String skintype = skin.getString("skintype", "0");
		// 修改皮肤
		if(skintype.equals("0")){
			lay_skin.setBackgroundResource(R.drawable.back0);
			tv_select.setBackgroundResource(R.drawable.btn_search_0);
		}else if(skintype.equals("1")){
			lay_skin.setBackgroundResource(R.drawable.back1);
			tv_select.setBackgroundResource(R.drawable.btn_search_1);
		}else if(skintype.equals("2")){
			lay_skin.setBackgroundResource(R.drawable.back2);
			tv_select.setBackgroundResource(R.drawable.btn_search_2);
		}else if(skintype.equals("3")){
			lay_skin.setBackgroundResource(R.drawable.back3);
			tv_select.setBackgroundResource(R.drawable.btn_search_3);
		}else if(skintype.equals("4")){
			lay_skin.setBackgroundResource(R.drawable.back4);
			tv_select.setBackgroundResource(R.drawable.btn_search_4);
		}
		
		
		// 选择皮肤点击事件
		tv0.setOnClickListener(new MyOnclickListener());
		tv1.setOnClickListener(new MyOnclickListener());
		tv2.setOnClickListener(new MyOnclickListener());
		tv3.setOnClickListener(new MyOnclickListener());
		tv4.setOnClickListener(new MyOnclickListener());
		// Each skin tap already saved its choice, so the select and return views only need to
		// close the activity.
		tv_select.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				MoreDetailAct.this.finish();
			}
		});
		tv_return.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				MoreDetailAct.this.finish();
			}
		});
	}
	
	/**
	 * 关于
	 * */
	public void initAbout(){
		setContentView(R.layout.more_about);  				// 设置关于界面
		
		// 获取界面控件
		aboutList = (ListView) findViewById(R.id.more_about_lv);
		// 给界面控件添加事件
		aboutList.setOnItemClickListener(new MyOnItemClick_about());
		
		// 解析和设置关于界面的listview
		aboutVo = XmlParse.parseXmlPosition_AboutUs(xmlString);
		mysetAdaptAbout();	// 设置关于界面的listview
	}
	
	/**
	 * 设置关于界面的设置
	 * */
	public void mysetAdaptAbout()
	{
		System.out.println(aboutVo.toString());
		map = new HashMap<String, Object>();
		// The detail and website rows get an empty "title"; only the phone row carries the bare
		// number there, and MyOnItemClick_about reads it back from that key.
		map.put("title", "");
		map.put("value", aboutVo.getDetail());
		listMap.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", "");
		map.put("value", "公司网址: "+aboutVo.getUrl());
		listMap.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", aboutVo.getPhone());
		map.put("value", "联系电话: "+aboutVo.getPhone());
		listMap.add(map);
		
		//创建适配器
		simpleAdaptAbout = new SimpleAdapter(this, listMap, R.layout.more_about_listitem, 
				new String[]{"value"}, new int[]{R.id.more_about_tv_value});
		//加载适配器
		aboutList.setAdapter(simpleAdaptAbout);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the first setContentView, which is the "more" layout a few lines down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		System.out.println("启动MoreAct>>");
		Intent intent = getIntent(); 
		//通过getExtras()方法取得由上一个界面返回的Bundle对象
		Bundle bundle = intent.getExtras();
		//通过Bundle对象直接取得所需要的数据
		xmlString = bundle.getString("xmlString");
		methodName = bundle.getString("method");
		
		// Acts as the fallback screen; cases 1 to 3 replace it, while any other number leaves it
		// shown.
		setContentView(R.layout.more);
		
		// For example, a "method" of "2" runs initSkin, while "5" falls to default and stays on
		// the "more" layout.
		switch(Integer.parseInt(methodName)){
			case 1:				// 初始化+点击事件（登录状态界面）
				initLoginState();
				break;
			case 2:				// 修改皮肤界面相应
				initSkin();
				break;
			case 3:				// 关于界面（联系方式哪里）
				initAbout();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Only the first back press (repeat count 0) calls finish(); the event is still handed to
	 * super afterward.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK 
             && event.getRepeatCount() == 0) {
            MoreDetailAct.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * 界面listview点击事件集合，关于
	 * */
	private class MyOnItemClick_about implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (position) {
				case 2:
					// Position 2 is the phone row only because mysetAdaptAbout adds the detail,
					// website and phone rows in that order; reordering those rows changes which
					// tap dials.
					Map<?,?> mapChoose = (Map<?, ?>) parent.getAdapter().getItem(position);		// 获取选中项所在行的数据
					String phone = mapChoose.get("title").toString();							// 获取电话号码
					// 拨号事件
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + phone));
					// ACTION_CALL starts the call directly rather than opening the dialer, which
					// needs the CALL_PHONE permission.
					MoreDetailAct.this.startActivity(intent);
					break;
			}
		}
	}
	
	/** 处理线程返回的数据 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			msg.getData();
			Bundle b = msg.getData();
			String result = b.getString(BaseParam.PERSONHELP);							// 获取服务器返回数据
			
			if(result!=null){
				if(BaseParam.RESULT_NULL.equals(result)){
					Toast.makeText(MoreDetailAct.this, "暂无帮助", Toast.LENGTH_SHORT).show();		// 提示
				}else if("404".equals(result)){
					Toast.makeText(MoreDetailAct.this, "网络连接失败", Toast.LENGTH_SHORT).show();	// 提示
				}else if("-1".equals(result)){
					Toast.makeText(MoreDetailAct.this, "暂无帮助", Toast.LENGTH_SHORT).show();		// 提示
				}else{
					// 关闭提示数据框
					if(MoreDetailAct.this.progressDialog!=null){
						// The progress dialog is dismissed only on this branch, just before the
						// new screen opens.
						MoreDetailAct.this.progressDialog.dismiss();
					}
					// 获取xml,跳转页面,数据传递
					Bundle bundle = new Bundle();
					// The result travels under the same "xmlString" key that this activity reads
					// in onCreate.
					bundle.putString("xmlString", result);								// 获取xml
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(MoreDetailAct.this, MoreHelpAct.class);				// 设置跳转界面
					MoreDetailAct.this.startActivity(intent);							// 新界面跳转
				}
			}
			
		}
		
	}	// class end
	
}
