/*
 * Shows job search results handed over as XML by the previous screen, loads further pages as the
 * list is scrolled to the bottom, and lets the user refine the search from a sliding drawer, open
 * a job's details, or apply for or collect checked jobs. Each network call runs a
 * SoapRequestThreadPos or SoapRequestThreadPerson on a new thread, built from parallel param and
 * value lists. Every reply returns to the single MyHandler, which picks its branch by which bundle
 * key is present. listMap and isSelected are shared with the adapter, and currentPage, condition,
 * end and isNext coordinate paging.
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
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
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

public class Search_ResultAct extends Activity {

	private SlidingDrawer mdrawer;// 滑动层
	private Button mbutton;// 按钮
	private LinearLayout lay;
	private LinearLayout lay_searchResult;
	/**
	 * Checkbox state per row, keyed by row index from 0 and given to the adapter. The menu actions
	 * read it to find checked rows, so its keys must match listMap positions.
	 */
	private Map<Integer, Boolean> isSelected;
	private Button btn_search;// 按钮搜索
	private TextView tv_num;// 显示搜索结果个数
	private TextView tv_title;// 显示 职位搜索 标题
	private ListView lv_result;
	/**
	 * Filled by each menu action with the indexes of the checked rows; its size decides whether
	 * applying is allowed.
	 */
	private ArrayList<Integer> delId = null;// 选中项的位置序列
	/**
	 * Kept as a string because it is sent as a request value; a bottom scroll raises it by one
	 * before asking for that page.
	 */
	private String currentPage = "1";
	/**
	 * Row data in the form the adapter reads: one map per result, with keys name, id, company,
	 * time and area.
	 */
	private ArrayList<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	private List<Search_ResultVo> list = new ArrayList<Search_ResultVo>();// 数据
	/**
	 * Names of the request parameters; value holds their values at the same indexes. initArray
	 * replaces both before each request is built.
	 */
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();
	private SearchResultAdapt resultAdapt;
	/**
	 * Total hit count shown in tv_num, taken from the parsed rows.
	 */
	private String totalCount;
	private ProgressDialog progressDialog;
	public MyApplication app;
	private GetDialog dia = new GetDialog();
	/**
	 * Set false when a page reply is 404 or RESULT_NULL, which stops further scroll requests; a
	 * successful drawer search sets it true again.
	 */
	private boolean isNext = true;// 分页
	/**
	 * This is false while a page request is in flight. Page replies that arrive while it is true
	 * belong to an earlier search and are dropped.
	 */
	private boolean end = true;
	private View loadingView;
	private static final int APPLY_POSITION = Menu.FIRST;
	private static final int STOR_POSITION = Menu.FIRST + 1;
	/**
	 * Condition sent with each scroll page request. It starts as the value passed from the
	 * previous screen and is replaced by each drawer search.
	 */
	private String condition;// 保存条件

	// 聚焦
	private ArrayAdapter<CharSequence> adapter;
	private Spinner sp_age;
	private Spinner sp_knowledge;
	private Spinner sp_experience;
	private Spinner sp_sex;
	/**
	 * Collects the codes picked in the four spinners; the search button appends its
	 * getHeighCondition() to baseCondition.
	 */
	private SearchConditionVo conditionVo = new SearchConditionVo();
	private MyHandler myHandler;
	/**
	 * Fixed part of the condition from the previous screen. Each drawer search starts again from
	 * it, so refinements replace earlier ones rather than stacking.
	 */
	private String baseCondition;

	/**
	 * Finds the views, applies the saved skin and wires the drawer, search button and spinners. It
	 * must run after setContentView and before anything fills the list.
	 */
	private void init() {
		mdrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		mbutton = (Button) findViewById(R.id.handle);
		lay = (LinearLayout) findViewById(R.id.slidingdrawer_content);
		lv_result = (ListView) findViewById(R.id.searchresult_lv_result);
		tv_title = (TextView) findViewById(R.id.myzt_tv_searchresult);
		tv_num = (TextView) findViewById(R.id.myzt_tv_searchresult_num);
		tv_title.setText("职位搜索");
		btn_search = (Button) findViewById(R.id.searchresult_btn_search);
		lay_searchResult = (LinearLayout) findViewById(R.id.searchresult_lay_content);

		// 皮肤设置
		SharedPreferences skin = getSharedPreferences("skin", MODE_PRIVATE);
		// A missing key falls back to "0"; a value other than "0" to "4" matches no branch and
		// leaves the layout's own backgrounds.
		String skintype = skin.getString("skintype", "0");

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

		// One listener object serves all three drawer callbacks.
		DriverListener dri = new DriverListener();
		mdrawer.setOnDrawerOpenListener(dri);
		mdrawer.setOnDrawerCloseListener(dri);
		mdrawer.setOnDrawerScrollListener(dri);
		mdrawer.setSelected(false);

		btn_search.setOnClickListener(new BtnOnclickListener());

		// The adapter field is reused, but each call creates a new adapter, so every spinner keeps
		// its own.
		adapter = ArrayAdapter.createFromResource(this, R.array.age,
				android.R.layout.simple_spinner_item);
		sp_age = (Spinner) this.findViewById(R.id.search_sp_age);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_age.setAdapter(adapter);
		// Each spinner listener writes one code into conditionVo, so the drawer search always
		// sends the latest picks.
		sp_age.setOnItemSelectedListener(new SpanItemSelectedListener_Age());

		adapter = ArrayAdapter.createFromResource(this, R.array.knowledge,
				android.R.layout.simple_spinner_item);
		sp_knowledge = (Spinner) this.findViewById(R.id.search_sp_knowledge);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_knowledge.setAdapter(adapter);
		sp_knowledge
				.setOnItemSelectedListener(new SpanItemSelectedListener_Education());

		adapter = ArrayAdapter.createFromResource(this, R.array.experience,
				android.R.layout.simple_spinner_item);
		sp_experience = (Spinner) this.findViewById(R.id.search_sp_experience);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_experience.setAdapter(adapter);
		sp_experience
				.setOnItemSelectedListener(new SpanItemSelectedListener_Exper());

		adapter = ArrayAdapter.createFromResource(this, R.array.sex,
				android.R.layout.simple_spinner_item);
		sp_sex = (Spinner) this.findViewById(R.id.search_sp_sex);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_sex.setAdapter(adapter);
		sp_sex.setOnItemSelectedListener(new SpanItemSelectedListener_Sex());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("启动Search_ResultAct-oncreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.search_result);
		init();
		app = (MyApplication) getApplication();
		progressDialog = dia.getLoginDialog(this);

		// 获得从上个界面传来的序列化字符串
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The first page of results arrives in xmlString as an XML fragment; XML_TITLE is put in
		// front of it before parsing.
		String xmlString = bundle.getString("xmlString");
		baseCondition = bundle.getString("basicCondition");
		condition = bundle.getString("condition");
		// Created on the thread running onCreate, the main thread, so replies posted from worker
		// threads are handled there and may update views.
		myHandler = new MyHandler();

		// 解析xml
		list = XmlParse.parseXmlSearchResult(BaseParam.XML_TITLE + xmlString);

		// 加载底部提示布局
		loadingView = LayoutInflater.from(this).inflate(R.layout.load, null);
		// Loading row shown below the results; it is removed once no more pages can come.
		lv_result.addFooterView(loadingView);

		// Shows the first page; a null parse result leaves the list empty and tv_num unset.
		mySetAdapt(list);//设置适配器
		lv_result.setOnItemClickListener(new ListViewOnclickListener());
		lv_result.setOnScrollListener(new MyonScrollListener());

	}

	// 设置适配器
	public void mySetAdapt(List<Search_ResultVo> list) {
		// Builds a fresh listMap, isSelected and adapter, so it replaces the shown rows instead of
		// extending them and clears every check. Used for the first page and for each drawer
		// search.
		if (list != null) {
			listMap = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = null;
			for (Search_ResultVo s : list) {
				map = new HashMap<String, Object>();
				// Each field is turned into a String with + ""; id is stored as returned and later
				// read back with toString.
				map.put("name", s.getName() + "");
				map.put("id", s.getId());
				map.put("company", s.getCompany() + "");
				map.put("time", s.getTime() + "");
				map.put("area", s.getArea() + "");
				listMap.add(map);
				// The count comes from the last row parsed. With an empty list the loop never runs
				// and the previous totalCount stays, which is why the empty-result branch sets it
				// to "0" first.
				totalCount = s.getTotal();
			}
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < listMap.size(); i++) {
				isSelected.put(i, false);
			}

			// The adapter holds these same listMap and isSelected objects, so later appends to
			// them appear after notifyDataSetChanged.
			resultAdapt = new SearchResultAdapt(this, listMap, isSelected);
			resultAdapt.notifyDataSetChanged();
			lv_result.setAdapter(resultAdapt);
			tv_num.setText("共 " + totalCount + " 条");
		}
	}

	/**
	 * Appends another page to the listMap and isSelected that the current adapter holds; it relies
	 * on mySetAdapt having created them and resultAdapt.
	 */
	public void mySetAdaptUpdate(List<Search_ResultVo> list) {
		if (list != null) {
			Map<String, Object> map = null;
			for (Search_ResultVo s : list) {
				map = new HashMap<String, Object>();
				map.put("name", s.getName() + "");
				map.put("id", s.getId());
				map.put("company", s.getCompany() + "");
				map.put("time", s.getTime() + "");
				map.put("area", s.getArea() + "");
				listMap.add(map);
				totalCount = s.getTotal();
			}
			// Adds unchecked entries only for the new rows. With 10 rows already and a page of 10
			// more, keys 10 to 19 become false and existing checks stay.
			for (int i = isSelected.size(); i < listMap.size(); i++) {
				isSelected.put(i, false);
			}
			resultAdapt.notifyDataSetChanged();
			tv_num.setText("共 " + totalCount + " 条");
		}
	}

	// 按钮的监听事件
	private class BtnOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Starts a drawer search for page 1. The reply comes back under the key result_height,
			// so the handler replaces the list instead of appending to it.
			initArray();
			param.add("params");
			// Appended to baseCondition, not to condition, so each drawer search starts from the
			// base condition again.
			value.add(baseCondition + conditionVo.getHeighCondition());// 搜索条件
			param.add("currentPage");
			value.add("1");
			param.add("pageSize");
			// Paging restarts from page 1 for the new condition. A page of the old condition still
			// in flight is dropped when it arrives, because end is true again.
			currentPage = "1";
			end = true;
			value.add(BaseParam.PAGE_SIZE_INIT);

			// 进行请求
			SoapRequestThreadPos thread = new SoapRequestThreadPos(
					BaseParam.POSFILTER, "result_height", myHandler, param, value);
			new Thread(thread).start();
			// Later scroll pages send this condition, so they follow the new search.
			condition = baseCondition + conditionVo.getHeighCondition();

			// 对话框显示
			progressDialog = dia.getLoginDialog(Search_ResultAct.this);
			// The result_height branch of the handler dismisses it for every kind of reply.
			progressDialog.show();
		}
	}

	// 滑动界面的监听事件
	private class DriverListener implements SlidingDrawer.OnDrawerOpenListener,
			SlidingDrawer.OnDrawerCloseListener, SlidingDrawer.OnDrawerScrollListener {
		@Override
		public void onDrawerClosed() {
			// The handle shows the open image while closed and the close image while open.
			mbutton.setBackgroundResource(R.drawable.slidingdrawer_open);
		}

		@Override
		public void onDrawerOpened() {
			mbutton.setBackgroundResource(R.drawable.slidingdrawer_close);
		}

		@Override
		public void onScrollEnded() {
		}

		@Override
		public void onScrollStarted() {
		}
	}

	// 菜单1,2
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items are in group 1; onOptionsItemSelected tells them apart by these ids.
		menu.add(1, APPLY_POSITION, 1, R.string.searchresult_applyposition);
		menu.add(1, STOR_POSITION, 2, R.string.searchresult_storeposition);
		return super.onCreateOptionsMenu(menu);
	}

	// 菜单监听
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each call starts with an empty delId and id, so the selection is read afresh from
		// isSelected.
		delId = new ArrayList<Integer>();
		StringBuffer id = new StringBuffer();
		// When not logged in, the saved account and the decrypted password go to a login prompt,
		// and the chosen menu action is not run; the user must pick it again after logging in.
		if (!app.isLOGIN_STATE()) { // 判断是否已经登录
			String pwd = "";
			SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
			try {
				// If decryption throws, the trace is printed and the empty password is passed on.
				pwd = AESEncryptor.decrypt(BaseParam.AES_SEED, settings.getString("password",""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String username = settings.getString("username", "");// 得到账号
			GetDialog dia = new GetDialog(this, myHandler, app, progressDialog,
					username, pwd);
			dia.sureDialog();
		} else {
			switch (item.getItemId()) {
			case APPLY_POSITION:
				// Collects the id of every checked row as a ",id" piece.
				for (int i = 0; i < isSelected.size(); i++) {
					if (isSelected.get(i)) {
						id.append("," + listMap.get(i).get("id").toString());
						delId.add(i);
					}
				}
				// Applying allows one checked row; more than one only shows a message and sends
				// nothing.
				if (delId.size() > 1) {
					Toast.makeText(this, "对不起,每次只能申请一个职位",
							Toast.LENGTH_LONG).show();
				} else {
					if (delId.size() > 0) {
						initArray();
						param.add("userId");
						// The logged-in user id and sign from MyApplication go with the request.
						value.add(((MyApplication) getApplication())
								.getUserId_2());// userId
						param.add("posId");
						// substring(1) drops the leading comma: rows with ids 11 and 15 give
						// ",11,15", which is sent as "11,15", and a single ",11" becomes "11".
						value.add(id.toString().substring(1, id.length()));// posId
						param.add("sign");
						value.add(((MyApplication) getApplication()).getMd5kdy());// userSign
						SoapRequestThreadPos threadPos = new SoapRequestThreadPos(
								BaseParam.POSAPPLY, BaseParam.POSAPPLY, myHandler,
								param, value);
						new Thread(threadPos).start();
						progressDialog = dia.getLoginDialog(this);
						progressDialog.show();
					} else {
						Toast.makeText(this, "请选择要申请的项", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case STOR_POSITION:
				for (int i = 0; i < isSelected.size(); i++) {
					if (isSelected.get(i)) {
						id.append("," + listMap.get(i).get("id").toString());
						delId.add(i);
					}
				}
				// Unlike applying, collecting sends every checked id in one request.
				if (delId.size() > 0) {
					initArray();
					param.add("userId");
					value.add(((MyApplication) getApplication()).getUserId_2());// userId
					param.add("posId");
					value.add(id.toString().substring(1, id.length()));// posId
					param.add("sign");
					value.add(((MyApplication) getApplication()).getMd5kdy());// userSign
					SoapRequestThreadPos threadPos = new SoapRequestThreadPos(
							BaseParam.POSCOLLECT, BaseParam.POSCOLLECT,
							myHandler, param, value);
					new Thread(threadPos).start();
					progressDialog = dia.getLoginDialog(this);
					progressDialog.show();
				} else {
					Toast.makeText(this, "请选择要收藏的项", Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	// ///////////////////////////////////////////////////////LIST监听
	private class ListViewOnclickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 底部的加载行没有数据，点击时不处理
			if (parent.getAdapter().getItem(position) == null) {
				return;
			}
			progressDialog = dia.getLoginDialog(Search_ResultAct.this);
			progressDialog.show();
			Adapter adapt = parent.getAdapter();
			// The row map's id is sent as posId; the POSDETAIL reply opens the detail screen.
			String jobId = ((Map) adapt.getItem(position)).get("id").toString();

			initArray();
			param.add("posId");
			value.add(jobId);

			SoapRequestThreadPos thread = new SoapRequestThreadPos(
					BaseParam.POSDETAIL, BaseParam.POSDETAIL, myHandler, param,
					value);
			new Thread(thread).start();
		}
	}

	/**
	 * New lists replace the old ones instead of clearing them, so the lists already handed to a
	 * started request are not changed here.
	 */
	public void initArray() {
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
	}

	// 聚焦的监听
	public class SpanItemSelectedListener_Age implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The choice 不限 sends an empty age code; any other choice sends its position, so
			// position 3 sends "3".
			String getChoice = "不限";
			if (getChoice.equals(parent.getItemAtPosition(position).toString())) {
				conditionVo.setAgeCode("");
			} else {
				conditionVo.setAgeCode(position + "");
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public class SpanItemSelectedListener_Education implements
			AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes BaseParam.EDUCATION, so that array needs at least as many
			// entries as R.array.knowledge; EXPERIENCE and SEX below work the same way with their
			// spinners.
			conditionVo.setKnowLedgeCode(BaseParam.EDUCATION[position]);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	public class SpanItemSelectedListener_Exper implements
			AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			conditionVo.setExperienceCode(BaseParam.EXPERIENCE[position]);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	public class SpanItemSelectedListener_Sex implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			conditionVo.setSexCode(BaseParam.SEX[position]);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	// ////////////////处理返回值
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each reply carries its result under one key, and the branches below test each key
			// for null, so the kind of request decides which branch runs.
			Bundle b = msg.getData();
			String result = b.getString(BaseParam.POSFILTER);
			String pos_detail = b.getString(BaseParam.POSDETAIL);
			String appResult_col = b.getString(BaseParam.POSAPPLY);
			String colResult_app = b.getString(BaseParam.POSCOLLECT);
			String result_login = b.getString(BaseParam.PER_LOGIN);// 登陆
			String result_cou = b.getString(BaseParam.COUNTPOS);// 统计结果
			String result_height = b.getString("result_height");//高级搜索

			// For PER_LOGIN, "0" shows a login failure, "404" only closes the dialog, and any
			// other value is read as id~sign.
			if (result_login != null) {// 登陆获取ID
				if ("0".equals(result_login)) {// 错误信息
					Toast.makeText(Search_ResultAct.this, R.string.login_fail,
							Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				} else if ("404".equals(result_login)) {
					progressDialog.dismiss();
				} else {
					// For "123~abc", temp[0] is "123" and temp[1] is "abc". Both are stored in
					// MyApplication and sent with a COUNTPOS request, whose reply is handled in
					// the branch below.
					String[] temp = result_login.split("~");
					app.setUserId(temp[0]);
					app.setMd5kdy(temp[1]);
					initArray();
					param.add("userid");
					value.add(temp[0]);// userId
					param.add("sign");
					value.add(temp[1]);// userSign
					SoapRequestThreadPerson thread = new SoapRequestThreadPerson(
							BaseParam.COUNTPOS, BaseParam.COUNTPOS, myHandler,
							param, value);
					new Thread(thread).start();
				}
			} else {// 其他操作
				// A COUNTPOS reply is only looked at when the same message carried no PER_LOGIN
				// result.
				if (result_cou != null) {// 统计的时候进行登陆
					// 统计请求无论成功失败都关闭登录的进度框
					progressDialog.dismiss();
					if ("0".equals(result_cou)) {
						Toast.makeText(Search_ResultAct.this,
								R.string.login_fail, Toast.LENGTH_SHORT).show();
					} else if ("404".equals(result_cou)) {
						Toast.makeText(Search_ResultAct.this,
								R.string.connweb_fail, Toast.LENGTH_SHORT)
								.show();
					} else if (result_cou.equals("9")) {
						Toast.makeText(Search_ResultAct.this, "身份验证失败",
								Toast.LENGTH_LONG).show();
					} else {
						// Any value other than "0", "404" and "9" counts as a successful login.
						app.setLOGIN_STATE(true);// 设置登陆状态
						// 登陆成功
						Toast.makeText(Search_ResultAct.this, "登陆成功",
								Toast.LENGTH_LONG).show();
						// 存储数据
						String pwd = app.getPassword();
						String username = app.getUserName(); // 获取账号登陆名
						try {
							// Encrypted with the same seed that onOptionsItemSelected uses to
							// decrypt, so the saved pair can fill the next login prompt. If
							// encryption throws, the unencrypted value is saved.
							pwd = AESEncryptor.encrypt(BaseParam.AES_SEED, pwd);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// 获取SharedPreferences对象
						SharedPreferences settings = getSharedPreferences(
								"login", MODE_PRIVATE);
						// 存入数据
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("username", username).putString(
								"password", pwd).commit();
						// The reply is split on commas, so "3,5,0" gives three counts.
						BaseParam.num = result_cou.split(",");// 存入统计的数据
					}
				}
			}// 以上为登陆处理

			// RESULT_NULL or "-1" means no detail. Any other value except "404" is stored in
			// MyApplication before the detail screen is started.
			if (pos_detail != null) {
				if (pos_detail.equals(BaseParam.RESULT_NULL)
						|| pos_detail.equals("-1")) {
					progressDialog.dismiss();
					Toast.makeText(Search_ResultAct.this, "没有您想要的搜索结果",
							Toast.LENGTH_SHORT).show();
				} else if (pos_detail.equals("404")) {// 网络连接失败
					progressDialog.dismiss();
					Toast.makeText(Search_ResultAct.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
				} else {
					app.setJobInfo(pos_detail);
					Intent intent = new Intent();
					intent.setClass(Search_ResultAct.this,
							PositionDetail_SearchAct.class);
					startActivity(intent);
					progressDialog.dismiss();
				}
			}

			// A page reply of "404" or RESULT_NULL stops paging and removes the loading row; any
			// other reply is parsed and appended. end is set true first, so the next bottom scroll
			// may ask again.
			if (result != null && !end) {// 分页加载的列表数据
				end = true;
				if ("404".equals(result)) {
					isNext = false;
					lv_result.removeFooterView(loadingView);
				} else if (result.equals(BaseParam.RESULT_NULL)) {
					isNext = false;
					lv_result.removeFooterView(loadingView);
				} else {
					list = XmlParse.parseXmlSearchResult(BaseParam.XML_TITLE + result);
					mySetAdaptUpdate(list);
				}
			}
			
			// Drawer search reply. On "404" the current rows stay and only the loading row is
			// removed.
			if(result_height != null){
				if ("404".equals(result_height)) {
					Toast.makeText(Search_ResultAct.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
					lv_result.removeFooterView(loadingView);
				} else if (result_height.equals(BaseParam.RESULT_NULL)) {
					Toast.makeText(Search_ResultAct.this, "没有您想要的搜索结果",
							Toast.LENGTH_SHORT).show();
					list = XmlParse
							.parseXmlSearchResult(BaseParam.XML_TITLE + "<root></root>");
					totalCount = "0";
					isNext = false;
					mySetAdapt(list);
					lv_result.removeFooterView(loadingView);
				} else {
					// Paging is enabled again for the new search.
					isNext = true;
					end = true;
					list = XmlParse.parseXmlSearchResult(BaseParam.XML_TITLE + result_height);
					mySetAdapt(list);
				}
				// In all three cases the drawer closes and the dialog is dismissed.
				mdrawer.close();
				progressDialog.dismiss();
			}
			
			if (appResult_col != null) {
				// Apply codes "1" to "13" each show their own message; "0" and any unknown code
				// show the same failure message.
				if ("1".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this, "职位申请操作成功",
							Toast.LENGTH_SHORT).show();
				} else if ("2".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this, "职位已被申请过",
							Toast.LENGTH_SHORT).show();
				} else if ("3".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this, "部分职位已被申请",
							Toast.LENGTH_SHORT).show();
				} else if ("4".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this, "您的简历需要完善",
							Toast.LENGTH_SHORT).show();
				} else if ("5".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this, "申请失败，该职位已停止招聘",
							Toast.LENGTH_SHORT).show();
				} else if ("6".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this,
							"申请失败，您的简历状态不是公开的", Toast.LENGTH_SHORT).show();
				} else if ("7".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this,
							"申请失败，您的学历不符合该职位要求", Toast.LENGTH_SHORT).show();
				} else if ("8".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this,
							"申请失败，您的工作经验不符合要求", Toast.LENGTH_SHORT).show();
				} else if ("9".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this, "申请失败，您还没有登录",
							Toast.LENGTH_SHORT).show();
				} else if ("10".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this, "申请失败，您的性别不符合要求",
							Toast.LENGTH_SHORT).show();
				} else if ("11".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this, "申请失败，您的年龄不符合要求",
							Toast.LENGTH_SHORT).show();
				} else if ("12".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this, "申请失败，该职位已屏蔽了您的简历",
							Toast.LENGTH_SHORT).show();
				} else if ("13".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this,
							"申请失败，同一企业申请的职位不能超过三个", Toast.LENGTH_SHORT).show();
				} else if ("0".equals(appResult_col)) {
					Toast.makeText(Search_ResultAct.this, "职位申请操作失败",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Search_ResultAct.this, "职位申请操作失败",
							Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}

			if (colResult_app != null) {
				// Collect codes "1" to "4" each show their own message; any other value shows a
				// failure.
				if (colResult_app.equals("1")) {
					Toast.makeText(Search_ResultAct.this, "职位收藏操作成功",
							Toast.LENGTH_SHORT).show();
				} else if (colResult_app.equals("2")) {
					Toast.makeText(Search_ResultAct.this, "职位收藏操作失败,该职位已被收藏",
							Toast.LENGTH_SHORT).show();
				} else if (colResult_app.equals("3")) {
					Toast.makeText(Search_ResultAct.this, "部分职位已被收藏",
							Toast.LENGTH_SHORT).show();
				} else if (colResult_app.equals("4")) {
					Toast.makeText(Search_ResultAct.this, "您的简历需要完善",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Search_ResultAct.this, "职位收藏操作失败",
							Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}
		}
	}

	// 监控listview是否滑动到底部了
	private class MyonScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// totalItemCount counts the footer too: 10 rows plus the loading row give 11, so a
			// first visible index of 5 with 6 visible reaches it.
			if (totalItemCount > 0
					&& (firstVisibleItem + visibleItemCount >= totalItemCount)) {
				// Both must hold: isNext says more pages may exist, and end says no page request
				// is pending.
				if (isNext && end) {

					end = false;// 防止重复请求
					// "1" becomes "2" before the request is sent; the number is not lowered again
					// if the reply is an error.
					currentPage = (Integer.parseInt(currentPage) + 1) + "";
					initArray();
					param.add("params");
					value.add(condition);// 搜索条件
					param.add("currentPage");
					value.add(currentPage);
					param.add("pageSize");
					value.add(BaseParam.PAGE_SIZE_INIT);
					// 进行请求
					SoapRequestThreadPos thread = new SoapRequestThreadPos(
							BaseParam.POSFILTER, BaseParam.POSFILTER, myHandler,
							param, value);
					// The reply comes back under the POSFILTER key, so the page branch of the
					// handler appends it.
					new Thread(thread).start();

				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}
}
