/*
 * Runs the fair screen's two tabs: a preview (foretell) search that picks a hall, and a position
 * search that picks search type, hall, date and industry and adds a keyword. Each pick or search
 * refills the shared param/value lists and starts a SOAP request thread. MyHandler receives the
 * reply under a key that names the request, then shows a toast, fills a picker dialog or opens a
 * result activity. The type field records the open tab and decides which list, row and id each
 * pick updates. At startup init also requests four previews for hall id -1 to fill lv_new.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.activity.MyActivity;
import com.sollavan.zt.popup.GetDialog;
import com.sollavan.zt.tools.file.FileReadSave;
import com.sollavan.zt.tools.webservice.SoapRequestThreadFair;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPos;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.simplepage.FairForetellVo;
import com.sollavan.zt.vo.simplepage.SearchVocationVo;
import com.sollavan.zt.widget.adapt.SearchVocationAdapt;
import com.sollavan.zt.xmlparse.XmlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展会的类
 */
public class FairAct extends MyActivity {

	private TextView tv_position;
	private TextView tv_foretell;
	private TextView tv_fairtitle;
	private EditText et_key;
	private ListView lv_position;
	private ListView lv_foretell;
	private ListView lv_new;
	private Button btn_search;
	private LinearLayout lay;
	private LinearLayout fair_lay_new;
	private GetDialog dia;
	private ProgressDialog progressDialog = null;
	private MyHandler myHandler;
	private FileReadSave rw;
	/**
	 * Parallel request lists: value.get(i) is the value sent for param.get(i), so every add to one
	 * is paired with an add to the other.
	 */
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();
	// 选择职位限定条件
	// 列表
	private List<Map<String, Object>> listMapPosition = new ArrayList<Map<String, Object>>();;
	// 列表适配器
	private SimpleAdapter positionAdapt = null;
	// 选择展会预告的场馆
	// 列表
	private List<Map<String, Object>> listMapForetell = new ArrayList<Map<String, Object>>();
	// 列表适配器
	private SimpleAdapter foretellAdapt = null;
	/**
	 * "1" means the preview tab and "2" the position tab. The click listeners, the handler and
	 * changeSkin branch on it; other values match none of their branches.
	 */
	private String type = "1";
	// 查职位的场馆id
	private String hillId = "";
	// 查预告展会的场馆id
	private String hillIdFore = "-1";
	// 搜索类型
	private String searchType = "1";
	// 展会最新预告列表
	private List<Map<String, Object>> listMapForetellNew = new ArrayList<Map<String, Object>>();
	private SimpleAdapter FairForetellAdapt;
	/**
	 * Null when the last preview fetch failed or returned nothing. ListViewOnclickListener then
	 * ignores clicks, so the placeholder row cannot start a detail request.
	 */
	private List<FairForetellVo> foretellList = null;
	private View loadingView;
	// dialog
	// 选择场馆
	private AlertDialog dialog_picker;
	/**
	 * Parallel to hillIdList by index. Both are rebuilt each time a hall list arrives, so a picked
	 * row's position maps straight to its id.
	 */
	private ArrayList<String> hillNameList;
	private ArrayList<String> hillIdList;
	// 选择日期
	private ArrayList<String> timeIdList;
	/**
	 * Filled from each date item's getDate, while timeIdList holds its getDatestr, so the dialog
	 * shows one form and the search sends the other.
	 */
	private ArrayList<String> timeNameList;
	private String timeId;
	// 选择行业
	private ArrayList<String> vocationIdList;
	/**
	 * Parallel to vocationIdList by index and rebuilt on every industry reply, whether it came
	 * from the cached file or the network.
	 */
	private ArrayList<String> vocationNameList;
	private String vocationId;
	// 选择类型
	private ArrayList<String> typeNameList;
	/**
	 * Always holds "1" and "2", matching the names 职位名 and 公司名 at the same indexes.
	 */
	private ArrayList<String> typeIdList;

	/**
	 * Reapplies skin drawables only when BaseParam.isFairSkin is set, so it does nothing on most
	 * onStart/onResume calls. It picks the left-tab or middle-tab background from the current
	 * type.
	 */
	private void changeSkin(){
		// 刚由点击其他功能进入，检测皮肤
		if (BaseParam.isFairSkin == true) {
			// Cleared first, so onResume, which runs right after onStart, finds the flag already
			// off and skips a second pass.
			BaseParam.isFairSkin=false;
			// 皮肤配色
			SharedPreferences skin = this.getSharedPreferences("skin",
					MODE_PRIVATE);
			// Defaults to "0" when no skin was saved. Any value other than "0" to "4" leaves the
			// background as it was.
			String skintype = skin.getString("skintype", "0");
			if (skintype.equals("0")) {
				btn_search.setBackgroundResource(R.drawable.btn_0);
				if (type.equals("1")) {
					lay.setBackgroundResource(R.drawable.search_left00);
				} else if (type.equals("2")) {
					lay.setBackgroundResource(R.drawable.search_middle0);
				}
			} else if (skintype.equals("1")) {
				btn_search.setBackgroundResource(R.drawable.btn_1);
				if (type.equals("1")) {
					lay.setBackgroundResource(R.drawable.search_left10);
				} else if (type.equals("2")) {
					lay.setBackgroundResource(R.drawable.search_middle1);
				}
			} else if (skintype.equals("2")) {
				btn_search.setBackgroundResource(R.drawable.btn_2);
				if (type.equals("1")) {
					lay.setBackgroundResource(R.drawable.search_left20);
				} else if (type.equals("2")) {
					lay.setBackgroundResource(R.drawable.search_middle2);
				}
			} else if (skintype.equals("3")) {
				btn_search.setBackgroundResource(R.drawable.btn_3);
				if (type.equals("1")) {
					lay.setBackgroundResource(R.drawable.search_left30);
				} else if (type.equals("2")) {
					lay.setBackgroundResource(R.drawable.search_middle3);
				}
			} else if (skintype.equals("4")) {
				btn_search.setBackgroundResource(R.drawable.btn_4);
				if (type.equals("1")) {
					lay.setBackgroundResource(R.drawable.search_left40);
				} else if (type.equals("2")) {
					lay.setBackgroundResource(R.drawable.search_middle4);
				}
			}
		}

	}

	/**
	 * Must run after setContentView, because every findViewById here depends on the inflated fair
	 * layout. It starts on the preview tab, with type still at its default "1".
	 */
	private void init() {
		tv_position = (TextView) findViewById(R.id.fair_tv_position);
		tv_foretell = (TextView) findViewById(R.id.fair_tv_foretell);
		tv_fairtitle = (TextView) findViewById(R.id.fair_tv_fairtitle);
		et_key = (EditText) findViewById(R.id.fair_et_key);
		lv_position = (ListView) findViewById(R.id.fair_lv_position);
		lv_foretell = (ListView) findViewById(R.id.fair_lv_foretell);
		lv_new = (ListView) findViewById(R.id.fair_lv_new);
		btn_search = (Button) findViewById(R.id.fair_btn_search);
		lay = (LinearLayout) findViewById(R.id.fair_layout);
		fair_lay_new = (LinearLayout) findViewById(R.id.fair_lay_new);
		// 进入展会页面按照皮肤显示颜色
		SharedPreferences skin = this.getSharedPreferences("skin",
				MODE_PRIVATE);
		//加载后改变skin
		String skintype = skin.getString("skintype", "0");
		if (skintype.equals("0")) {
			btn_search.setBackgroundResource(R.drawable.btn_0);
			lay.setBackgroundResource(R.drawable.search_left00);
		} else if (skintype.equals("1")) {
			btn_search.setBackgroundResource(R.drawable.btn_1);
			lay.setBackgroundResource(R.drawable.search_left10);
		} else if (skintype.equals("2")) {
			btn_search.setBackgroundResource(R.drawable.btn_2);
			lay.setBackgroundResource(R.drawable.search_left20);
		} else if (skintype.equals("3")) {
			btn_search.setBackgroundResource(R.drawable.btn_3);
			lay.setBackgroundResource(R.drawable.search_left30);
		} else if (skintype.equals("4")) {
			btn_search.setBackgroundResource(R.drawable.btn_4);
			lay.setBackgroundResource(R.drawable.search_left40);
		}
		
		
		// 点击事件
		tv_position.setOnClickListener(new TabOnclickListener());
		tv_foretell.setOnClickListener(new TabOnclickListener());
		// Builds the fixed condition rows. Later code changes them by index, so their order must
		// not change.
		SetPositionAdapt();
		SetForetellAdapt();
		lv_new.setOnItemClickListener(new ListViewOnclickListener());
		// The preview list and its header stay hidden until the startup reply arrives; the handler
		// then shows them if the preview tab is still open.
		lv_new.setVisibility(View.GONE);
		fair_lay_new.setVisibility(View.GONE);
		lv_position.setVisibility(View.GONE);
		lv_foretell.setVisibility(View.VISIBLE);
		et_key.setVisibility(View.GONE);
		lv_foretell.setOnItemClickListener(new OnItemClick_Condition());
		lv_position.setOnItemClickListener(new OnItemClick_Condition());
		btn_search.setOnClickListener(new BtnOnclickListener());
		dia = new GetDialog();
		// Created but not shown for the startup request, so the preview branch of the handler
		// never needs to dismiss it.
		progressDialog = dia.getLoginDialog(FairAct.this);
		myHandler = new MyHandler();
		rw = new FileReadSave();
		initArray();
		// 查询展会预告
		param.add("hallId");
		value.add("-1");
		param.add("currentPage");
		value.add("1");
		param.add("pageSize");
		// Asks for only four rows, the short list under the preview tab. The search button sends
		// BaseParam.PAGE_SIZE_INIT instead.
		value.add("4");
		// The reply comes back under the plain CAVEATSEARCH key, which MyHandler's
		// new_fairForetell branch reads.
		SoapRequestThreadFair thread = new SoapRequestThreadFair(
				BaseParam.CAVEATSEARCH, BaseParam.CAVEATSEARCH, myHandler,
				param, value);
		new Thread(thread).start();
	}

	/**
	 * Opens the detail of a row in lv_new: it requests CAVEATDETAIL and the handler starts
	 * MessageDetailAct with the returned XML.
	 */
	private class ListViewOnclickListener implements
			android.widget.AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (foretellList != null) {
				Map<String, Object> map = (Map<String, Object>) parent.getAdapter()
						.getItem(position);
				// The "hallid" key holds the foretell's own id, as set in SetForetellNewAdapt, and is
				// sent here as fairId.
				String fairId = map.get("hallid").toString();
				// Gives each request its own lists instead of clearing the ones an earlier thread
				// was given.
				initArray();
				// 进入展会预告详情
				param.add("fairId");
				value.add(fairId);
				SoapRequestThreadFair thread = new SoapRequestThreadFair(
						BaseParam.CAVEATDETAIL, BaseParam.CAVEATDETAIL,
						myHandler, param, value);
				new Thread(thread).start();
				// A fresh progress dialog is shown here and dismissed in the handler's
				// foretelldetail branch, whatever the reply.
				progressDialog = dia.getLoginDialog(FairAct.this);
				progressDialog.show();
			}
		}

	}

	/**
	 * The preview tab has one condition row, the hall, at index 0. OnItemClick_hill replaces it
	 * there.
	 */
	public void SetForetellAdapt() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", "场馆");
		map.put("info", "所有场馆");
		listMapForetell.add(map);
		foretellAdapt = new SimpleAdapter(this, listMapForetell,
				R.layout.searchcondition_listitem, new String[] { "title",
						"info" }, new int[] { R.id.title, R.id.info });
		lv_foretell.setAdapter(foretellAdapt);
	}

	/**
	 * Appends to listMapForetellNew without clearing it, so rows from an earlier call stay in the
	 * list. It then binds a new adapter to lv_new.
	 */
	public void SetForetellNewAdapt(List<FairForetellVo> v) {
		// A null list (failure or no result) adds a single "暂无最新预告" row with an empty id.
		if (v == null) {
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("hallid", "");
			map2.put("title", "暂无最新预告");
			map2.put("time", "");
			listMapForetellNew.add(map2);
		} else {
			for (FairForetellVo s : v) {
				Map<String, Object> map2 = new HashMap<String, Object>();
				map2.put("hallid", s.getId());
				map2.put("title", s.getTitle());
				map2.put("time", s.getTime());
				listMapForetellNew.add(map2);
			}
		}
		// Only title and time are shown; hallid stays in the map for ListViewOnclickListener.
		FairForetellAdapt = new SimpleAdapter(this, listMapForetellNew,
				R.layout.fair_foretell_listitem, new String[] { "title", "time" },
				new int[] { R.id.fair_foretell_tv_title,
						R.id.fair_foretell_tv_time });
		lv_new.setAdapter(FairForetellAdapt);
	}

	// 设置查询职位等条件列表框
	public void SetPositionAdapt() {
		// Row indexes: 0 type, 1 hall, 2 date, 3 industry. OnItemClick_Condition switches on these
		// positions, and each picker writes back to the same index.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", "类型");
		map.put("info", "职位名");
		listMapPosition.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("title", "场馆");
		map1.put("info", "所有场馆");
		listMapPosition.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("title", "日期");
		map2.put("info", "所有日期");
		listMapPosition.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("title", "行业");
		map3.put("info", "所有行业");
		listMapPosition.add(map3);
		positionAdapt = new SimpleAdapter(this, listMapPosition,
				R.layout.searchcondition_listitem, new String[] { "title",
						"info" }, new int[] { R.id.title, R.id.info });
		lv_position.setAdapter(positionAdapt);
	}

	/**
	 * Swaps in new empty lists instead of calling clear, so a list already passed to a running
	 * request thread is not emptied under it.
	 */
	public void initArray() {
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("启动fairAct>>");
		// The layout is set before init, which looks up its views.
		this.setContentView(R.layout.fair);
		init();

	}

	// 恢复页面时检测皮肤
		@Override
		protected void onResume() {
			super.onResume();
			// Together with onStart this covers both returning to the screen and first entry; the
			// isFairSkin flag keeps the work to one pass.
			changeSkin();
		}
		
		// 切换回来时检测皮肤
		protected void onStart() {
			super.onStart();
			changeSkin();
		}

	/**
	 * 为条件筛选的listView添加监听
	 */
	private class OnItemClick_Condition implements AdapterView.OnItemClickListener {

		/**
		 * Shared by both condition lists, so the row position alone picks the action. The preview
		 * list only has row 0, so only case 0 fires there.
		 */
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			initArray();
			// For example, on the preview tab row 0 requests the hall list; on the position tab
			// row 0 opens the type picker, and rows 1 to 3 open hall, date and industry.
			switch (position) {
			case 0:
				// 预告页选择场馆，职位页选择搜索类型
				if ("1".equals(type)) {
					progressDialog = dia.getLoginDialog(FairAct.this);
					progressDialog.show();
					initArray();
					SoapRequestThreadFair thread = new SoapRequestThreadFair(
							BaseParam.SITELIST, BaseParam.SITELIST, myHandler,
							param, value);
					new Thread(thread).start();
				} else {
					progressDialog = dia.getLoginDialog(FairAct.this);
					progressDialog.show();
					// No network call is needed for the type picker: a local message with a
					// non-null "type" entry reaches the handler's last branch, which builds the
					// fixed two-item dialog.
					Message msgs = new Message();
					Bundle reg = new Bundle();
					reg.putString("type", "type");
					msgs.setData(reg);
					myHandler.sendMessage(msgs);
				}
				break;
			case 1:
				// 选择场馆
				progressDialog = dia.getLoginDialog(FairAct.this);
				progressDialog.show();
				initArray();
				SoapRequestThreadFair thread = new SoapRequestThreadFair(
						BaseParam.SITELIST, BaseParam.SITELIST, myHandler,
						param, value);
				new Thread(thread).start();
				break;
			case 2:
				// 选择展会时间
				initArray();
				// hillId starts as "" and only changes when a hall is picked on the position tab,
				// so the date list is requested for the chosen hall or with an empty id.
				param.add("hillId");
				// 场馆ID
				value.add(hillId);
				progressDialog = dia.getLoginDialog(FairAct.this);
				progressDialog.show();
				SoapRequestThreadFair thread1 = new SoapRequestThreadFair(
						BaseParam.FAIRTIMES, BaseParam.FAIRTIMES, myHandler,
						param, value);
				new Thread(thread1).start();
				break;
			case 3:
				// 选择行业
				String xmlVoc = rw.read(BaseParam.VOCATION, FairAct.this);
				// A saved industry list is used when the file read returns data. The XML is posted
				// under the same TRADELIST key the network reply uses, so the handler treats both
				// paths the same.
				if (xmlVoc != null) {
					progressDialog = dia.getLoginDialog(FairAct.this);
					progressDialog.show();
					Message msgs = new Message();
					Bundle reg = new Bundle();
					reg.putString(BaseParam.TRADELIST, xmlVoc);
					msgs.setData(reg);
					myHandler.sendMessage(msgs);
				} else {
					initArray();
					// 设置行业
					progressDialog = dia.getLoginDialog(FairAct.this);
					progressDialog.show();
					// Industries come through SoapRequestThreadPos rather than the fair thread
					// class, with no parameters.
					SoapRequestThreadPos threads = new SoapRequestThreadPos(
							BaseParam.TRADELIST, BaseParam.TRADELIST, myHandler,
							param, value);
					new Thread(threads).start();
				}
				break;
			}

		}

	}

	/**
	 * Stores the chosen search type for the position search and shows its name in condition row 0.
	 */
	private class OnItemClick_type implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "类型");
			map.put("info", typeNameList.get(position));
			listMapPosition.set(0, map);
			positionAdapt.notifyDataSetChanged();
			// Index-aligned with typeNameList, so the row's position gives the id sent as "type"
			// in the search.
			searchType = typeIdList.get(position);
			// dialog_picker always refers to the most recently built dialog, because every
			// picker reuses this field.
			dialog_picker.dismiss();
		}

	}

	/**
	 * Sets row 3 and the vocationId sent as "vocationId"; the lists are the ones built by the
	 * latest industry reply.
	 */
	private class OnItemClick_Vocation implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "行业");
			map.put("info", vocationNameList.get(position));
			listMapPosition.set(3, map);
			positionAdapt.notifyDataSetChanged();
			vocationId = vocationIdList.get(position);
			dialog_picker.dismiss();
		}

	}

	/**
	 * Sets row 2 and timeId; timeId takes the getDatestr form, not the displayed date.
	 */
	private class OnItemClick_time implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "日期");
			map.put("info", timeNameList.get(position));
			listMapPosition.set(2, map);
			positionAdapt.notifyDataSetChanged();
			timeId = timeIdList.get(position);
			dialog_picker.dismiss();
		}

	}

	/**
	 * One hall list serves both tabs; the current type decides which row and id field the choice
	 * goes to.
	 */
	private class OnItemClick_hill implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "场馆");
			map.put("info", hillNameList.get(position));
			// Preview tab: row 0 of the preview list and hillIdFore. Position tab: row 1 of the
			// position list and hillId.
			if ("1".equals(type)) {
				listMapForetell.set(0, map);
				foretellAdapt.notifyDataSetChanged();
				hillIdFore = hillIdList.get(position);
			} else if ("2".equals(type)) {
				listMapPosition.set(1, map);
				positionAdapt.notifyDataSetChanged();
				hillId = hillIdList.get(position);
			}
			dialog_picker.dismiss();
		}

	}

	/**
	 * Builds the search for the open tab and shows the progress dialog. The handler's fairForetell
	 * or possResult branch dismisses it and opens a result screen.
	 */
	private class BtnOnclickListener implements Button.OnClickListener {

		public void onClick(View v) {
			progressDialog = dia.getLoginDialog(FairAct.this);
			progressDialog.show();
			initArray();
			if ("1".equals(type)) {
				// 展会预告搜索
				param.add("hallId");
				// Starts at "-1" while the row reads 所有场馆 and only changes through the hall
				// picker.
				value.add(hillIdFore);
				param.add("currentPage");
				value.add("1");
				param.add("pageSize");
				value.add(BaseParam.PAGE_SIZE_INIT);
				SoapRequestThreadFair thread_fair = new SoapRequestThreadFair(
						BaseParam.CAVEATSEARCH, BaseParam.CAVEATSEARCH + "more",
						myHandler, param, value);
				new Thread(thread_fair).start();
			} else if ("2".equals(type)) {
				// 展会职位搜索
				param.add("hallId");
				// Null fallbacks: hillId becomes "-1", timeId and vocationId become "". On a fresh
				// position tab hillId is already "" (not null), so it sends hallId "", time "",
				// vocationId "", type "1" and the typed keyword.
				hillId = hillId == null ? "-1" : hillId;
				value.add(hillId);
				param.add("time");
				timeId = timeId == null ? "" : timeId;
				value.add(timeId);
				param.add("vocationId");
				vocationId = vocationId == null ? "" : vocationId;
				value.add(vocationId);
				param.add("keyword");
				// The keyword box is only visible on the position tab, and only this search sends
				// its text.
				value.add(et_key.getText().toString());
				param.add("type");
				value.add(searchType);
				param.add("currentPage");
				value.add("1");
				param.add("pageSize");
				value.add(BaseParam.PAGE_SIZE_INIT);
				SoapRequestThreadFair thread_fair = new SoapRequestThreadFair(
						BaseParam.POSSEARCH, BaseParam.POSSEARCH, myHandler,
						param, value);
				new Thread(thread_fair).start();
			}
		}
	}

	/**
	 * Switches tabs: it sets type, shows that tab's condition list and widgets, and sets the
	 * matching background for the current skin.
	 */
	private class TabOnclickListener implements
			android.view.View.OnClickListener {

		public void onClick(View v) {
			SharedPreferences skin;
			String skintype;
			// 重新读取一遍皮肤参数值
			skin = getSharedPreferences("skin", MODE_PRIVATE);
			skintype = skin.getString("skintype", "0");
			switch (v.getId()) {
			case R.id.fair_tv_foretell:
				type = "1";
				lv_position.setVisibility(View.GONE);
				lv_foretell.setVisibility(View.VISIBLE);
				lv_new.setVisibility(View.VISIBLE);
				fair_lay_new.setVisibility(View.VISIBLE);
				tv_fairtitle.setVisibility(View.VISIBLE);
				et_key.setVisibility(View.GONE);
				if (skintype.equals("0")) {
					lay.setBackgroundResource(R.drawable.search_left00);
				} else if (skintype.equals("1")) {
					lay.setBackgroundResource(R.drawable.search_left10);
				} else if (skintype.equals("2")) {
					lay.setBackgroundResource(R.drawable.search_left20);
				} else if (skintype.equals("3")) {
					lay.setBackgroundResource(R.drawable.search_left30);
				} else if (skintype.equals("4")) {
					lay.setBackgroundResource(R.drawable.search_left40);
				}
				break;
			case R.id.fair_tv_position:
				type = "2";
				lv_position.setVisibility(View.VISIBLE);
				lv_foretell.setVisibility(View.GONE);
				lv_new.setVisibility(View.GONE);
				fair_lay_new.setVisibility(View.GONE);
				tv_fairtitle.setVisibility(View.GONE);
				et_key.setVisibility(View.VISIBLE);
				if (skintype.equals("0")) {
					lay.setBackgroundResource(R.drawable.search_middle0);
				} else if (skintype.equals("1")) {
					lay.setBackgroundResource(R.drawable.search_middle1);
				} else if (skintype.equals("2")) {
					lay.setBackgroundResource(R.drawable.search_middle2);
				} else if (skintype.equals("3")) {
					lay.setBackgroundResource(R.drawable.search_middle3);
				} else if (skintype.equals("4")) {
					lay.setBackgroundResource(R.drawable.search_middle4);
				}
				break;

			}
		}
	}

	/**
	 * Created in init on the UI thread, so its messages run there and can safely update views and
	 * show dialogs.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message is expected to carry one of the keys below. The if/else chain handles
			// the first non-null one in this order and ignores the rest.
			Bundle bun = msg.getData();
			bun = msg.getData();
			String ground, time, vocation, type_search, possResult, new_fairForetell, fairForetell, foretelldetail;
			ground = bun.getString(BaseParam.SITELIST);
			time = bun.getString(BaseParam.FAIRTIMES);
			vocation = bun.getString(BaseParam.TRADELIST);
			type_search = bun.getString("type");
			possResult = bun.getString(BaseParam.POSSEARCH);
			new_fairForetell = bun.getString(BaseParam.CAVEATSEARCH);
			fairForetell = bun.getString(BaseParam.CAVEATSEARCH + "more");
			foretelldetail = bun.getString(BaseParam.CAVEATDETAIL);
			if (foretelldetail != null) {
				// "404" is treated as a network failure. "-1" and BaseParam.RESULT_NULL are
				// treated as no data, though for the startup preview "-1" also shows the failure
				// toast.
				if ("404".equals(foretelldetail)) {
					Toast.makeText(FairAct.this, "网络连接失败", Toast.LENGTH_SHORT)
							.show();
				} else if ("-1".equals(foretelldetail)) {
					Toast.makeText(FairAct.this, "没有详情", Toast.LENGTH_SHORT).show();
				} else if (BaseParam.RESULT_NULL.equals(foretelldetail)) {
					Toast.makeText(FairAct.this, "没有详情", Toast.LENGTH_SHORT).show();
					lv_new.removeFooterView(loadingView);
				} else {
					// Any other reply is passed unparsed as "xmlString" to MessageDetailAct.
					Bundle bundle = new Bundle();
					bundle.putString("xmlString", foretelldetail);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(FairAct.this, MessageDetailAct.class);
					startActivity(intent);
				}
				progressDialog.dismiss();
			} else if (new_fairForetell != null) {
				if ("404".equals(new_fairForetell)) {
					Toast.makeText(FairAct.this, "网络连接失败", Toast.LENGTH_LONG)
							.show();
					// Resetting to null both fills the placeholder row and disables clicks on
					// lv_new.
					foretellList = null;
					SetForetellNewAdapt(foretellList);
				} else if ("-1".equals(new_fairForetell)) {
					Toast.makeText(FairAct.this, "网络连接失败", Toast.LENGTH_LONG)
							.show();
					foretellList = null;
					SetForetellNewAdapt(foretellList);
				} else if (BaseParam.RESULT_NULL.equals(new_fairForetell)) {
					foretellList = null;
					SetForetellNewAdapt(foretellList);
				} else {
					// The reply body is parsed with BaseParam.XML_TITLE prepended; the hall, date
					// and industry branches do the same.
					foretellList = XmlParse
							.parseXmlPosition_FairForetell(BaseParam.XML_TITLE
									+ new_fairForetell);
					SetForetellNewAdapt(foretellList);
				}
				// Only revealed if the user is still on the preview tab, because a tab switch may
				// have happened while the request ran.
				if ("1".equals(type)) {
					lv_new.setVisibility(View.VISIBLE);
					fair_lay_new.setVisibility(View.VISIBLE);
				}
			} else if (fairForetell != null) {
				progressDialog.dismiss();
				if (BaseParam.RESULT_NULL.equals(fairForetell)) {
					Toast.makeText(FairAct.this, "没有搜索结果", Toast.LENGTH_LONG)
							.show();
				} else if ("404".equals(fairForetell)) {
					Toast.makeText(FairAct.this, "网络连接失败", Toast.LENGTH_LONG)
							.show();
				} else if ("-1".equals(fairForetell)) {
					Toast.makeText(FairAct.this, "没有搜索结果", Toast.LENGTH_LONG)
							.show();
				} else {
					// Passes the raw XML and the hall id used, so FailForetell_ResultAct gets the
					// search's criteria along with its first page.
					Bundle b = new Bundle();
					b.putString("xmlString", fairForetell);
					b.putString("hallId", hillIdFore);
					Intent intent = new Intent();
					intent.putExtras(b);
					intent.setClass(FairAct.this, FailForetell_ResultAct.class);
					startActivity(intent);

				}
			} else if (possResult != null) {
				progressDialog.dismiss();
				if (BaseParam.RESULT_NULL.equals(possResult)) {
					Toast.makeText(FairAct.this, "没有搜索结果", Toast.LENGTH_LONG)
							.show();
				} else if ("404".equals(possResult)) {
					Toast.makeText(FairAct.this, "网络连接失败", Toast.LENGTH_LONG)
							.show();
				} else if ("-1".equals(possResult)) {
					Toast.makeText(FairAct.this, "没有搜索结果", Toast.LENGTH_LONG)
							.show();
				} else {
					Bundle b = new Bundle();
					b.putString("xmlString", possResult);
					// The same null fallbacks as the search button, so the result screen gets the
					// exact criteria that produced this page.
					hillId = hillId == null ? "-1" : hillId;
					b.putString("hallId", hillId);
					timeId = timeId == null ? "" : timeId;
					b.putString("timeId", timeId);
					vocationId = vocationId == null ? "" : vocationId;
					b.putString("vocationId", vocationId);
					b.putString("keyword", et_key.getText().toString());
					b.putString("type", searchType);
					Intent intent = new Intent();
					intent.putExtras(b);
					intent.setClass(FairAct.this, FailPosition_ResultAct.class);
					startActivity(intent);

				}
			} else if (ground != null) {
				// A hall list reply fills a picker dialog. OnItemClick_hill maps the chosen
				// position through hillIdList.
				progressDialog.dismiss();
				if ("404".equals(ground)) {
					Toast.makeText(FairAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
				} else if (BaseParam.RESULT_NULL.equals(ground)) {
					Toast.makeText(FairAct.this, "没有场馆", Toast.LENGTH_LONG).show();
				} else if ("-1".equals(ground)) {
					Toast.makeText(FairAct.this, "没有场馆", Toast.LENGTH_LONG).show();
				} else {
					List<SearchVocationVo> listVo = XmlParse
							.parseXmlSearchVocation(BaseParam.XML_TITLE
									+ ground);
					LayoutInflater factory = LayoutInflater.from(FairAct.this);
					final View vi = factory.inflate(
							R.layout.dialog_listview, null);
					// The hall picker has only a cancel button, so the previous hall choice stays
					// when it is dismissed.
					dialog_picker = new AlertDialog.Builder(FairAct.this)
							.setTitle("选择场馆").setView(vi)
							.setPositiveButton("取消", null).create();
					ListView lv_search_vocation = (ListView) vi
							.findViewById(R.id.search_lv_dialog);
					// 放名字
					hillNameList = new ArrayList<String>();
					hillIdList = new ArrayList<String>();
					for (int i = 0; i < listVo.size(); i++) {
						hillNameList.add(listVo.get(i).getName());
						hillIdList.add(listVo.get(i).getId());
					}
					SearchVocationAdapt adapt = new SearchVocationAdapt(
							FairAct.this, hillNameList);
					lv_search_vocation.setAdapter(adapt);
					// This dialog object is stored in dialog_picker before show, so the item
					// listener dismisses this dialog.
					lv_search_vocation.setOnItemClickListener(new OnItemClick_hill());
					dialog_picker.show();
				}
			} else if (time != null) {
				progressDialog.dismiss();
				if ("404".equals(time)) {
					Toast.makeText(FairAct.this, "网络连接失败\t", Toast.LENGTH_LONG).show();
				} else if (BaseParam.RESULT_NULL.equals(time)) {
					Toast.makeText(FairAct.this, "没有日期", Toast.LENGTH_LONG).show();
				} else if ("-1".equals(time)) {
					Toast.makeText(FairAct.this, "没有日期", Toast.LENGTH_LONG).show();
				} else {
					List<SearchVocationVo> listVo = XmlParse
							.parseXmlSearchVocation(BaseParam.XML_TITLE
									+ time);
					LayoutInflater factory = LayoutInflater.from(FairAct.this);
					final View vi = factory.inflate(
							R.layout.dialog_listview, null);
					// "全选" resets the date row to 所有日期 and timeId to "", the same empty value the
					// search sends when no date was chosen.
					dialog_picker = new AlertDialog.Builder(FairAct.this)
							.setTitle("选择日期").setView(vi)
							.setNegativeButton("取消", null)
							.setPositiveButton("全选", new DialogInterface.OnClickListener() {
				
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("title", "日期");
									map.put("info", "所有日期");
									listMapPosition.set(2, map);
									positionAdapt.notifyDataSetChanged();
									timeId = "";
									dialog_picker.dismiss();
								}
							}).create();
					ListView lv_search_vocation = (ListView) vi
							.findViewById(R.id.search_lv_dialog);
					// 放名字
					timeNameList = new ArrayList<String>();
					timeIdList = new ArrayList<String>();
					for (int i = 0; i < listVo.size(); i++) {
						timeNameList.add(listVo.get(i).getDate());
						timeIdList.add(listVo.get(i).getDatestr());
					}
					SearchVocationAdapt adapt = new SearchVocationAdapt(
							FairAct.this, timeNameList);
					lv_search_vocation.setAdapter(adapt);
					lv_search_vocation.setOnItemClickListener(new OnItemClick_time());
					dialog_picker.show();
				}
			} else if (vocation != null) {
				progressDialog.dismiss();
				if ("404".equals(vocation)) {
					Toast.makeText(FairAct.this, "网络连接失败\t", Toast.LENGTH_LONG).show();
				} else if (BaseParam.RESULT_NULL.equals(vocation)) {
					Toast.makeText(FairAct.this, "没有行业", Toast.LENGTH_LONG).show();
				} else if ("-1".equals(vocation)) {
					Toast.makeText(FairAct.this, "没有行业", Toast.LENGTH_LONG).show();
				} else {
					List<SearchVocationVo> listVo = XmlParse
							.parseXmlSearchVocation(BaseParam.XML_TITLE
									+ vocation);
					LayoutInflater factory = LayoutInflater.from(FairAct.this);

					final View vi = factory.inflate(
							R.layout.dialog_listview, null);
					// The industry picker follows the date picker's pattern, with "全选" clearing
					// vocationId and row 3.
					dialog_picker = new AlertDialog.Builder(FairAct.this)
							.setTitle("选择行业").setView(vi)
							.setNegativeButton("取消", null)
							.setPositiveButton("全选", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("title", "行业");
									map.put("info", "所有行业");
									listMapPosition.set(3, map);
									positionAdapt.notifyDataSetChanged();
									vocationId = "";
									dialog_picker.dismiss();
								}
							}).create();
					ListView lv_search_vocation = (ListView) vi
							.findViewById(R.id.search_lv_dialog);
					// 放名字
					vocationNameList = new ArrayList<String>();
					vocationIdList = new ArrayList<String>();
					for (int i = 0; i < listVo.size(); i++) {
						vocationNameList.add(listVo.get(i).getName());
						vocationIdList.add(listVo.get(i).getId());
					}
					SearchVocationAdapt adapt = new SearchVocationAdapt(
							FairAct.this, vocationNameList);
					lv_search_vocation.setAdapter(adapt);
					lv_search_vocation
							.setOnItemClickListener(new OnItemClick_Vocation());
					dialog_picker.show();
				}
			} else if (type_search != null) {
				// Built locally with no network data; the message only needs a non-null "type"
				// entry to reach this branch.
				progressDialog.dismiss();
				LayoutInflater factory = LayoutInflater.from(FairAct.this);
				final View vi = factory.inflate(R.layout.dialog_listview,
						null);
				dialog_picker = new AlertDialog.Builder(FairAct.this)
						.setTitle("选择类型").setView(vi)
						.setPositiveButton("取消", null).create();
				ListView lv_search_vocation = (ListView) vi
						.findViewById(R.id.search_lv_dialog);
				// 放名字
				typeNameList = new ArrayList<String>();
				// The default searchType "1" and row 0's initial text 职位名 match the first entry
				// here.
				typeNameList.add("职位名");
				typeNameList.add("公司名");
				typeIdList = new ArrayList<String>();
				typeIdList.add("1");
				typeIdList.add("2");
				SearchVocationAdapt adapt = new SearchVocationAdapt(
						FairAct.this, typeNameList);
				lv_search_vocation.setAdapter(adapt);
				lv_search_vocation
						.setOnItemClickListener(new OnItemClick_type());
				dialog_picker.show();
			}
		}
	}

}
