/*
 * Shows a list of campus job search results and lets the user refine, page through, open, apply to
 * and collect those jobs. onCreate parses the result XML passed in the intent extras, turns each
 * result into a map row and builds a parallel row-index-to-checked map that the list adapter
 * shares. The drawer spinners write filter codes into conditionVo, and the search button sends a
 * request tagged "result_height" whose reply replaces the list. Scrolling to the bottom requests
 * the next page, whose reply is appended. Every reply comes back through MyHandler, which acts on
 * whichever result keys are present in the message bundle, while currentPage, isNext and end keep
 * paging to one request at a time.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.SlidingDrawer.OnDrawerScrollListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.popup.GetDialog;
import com.sollavan.zt.tools.file.AESEncryptor;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPerson;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPos;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.base.MyApplication;
import com.sollavan.zt.vo.simplepage.SearchConditionVo;
import com.sollavan.zt.vo.simplepage.Search_ResultVo;
import com.sollavan.zt.widget.adapt.SearchResultAdapt;
import com.sollavan.zt.xmlparse.XmlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class School_ResultAct extends Activity {

	private Button mbutton;
	private SlidingDrawer mdrawer;
	private MyHandler myHandler;
	private ListView lv_result;
	/**
	 * Maps each row index to its checked state; it is passed into SearchResultAdapt, and the menu
	 * handlers read it to find the chosen rows.
	 */
	public Map<Integer, Boolean> isSelected;
	private ArrayList<Map<String, Object>> listMap  = new ArrayList<Map<String,Object>>();
	/**
	 * Menu item ids; onOptionsItemSelected tells apply from collect by comparing the selected
	 * item's id with these.
	 */
	private static final int STOR_POSITION = Menu.FIRST + 1;
	private static final int APPLY_POSITION = Menu.FIRST;
	private TextView tv_title,tv_num;
	/**
	 * Row indexes the user checked, rebuilt on each menu selection; its size decides whether an
	 * apply request may be sent.
	 */
	private ArrayList<Integer> delId = null;
	private GetDialog dia = new GetDialog();
	private ProgressDialog progressDialog;
	private LinearLayout lay;
	private Button btn_search;
	
	private List<Search_ResultVo> list = new ArrayList<Search_ResultVo>();
	private SearchResultAdapt resultAdapt;
	public MyApplication app;
	
	/**
	 * Parallel name/value lists for the next web request, where entry i of param names entry i of
	 * value; initArray must run before filling them.
	 */
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();
	private View loadingView;
	
	private Spinner sp_age,sp_knowledge,sp_experience,sp_sex;
	private ArrayAdapter<CharSequence> adapter;
	private SearchConditionVo conditionVo = new SearchConditionVo();
	
	/**
	 * condition is the full filter string reused by each page request; currentPage is the last
	 * page requested, kept as a decimal string; totalCount is the total reported by the last
	 * parsed result.
	 */
	private String condition,currentPage="1",baseCondition,totalCount;
	/**
	 * isNext turns false once the server reports no further results; end is false while a page
	 * request is outstanding, so scrolling cannot start a second one.
	 */
	private boolean isNext = true,end=true;
	private LinearLayout lay_searchResult;
	
	/**
	 * Binds the views, wires the drawer and search button, applies the saved skin and fills the
	 * four filter spinners; it must run after setContentView and before anything touches these
	 * fields.
	 */
	private void init() {
		mdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);  
		mbutton=(Button) findViewById(R.id.handle);
		lv_result = (ListView) findViewById(R.id.searchresult_lv_result);
		tv_title = (TextView) findViewById(R.id.myzt_tv_searchresult);
		tv_num = (TextView) findViewById(R.id.myzt_tv_searchresult_num);
		tv_title.setText("校园招聘");
		
		btn_search = (Button) findViewById(R.id.searchresult_btn_search);
		lay = (LinearLayout) findViewById(R.id.slidingdrawer_content);
		
		DriverListener dri = new DriverListener();
		mdrawer.setOnDrawerOpenListener(dri);
		mdrawer.setOnDrawerCloseListener(dri);
		mdrawer.setOnDrawerScrollListener(dri);
		
		btn_search.setOnClickListener(new BtnOnclickListener());
		
		//设置背景
		lay_searchResult = (LinearLayout) findViewById(R.id.searchresult_lay_content);
		
		// Skin "0" to "4" picks matching drawables; any other stored value leaves the layout's
		// default backgrounds.
		SharedPreferences shared = getSharedPreferences("skin", MODE_PRIVATE);
		String skintype = shared.getString("skintype", "0");
		if (skintype.equals("0")) {
			btn_search.setBackgroundResource(R.drawable.btn_search_0);
			tv_title.setBackgroundResource(R.drawable.bar_0);
			tv_num.setBackgroundResource(R.drawable.bar_0);
			lay.setBackgroundResource(R.drawable.back0a);
			lay_searchResult.setBackgroundResource(R.drawable.back0);
		} else if (skintype.equals("1")) {
			btn_search.setBackgroundResource(R.drawable.btn_search_1);
			tv_title.setBackgroundResource(R.drawable.bar_1);
			tv_num.setBackgroundResource(R.drawable.bar_1);
			lay.setBackgroundResource(R.drawable.back1a);
			lay_searchResult.setBackgroundResource(R.drawable.back1);
		} else if (skintype.equals("2")) {
			btn_search.setBackgroundResource(R.drawable.btn_search_2);
			tv_title.setBackgroundResource(R.drawable.bar_2);
			tv_num.setBackgroundResource(R.drawable.bar_2);
			lay.setBackgroundResource(R.drawable.back2a);
			lay_searchResult.setBackgroundResource(R.drawable.back2);
		} else if (skintype.equals("3")) {
			btn_search.setBackgroundResource(R.drawable.btn_search_3);
			tv_title.setBackgroundResource(R.drawable.bar_3);
			tv_num.setBackgroundResource(R.drawable.bar_3);
			lay.setBackgroundResource(R.drawable.back3a);
			lay_searchResult.setBackgroundResource(R.drawable.back3);
		} else if (skintype.equals("4")) {
			btn_search.setBackgroundResource(R.drawable.btn_search_4);
			tv_title.setBackgroundResource(R.drawable.bar_4);
			tv_num.setBackgroundResource(R.drawable.bar_4);
			lay.setBackgroundResource(R.drawable.back4a);
			lay_searchResult.setBackgroundResource(R.drawable.back4);
		}
		
		// The single adapter field is reused for each spinner; each spinner keeps its own adapter
		// instance, so overwriting the field is harmless.
		adapter = ArrayAdapter.createFromResource(this,R.array.age,android.R.layout.simple_spinner_item);
		sp_age = (Spinner) findViewById(R.id.search_sp_age);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_age.setAdapter(adapter);
		sp_age.setOnItemSelectedListener(new SpanItemSelectedListener_Age());
		//学历
		adapter = ArrayAdapter.createFromResource(this,R.array.knowledge,android.R.layout.simple_spinner_item);
		sp_knowledge = (Spinner) findViewById(R.id.search_sp_knowledge);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_knowledge.setAdapter(adapter);
		sp_knowledge.setOnItemSelectedListener(new SpanItemSelectedListener_Education());
		//经验
		adapter = ArrayAdapter.createFromResource(this,R.array.experience_school,android.R.layout.simple_spinner_item);
		sp_experience = (Spinner) findViewById(R.id.search_sp_experience);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_experience.setAdapter(adapter);
		sp_experience.setOnItemSelectedListener(new SpanItemSelectedListener_Exper());
		//性别
		adapter = ArrayAdapter.createFromResource(this,R.array.sex,android.R.layout.simple_spinner_item);
		sp_sex = (Spinner) findViewById(R.id.search_sp_sex);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_sex.setAdapter(adapter);
		sp_sex.setOnItemSelectedListener(new SpanItemSelectedListener_Sex());
	}
	
	/**
	 * Swaps the handle button image to match the drawer state; scroll events are ignored.
	 */
	private class DriverListener implements OnDrawerOpenListener ,OnDrawerCloseListener,OnDrawerScrollListener{
		@Override
		public void onDrawerOpened() {
			mbutton.setBackgroundResource(R.drawable.slidingdrawer_close);
		}
		@Override
		public void onDrawerClosed() {
			mbutton.setBackgroundResource(R.drawable.slidingdrawer_open);
		}
		@Override
		public void onScrollEnded() {
		}
		@Override
		public void onScrollStarted() {
		}
	}
	
	/**
	 * 初始化参数和值
	 */
	public void initArray() {
		// New lists are created instead of clearing the old ones, so a list already handed to an
		// earlier request object is not changed by later adds.
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
	}
	
	/**
	 * Replaces all rows: each result becomes a map with name, id, company, time and area, and
	 * every row starts unchecked. For example, 10 results give rows 0 to 9 with isSelected 0 to 9
	 * all false. A null list leaves the screen unchanged.
	 */
	public void mySetAdapt(List<Search_ResultVo> list){
		if(list!=null){
			listMap = new ArrayList<Map<String, Object>>();
			for(Search_ResultVo s : list){
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("name", s.getName()+"");
				map.put("id", s.getId());
				map.put("company", s.getCompany()+"");
				map.put("time", s.getTime()+"");
				map.put("area", s.getArea()+"");
				
				listMap.add(map);
				// The count shown comes from the last result's total; with an empty list the loop
				// does not run and totalCount keeps its previous value.
				totalCount = s.getTotal();
			}
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < listMap.size(); i++) {
				isSelected.put(i,false);
			}
			
			resultAdapt = new SearchResultAdapt(this, listMap, isSelected);
			lv_result.setAdapter(resultAdapt);
			tv_num.setText("共 "+totalCount+" 条");
		}
	}
	
	/**
	 * 添加到原有数据上
	 * @param list
	 */
	public void mySetAdaptUpdate(List<Search_ResultVo> list){
		if(list!=null){
			for(int i=0;i<list.size();i++){
			
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("name", list.get(i).getName()+"");
				map.put("id", list.get(i).getId());
				map.put("company", list.get(i).getCompany()+"");
				map.put("time", list.get(i).getTime()+"");
				map.put("area", list.get(i).getArea()+"");
				
				listMap.add(map);
				totalCount = list.get(i).getTotal();
			}
			// Only the new indexes are added, so earlier checks survive. With 10 existing rows and
			// 10 new ones, keys 10 to 19 are added as false.
			for (int i = isSelected.size(); i < listMap.size(); i++) {
				isSelected.put(i,false);
			}
			
			resultAdapt.notifyDataSetChanged();
			tv_num.setText("共 "+totalCount+" 条");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("启动activi-activityCheckBox-oncreate");
		//去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result);
		init();
		
		app = (MyApplication)getApplication();
		progressDialog = dia.getLoginDialog(School_ResultAct.this);
		
		//获取intent接收的bundle
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		String xmlString = bundle.getString("xmlString");
		//查询条件
		baseCondition = bundle.getString("basicCondition");
		condition = bundle.getString("condition");
		myHandler = new MyHandler();
		
		// The raw XML from the extras is given the shared XML header before parsing, as each later
		// reply is.
		list = XmlParse.parseXmlSearchResult(BaseParam.XML_TITLE+xmlString);
		
		loadingView = LayoutInflater.from(this).inflate(R.layout.load,null);
		// The loading footer is added before mySetAdapt sets the adapter, which older ListView
		// versions require; it adds one extra list position after the data rows.
		lv_result.addFooterView(loadingView);
		
		mySetAdapt(list);
		
		lv_result.setOnItemClickListener(new ListViewOnclickListener());
		lv_result.setOnScrollListener(new MyonScrollListener());
	}

	//创建"申请职位"和"收藏职位"菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items share the Menu.FIRST group, and order values 1 and 2 put apply before
		// collect.
		menu.add(Menu.FIRST, APPLY_POSITION, 1, R.string.searchresult_applyposition);
		menu.add(Menu.FIRST, STOR_POSITION, 2, R.string.searchresult_storeposition);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		delId = new ArrayList<Integer>();
		StringBuffer id = new StringBuffer();
		
		// Without a login, the saved username and AES-decrypted password prefill a login dialog
		// that receives myHandler; if decryption throws, the password stays empty. The menu action
		// itself is not carried out.
		if(!app.isLOGIN_STATE()){
			 //未登录时用保存的账号弹出登录框
				SharedPreferences getPass = getSharedPreferences("login", Activity.MODE_PRIVATE);
				String password ="";
				try {
					password = AESEncryptor.decrypt(BaseParam.AES_SEED, getPass.getString("password",""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				String username = getPass.getString("username", "");
				GetDialog dia = new GetDialog(this,myHandler,app,progressDialog,username,password);
				dia.sureDialog();
			return super.onOptionsItemSelected(item);
		}
		// Each of the two switches handles one item id, so only the branch for the chosen item
		// runs and the shared id buffer and delId are filled once.
		switch(item.getItemId()){
		case APPLY_POSITION:
			for(int i = 0;i<isSelected.size();i++){
				if(isSelected.get(i)){
					// Every id gets a leading comma. Checked rows with ids 31 and 47 give
					// ",31,47", and substring(1) below turns that into "31,47".
					id.append(","+listMap.get(i).get("id").toString());
					delId.add(i);
				}
			}
			// Applying accepts exactly one checked row; two or more show a warning, and none asks
			// the user to choose.
			if(delId.size() > 1){
				Toast.makeText(this, "对不起,每次只能申请一个职位", Toast.LENGTH_LONG).show();
			}else{
				if(delId.size() > 0){
					initArray();
					param.add("userId");
					value.add(((MyApplication)getApplication()).getUserId_2());
					param.add("posId");
					value.add(id.toString().substring(1,id.length()));
					param.add("sign");
					value.add(((MyApplication)getApplication()).getMd5kdy());
					
					SoapRequestThreadPos threadPos = new SoapRequestThreadPos(BaseParam.POSAPPLY,BaseParam.POSAPPLY
							, myHandler,param,value);
					// The request runs on its own thread and its reply comes back to myHandler
					// under the POSAPPLY key; the progress dialog is dismissed there.
					new Thread(threadPos).start();
					progressDialog = dia.getLoginDialog(School_ResultAct.this);
					progressDialog.show();
				}else{
					Toast.makeText(this, "请选择要申请的项", Toast.LENGTH_SHORT).show();
				}
			}
		}
		switch(item.getItemId()){
		case STOR_POSITION:
			for(int i = 0;i<isSelected.size();i++){
				if(isSelected.get(i)){
					id.append(","+listMap.get(i).get("id").toString());
					delId.add(i);
				}
			}
			// Collecting accepts any number of checked rows, sent as one comma-separated posId
			// value.
			if(delId.size() > 0){
				initArray();
				param.add("userId");
				value.add(((MyApplication)getApplication()).getUserId_2());
				param.add("posId");
				value.add(id.toString().substring(1,id.length()));
				param.add("sign");
				value.add(((MyApplication)getApplication()).getMd5kdy());
				
				SoapRequestThreadPos threadPos = new SoapRequestThreadPos(BaseParam.POSCOLLECT,BaseParam.POSCOLLECT
						, myHandler,param,value);
				new Thread(threadPos).start();
				progressDialog = dia.getLoginDialog(School_ResultAct.this);
				progressDialog.show();
			}else{
				Toast.makeText(this, "请选择要收藏的项", Toast.LENGTH_SHORT).show();
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	//设置按钮的监听
	private class BtnOnclickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			
			initArray();
			//是否是应届
			param.add("params");
			// The experience code is forced to "0" before the condition is built, overriding
			// whatever the experience spinner selected.
			conditionVo.setExperienceCode("0");
			value.add(baseCondition+conditionVo.getHeighCondition());
			currentPage = "1";
			param.add("currentPage");
			value.add(currentPage);
			param.add("pageSize");
			value.add(BaseParam.PAGE_SIZE_INIT);
			
			// The "result_height" tag sends the reply to MyHandler's replace branch rather than
			// the append branch used by paging.
			SoapRequestThreadPos thread= new SoapRequestThreadPos(BaseParam.POSFILTER,"result_height",myHandler,param,value);
			new Thread(thread).start();
			// Saves the same combined condition so later page requests repeat this filter.
			condition = baseCondition+conditionVo.getHeighCondition();
			
			progressDialog = dia.getLoginDialog(School_ResultAct.this);
			progressDialog.show();
			
		}
	}
	

	public class SpanItemSelectedListener_Age implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			   // The "不限" entry clears the age filter; any other entry sends its spinner position
			   // as the code, so the resource array order fixes the meaning of each code.
			   if("不限".equals(parent.getItemAtPosition(position).toString())){
				   conditionVo.setAgeCode("");
			   }else{
				   conditionVo.setAgeCode(position+"");
			   }
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
	//学历
	public class SpanItemSelectedListener_Education implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			// Position indexes BaseParam.EDUCATION directly, so that array must list codes in the
			// same order as the knowledge resource array.
			conditionVo.setKnowLedgeCode(BaseParam.EDUCATION[position]);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	//经验
	public class SpanItemSelectedListener_Exper implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			// Same position-to-code lookup against BaseParam.EXPERIENCE, matched to the
			// experience_school resource array.
			conditionVo.setExperienceCode(BaseParam.EXPERIENCE[position]);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
	///性别
	public class SpanItemSelectedListener_Sex implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			// Same position-to-code lookup against BaseParam.SEX, matched to the sex resource
			// array.
			conditionVo.setSexCode(BaseParam.SEX[position]);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	/**
	 * Each reply bundle is checked for every known key, and each present key is handled by its own
	 * block. Only the login and count blocks exclude each other.
	 */
	private class MyHandler extends Handler{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				msg.getData();
				Bundle b = msg.getData();
				
				String result =  b.getString(BaseParam.POSFILTER);
				String pos_detail =  b.getString(BaseParam.POSDETAIL);
				String appResult_col =  b.getString(BaseParam.POSAPPLY);
				String colResult_app =  b.getString(BaseParam.POSCOLLECT);
				String result_login=  b.getString(BaseParam.PER_LOGIN);
				String result_cou=  b.getString(BaseParam.COUNTPOS);
				String result_height =  b.getString("result_height");
				
				if (result_login != null) {
					String temp[];
					// "0" is a failed login and "404" a connection failure; any other reply is
					// read as "userId~sign" and starts a count request with those two values.
					if ("0".equals(result_login)) {
						Toast.makeText(School_ResultAct.this,
								R.string.login_fail, Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					} else if ("404".equals(result_login)) {
						progressDialog.dismiss();
					} else {
						//设置登录成功
						temp = result_login.split("~");
						// temp[0] and temp[1] are stored on the application before the count
						// request, so later apply and collect requests can read the user id and
						// sign from it.
						app.setUserId(temp[0]);
						app.setMd5kdy(temp[1]);
						initArray();
						param.add("userid");
						value.add(temp[0]);
						param.add("sign");
						value.add(temp[1]);
						SoapRequestThreadPerson thread = new SoapRequestThreadPerson(
								BaseParam.COUNTPOS, BaseParam.COUNTPOS, myHandler, param,
								value);
						new Thread(thread).start();
					}
				}else if (result_cou != null) {
					// "0", "404" and "9" are error replies; anything else marks the user logged
					// in.
					if ("0".equals(result_cou)) {
						Toast.makeText(School_ResultAct.this,
								R.string.login_fail, Toast.LENGTH_SHORT).show();
					} else if ("404".equals(result_cou)) {
						Toast.makeText(School_ResultAct.this,
								R.string.connweb_fail, Toast.LENGTH_SHORT).show();
					} else if(result_cou.equals("9")){
						Toast.makeText(School_ResultAct.this, "身份验证失败", Toast.LENGTH_LONG).show();
					}else {
						//登陆成功后保存用户信息，密码加密保存
						app.setLOGIN_STATE(true);
						Toast.makeText(School_ResultAct.this, "登陆成功", Toast.LENGTH_LONG).show();
						String pwd = app.getPassword();
						String username = app.getUserName();
						try {
							// The password is stored AES-encrypted under the same seed that
							// onOptionsItemSelected uses to decrypt it. If encryption throws, the
							// unencrypted value is saved.
							pwd = AESEncryptor.encrypt(BaseParam.AES_SEED, pwd);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
					    SharedPreferences.Editor editor = settings.edit();
					    editor.putString("username", username).putString("password", pwd).commit();
					    
						//解析各项数量
						BaseParam.num = result_cou.split(",");
						progressDialog.dismiss();
					}
				}
				
				if(pos_detail!=null){
					if(pos_detail.equals(BaseParam.RESULT_NULL)){
						progressDialog.dismiss();
						Toast.makeText(School_ResultAct.this, "数据为空", Toast.LENGTH_SHORT).show();
					}else{
						//跳转至职位详细信息
						app.setJobInfo(pos_detail);
						Intent intent = new Intent();
						intent.setClass(School_ResultAct.this, PositionDetail_SearchAct.class);
						startActivity(intent);
						
						progressDialog.dismiss();
					}
				}
				
				if(result!=null){
					// Any page reply, including failures, clears the in-flight flag so scrolling
					// may request again.
					end = true;
					if("404".equals(result)){
						// Steps back so the next scroll asks for the same page. If page 3 fails,
						// currentPage becomes "2" and the next scroll requests 3 again.
						currentPage = (Integer.parseInt(currentPage)-1)+"";//失败的页下次重新请求
						Toast.makeText(School_ResultAct.this, "网络连接失败", Toast.LENGTH_SHORT).show();
						lv_result.removeFooterView(loadingView);
					}else if(result.equals(BaseParam.RESULT_NULL)){
						// An empty page means no more results, so paging stops and the loading
						// footer is removed.
						isNext = false;
						lv_result.removeFooterView(loadingView);
					}else{
						list = XmlParse.parseXmlSearchResult(BaseParam.XML_TITLE+result);
						mySetAdaptUpdate(list);
					}
				}
					
				if(result_height != null){
					if("404".equals(result_height)){
						Toast.makeText(School_ResultAct.this, "网络连接失败", Toast.LENGTH_SHORT).show();
						lv_result.removeFooterView(loadingView);
					}else if(result_height.equals(BaseParam.RESULT_NULL)){
						Toast.makeText(School_ResultAct.this, "没有您想要的搜索结果", Toast.LENGTH_SHORT).show();
						// An empty root parses to an empty list. totalCount is set to "0" first
						// because mySetAdapt's loop will not overwrite it, so the header reads 0.
						list = XmlParse.parseXmlSearchResult(BaseParam.XML_TITLE + "<root></root>");
						totalCount = "0";
						isNext = false;
						mySetAdapt(list);
						lv_result.removeFooterView(loadingView);
					}else{
						// A new filtered result re-enables paging, since an earlier search may
						// have turned isNext off.
						isNext = true;
						end = true;
						list = XmlParse.parseXmlSearchResult(BaseParam.XML_TITLE+result_height);
						mySetAdapt(list);
					}
					
					// The drawer is closed and the dialog dismissed after every filter reply,
					// whatever the outcome.
					mdrawer.close();
					progressDialog.dismiss();
				}
				if(appResult_col!=null){
					 // Each numeric apply code maps to its own message; "0" and any unknown code
					 // both report failure.
					 if("1".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "职位申请操作成功", Toast.LENGTH_SHORT).show();
					}else if("2".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "职位已被申请过", Toast.LENGTH_SHORT).show();
					}else if("3".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "部分职位已被申请", Toast.LENGTH_SHORT).show();
					}else if("4".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "您的简历需要完善", Toast.LENGTH_SHORT).show();
					}else if("5".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "申请失败，该职位已停止招聘", Toast.LENGTH_SHORT).show();
					}else if("6".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "申请失败，您的简历状态不是公开的", Toast.LENGTH_SHORT).show();
					}else if("7".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "申请失败，您的学历不符合该职位要求", Toast.LENGTH_SHORT).show();
					}else if("8".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "申请失败，您的工作经验不符合要求", Toast.LENGTH_SHORT).show();
					}else if("9".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "申请失败，您还没有登录", Toast.LENGTH_SHORT).show();
					}else if("10".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "申请失败，您的性别不符合要求", Toast.LENGTH_SHORT).show();
					}else if("11".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "申请失败，您的年龄不符合要求", Toast.LENGTH_SHORT).show();
					}else if("12".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "申请失败，该职位已屏蔽了您的简历", Toast.LENGTH_SHORT).show();
					}else if("13".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "申请失败，同一企业申请的职位不能超过三个", Toast.LENGTH_SHORT).show();
					}else if("0".equals(appResult_col)){
						Toast.makeText(School_ResultAct.this, "职位申请操作失败", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(School_ResultAct.this, "职位申请操作失败", Toast.LENGTH_SHORT).show();
					}
					
					progressDialog.dismiss();
				}
				
				if(colResult_app != null){
					// Collect codes 1 to 4 have their own messages; anything else reports failure.
					if(colResult_app.equals("1")){
						Toast.makeText(School_ResultAct.this, "职位收藏操作成功", Toast.LENGTH_SHORT).show();
					}else if(colResult_app.equals("2")){
						Toast.makeText(School_ResultAct.this, "职位收藏操作失败,该职位已被收藏", Toast.LENGTH_SHORT).show();
					}else if(colResult_app.equals("3")){
						Toast.makeText(School_ResultAct.this, "部分职位已被收藏", Toast.LENGTH_SHORT).show();
					}else if(colResult_app.equals("4")){
						Toast.makeText(School_ResultAct.this, "您的简历需要完善", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(School_ResultAct.this, "职位收藏操作失败", Toast.LENGTH_SHORT).show();
					}
					progressDialog.dismiss();
				}
			
			}
			
	}
	//listView的条目的选择(get到点击事件)
	private class ListViewOnclickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A tap on the footer gives a position of listMap.size() or beyond, so it is ignored.
			if(position>=listMap.size()) return;//底部的"加载中"行不是职位
			progressDialog = dia.getLoginDialog(School_ResultAct.this);
			progressDialog.show();
			ListView lv_search = (ListView)parent;
			// The adapter returns the row map built in mySetAdapt, whose "id" entry is the job id
			// sent as posId.
			String jobId = ((Map<String,String>)lv_search.getAdapter().getItem(position)).get("id").toString();

			initArray();
			param.add("posId");
			value.add(jobId);
					
			// The reply returns under the POSDETAIL key, which opens the detail screen.
			SoapRequestThreadPos thread = new SoapRequestThreadPos(BaseParam.POSDETAIL,BaseParam.POSDETAIL,myHandler,param,value);
			new Thread(thread).start();
		}
	}		
	
	//分页
	private class MyonScrollListener implements OnScrollListener{
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/**
		 * Loads the next page when the last list position, footer included, comes into view. With
		 * firstVisibleItem 5, visibleItemCount 6 and totalItemCount 11, 5 + 6 >= 11 triggers.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			if(totalItemCount>0){
				//判断是否是最后一个条目
				if(firstVisibleItem+visibleItemCount>=totalItemCount){
					// onScroll fires repeatedly while the bottom is visible; end stays false until
					// the reply arrives, so only one request per page goes out.
					if(isNext && end){
						end = false;
						// The page number is raised before sending, so the handler's 404 branch
						// can lower it again.
						currentPage = (Integer.parseInt(currentPage)+1)+"";
						initArray();
						param.add("params");
						value.add(condition);
						param.add("currentPage");
						value.add(currentPage);
						param.add("pageSize");
						value.add(BaseParam.PAGE_SIZE_INIT);
						
						// Tagged POSFILTER so the reply goes to the append branch and reuses the
						// condition of the last search.
						SoapRequestThreadPos thread= new SoapRequestThreadPos(BaseParam.POSFILTER,BaseParam.POSFILTER,myHandler,param,value);
						new Thread(thread).start();
					}
				}
			}
		}
	}
}
