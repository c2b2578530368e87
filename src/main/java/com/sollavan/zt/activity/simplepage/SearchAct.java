/*
 * Runs a job search screen with two layouts that share one activity. On creation it shows cached
 * past results in three tabs (position, company, all). Each tab has its own stored condition,
 * result rows, page counter and request flags. If no tab has a stored condition, it switches
 * straight to the search form built by init. Both screens send requests through
 * SoapRequestThreadPos on background threads, and each request carries a reply key that MyHandler
 * reads from the message bundle to decide which list, dialog or next screen the reply feeds.
 * Conditions, results and a short history are saved to and read from files through FileReadSave.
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
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.activity.MyActivity;
import com.sollavan.zt.popup.GetDialog;
import com.sollavan.zt.tools.file.FileReadSave;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPos;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.base.MyApplication;
import com.sollavan.zt.vo.simplepage.SearchAreaVo;
import com.sollavan.zt.vo.simplepage.SearchConditionVo;
import com.sollavan.zt.vo.simplepage.SearchHistoryVo;
import com.sollavan.zt.vo.simplepage.SearchPositionVo;
import com.sollavan.zt.vo.simplepage.Search_ResultVo;
import com.sollavan.zt.widget.adapt.ExpandAdapt;
import com.sollavan.zt.widget.adapt.SearchHistoryAdapt;
import com.sollavan.zt.widget.adapt.SearchTimeAdapt;
import com.sollavan.zt.xmlparse.XmlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Activity whose fields fall into two groups: those for the search form, bound by init, and those
 * for the cached results tabs, bound by initHistory. Which layout is current is tracked only by
 * isSearch, and form views such as btn_search, lay and et_key exist only after init has run.
 */
public class SearchAct extends MyActivity {
	/**
	 * Background of the search form; its drawable shows which of the three search types is
	 * selected, so it is reset whenever the type or the skin changes.
	 */
	private View lay;
	/**
	 * The three type selectors; TypeOnclickListener maps them to condition types "1", "2" and "3".
	 */
	private TextView tv_position;
	private TextView tv_company;
	private TextView tv_all;
	/**
	 * Always shows three rows in the order area, position, date; the pickers replace rows 0, 1 and
	 * 2 by index, so this order must be kept.
	 */
	private ListView lv_condition;
	/**
	 * Its row positions match listHistory one to one, which OnItemClick_History relies on.
	 */
	private ListView lv_history;
	private Button btn_search;
	private EditText et_key;

	// 记录搜索类型（职位 、公司 、综合。。。）
	private String historyType;

	/**
	 * Replaced with a fresh dialog from GetDialog before most requests; MyHandler dismisses
	 * whichever one is current when the reply arrives.
	 */
	private ProgressDialog progressDialog = null;
	private GetDialog dia;
	private MyHandler myHandler;
	/**
	 * Parallel lists of request parameter names and values, where entry i of one pairs with entry
	 * i of the other; initArray replaces both before each request.
	 */
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();

	// lv_condition Adapt
	private List<Map<String, Object>> listMapCondition = new ArrayList<Map<String, Object>>();
	/**
	 * Conditions parsed from the file named by historyType; only the first entry is used.
	 */
	private List<SearchConditionVo> listCondition = null;
	/**
	 * The condition the next search sends. It stays null until init runs, and its type is the
	 * numeric text "1", "2" or "3", which picks the background and the files that results and
	 * conditions are saved to.
	 */
	private SearchConditionVo condition;
	private SimpleAdapter conditionAdapt = null;

	// lv_history Adapt
	private List<Map<String, Object>> listMapHistory = new ArrayList<Map<String, Object>>();
	/**
	 * Parsed history entries, null when none exist; updateHistory never writes more than three.
	 */
	private List<SearchHistoryVo> listHistory = null;
	private SimpleAdapter HistoryAdapt = null;

	// 搜索结果界面
	private TextView tv_key;
	/**
	 * Tab buttons of the results screen; the retry button leaves that screen for the search form.
	 */
	private Button btn_position;
	private Button btn_company;
	private Button btn_all;
	private Button btn_retry;
	/**
	 * One result list per tab; only the selected tab's list is visible.
	 */
	private ListView lv_pos;
	private ListView lv_company;
	private ListView lv_all;
	/**
	 * Parsed stored conditions per tab. Entry 0's toString() is sent as the params value on
	 * refresh and load-more, so a tab needs a stored condition with at least one entry before
	 * either request.
	 */
	private List<SearchConditionVo> keyTitle_pos = null;// key
	private List<SearchConditionVo> keyTitle_company = null;// key
	private List<SearchConditionVo> keyTitle_all = null;// key

	/**
	 * Row maps behind each tab's adapter; mySetAdapt and mySetAdaptUpdate append to them, so a
	 * refresh reply clears them first.
	 */
	private ArrayList<Map<String, Object>> listMap_pos = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> listMap_company = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> listMap_all = new ArrayList<Map<String, Object>>();
	/**
	 * Hold the cached list after initHistory, then only the most recently received page; the
	 * accumulated rows live in the listMap fields.
	 */
	private List<Search_ResultVo> list_pos = null;
	private List<Search_ResultVo> list_company = null;
	private List<Search_ResultVo> list_all = null;

	/**
	 * Display text of each tab's stored condition, or a placeholder when no condition file exists;
	 * shown in tv_key when that tab is selected.
	 */
	private String key_position = null;
	private String key_company = null;
	private String key_all = null;

	/**
	 * Page numbers kept as text and parsed on each increment: "1" becomes "2" when the first
	 * load-more fires.
	 */
	private String currentPage_pos = "1";
	private String currentPage_company = "1";
	private String currentPage_all = "1";

	/**
	 * Cleared when a page reply is "-1" or the empty-result marker, which stops later load-more
	 * requests for that tab.
	 */
	private boolean isNext_pos = true;
	private boolean isNext_company = true;
	private boolean isNext_all = true;

	/**
	 * Set only by the refresh button, so load-more stays off for a tab until its refresh has been
	 * clicked.
	 */
	private boolean isClick_pos = false;
	private boolean isClick_company = false;
	private boolean isClick_all = false;

	// 刷新或分页请求发出后为false，收到回复后为true，防止重复请求
	private boolean end_pos = true;
	private boolean end_company = true;
	private boolean end_all = true;

	/**
	 * True once the search form layout is showing; changeSkin uses it to decide whether the form
	 * views exist.
	 */
	private boolean isSearch = false;
	/**
	 * Set when any of the three stored conditions is found; if none is, initHistory shows the
	 * search form at once.
	 */
	private boolean isCache = false;

	// oncreate方法
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("启动SearchAct-oncreate");
		// initHistory sets the content view, so the results screen is always built first, and it
		// may switch to the search form itself.
		initHistory();
	}

	protected void onResume() {
		super.onResume();
		// changeSkin runs from both onStart and onResume, and each BaseParam flag is cleared only
		// when acted upon, so the second call in a row finds nothing left to do.
		changeSkin();
	}

	protected void onStart() {
		super.onStart();
		changeSkin();
	}

	// 搜索界面初始化
	private void init() {

		// findViewById searches the current content view, so callers set the search layout before
		// calling init.
		lay = this.findViewById(R.id.linearLayout_search);
		tv_position = (TextView) this.findViewById(R.id.search_tv_position);
		tv_company = (TextView) this.findViewById(R.id.search_tv_company);
		tv_all = (TextView) this.findViewById(R.id.search_tv_all);
		lv_condition = (ListView) this.findViewById(R.id.search_lv_condition);
		lv_history = (ListView) this.findViewById(R.id.search_lv_history);
		et_key = (EditText) this.findViewById(R.id.search_et_key);
		btn_search = (Button) this.findViewById(R.id.search_btn_search);

		// 搜索按钮监听器
		tv_position.setOnClickListener(new TypeOnclickListener());
		tv_company.setOnClickListener(new TypeOnclickListener());
		tv_all.setOnClickListener(new TypeOnclickListener());
		lv_condition.setOnItemClickListener(new OnItemClick_Condition());
		lv_history.setOnItemClickListener(new OnItemClick_History());
		btn_search.setOnClickListener(new BtnOnclickListener());

		/**
		 * 设置皮肤
		 */
		SharedPreferences preferences = getSharedPreferences("skin", MODE_PRIVATE);
		// Skin is stored as text "0" to "4" under "skintype" in the "skin" preferences; any other
		// value leaves the default backgrounds. Only the left background is set because the
		// condition built below starts as type "1".
		String skintype = preferences.getString("skintype", "0");
		if (skintype.equals("0")) {
			btn_search.setBackgroundResource(R.drawable.btn_0);
			lay.setBackgroundResource(R.drawable.search_left0);
		} else if (skintype.equals("1")) {
			btn_search.setBackgroundResource(R.drawable.btn_1);
			lay.setBackgroundResource(R.drawable.search_left1);
		} else if (skintype.equals("2")) {
			btn_search.setBackgroundResource(R.drawable.btn_2);
			lay.setBackgroundResource(R.drawable.search_left2);
		} else if (skintype.equals("3")) {
			btn_search.setBackgroundResource(R.drawable.btn_3);
			lay.setBackgroundResource(R.drawable.search_left3);
		} else if (skintype.equals("4")) {
			btn_search.setBackgroundResource(R.drawable.btn_4);
			lay.setBackgroundResource(R.drawable.search_left4);
		}

		// Each entry to the form rebuilds the dialog, handler and condition, so any earlier
		// condition is dropped and type "1" is the starting type.
		dia = new GetDialog();
		progressDialog = dia.getLoginDialog(this);
		myHandler = new MyHandler();
		condition = new SearchConditionVo();
		condition.setType("1");

		// historyType names the condition file of the tab last selected on the results screen, so
		// the form starts with that tab's stored condition; with no file, SetConditionAdapt shows
		// the three "all" rows.
		rw = new FileReadSave();
		String xmlCondition = rw.read(historyType, this);
		if (xmlCondition != null) {
			listCondition = XmlParse.parseXmlSearchCondition(xmlCondition);
			SetConditionAdapt(listCondition);
		} else {
			SetConditionAdapt(listCondition);
		}

		// This is the file updateHistory writes; a missing file leaves listHistory null and shows
		// one placeholder row.
		xmlCondition = rw.read(BaseParam.SEARCH_HISTORY,
				this);
		if (xmlCondition != null) {
			listHistory = XmlParse.parseXmlSearchHistory(xmlCondition);
			SetHistoryAdapt(listHistory);
		} else {
			SetHistoryAdapt(listHistory);
		}
	}

	/**
	 * Reader and writer for the cached XML files; created in both initHistory and init.
	 */
	private FileReadSave rw;

	// 结果界面初始化
	private void initHistory() {
		// All view lookups below depend on this results layout being set first.
		setContentView(R.layout.searchhistory_history);
		btn_position = (Button) this
				.findViewById(R.id.search_history_btn_position);
		btn_company = (Button) this
				.findViewById(R.id.search_history_btn_company);
		btn_all = (Button) this.findViewById(R.id.search_history_btn_all);
		btn_retry = (Button) this.findViewById(R.id.search_history_btn_retry);
		lv_pos = (ListView) this
				.findViewById(R.id.search_history_lv_history_pos);
		lv_company = (ListView) this
				.findViewById(R.id.search_history_lv_history_company);
		lv_all = (ListView) this
				.findViewById(R.id.search_history_lv_history_all);

		tv_key = (TextView) this.findViewById(R.id.search_history_tv_key);

		// 职位 按钮监听器
		btn_position.setOnClickListener(new BtnOnclickListener_history());
		// 公司 按钮监听器
		btn_company.setOnClickListener(new BtnOnclickListener_history());
		// 综合 按钮监听器
		btn_all.setOnClickListener(new BtnOnclickListener_history());
		// 重搜 按钮监听器
		btn_retry.setOnClickListener(new BtnOnclickListener_history());

		// The dialog, handler and file helper are created here as well, because init may never run
		// when cached data exist.
		rw = new FileReadSave();
		dia = new GetDialog();
		progressDialog = dia.getLoginDialog(this);
		myHandler = new MyHandler();

		String keyXml = null;

		// On the first call each tab's condition file is read. A missing file gives the
		// placeholder text; a found one sets isCache and keeps the parsed list, whose first entry
		// supplies the text through getKeyStrCondition.
		if (key_position == null) {
			keyXml = rw.read(
					BaseParam.SEARCH_CONDITION_POSITION,
					this);
			if (keyXml == null) {
				key_position = "没有记录";
			} else {
				isCache = true;
				keyTitle_pos = XmlParse.parseXmlSearchCondition(keyXml);
				key_position = getKeyStrCondition(keyTitle_pos.get(0));
			}
		}

		if (key_company == null) {
			keyXml = rw
					.read(BaseParam.SEARCH_CONDITION_COMPANY,
							this);
			if (keyXml == null) {
				key_company = "没有记录";
			} else {
				isCache = true;
				keyTitle_company = XmlParse.parseXmlSearchCondition(keyXml);
				key_company = getKeyStrCondition(keyTitle_company.get(0));
			}
		}

		if (key_all == null) {
			keyXml = rw.read(
					BaseParam.SEARCH_CONDITION_ALL, this);
			if (keyXml == null) {
				key_all = "没有记录";
			} else {
				isCache = true;
				keyTitle_all = XmlParse.parseXmlSearchCondition(keyXml);
				key_all = getKeyStrCondition(keyTitle_all.get(0));
			}
		}

		// Results are parsed from cache only when the list is still null and a file exists;
		// otherwise the tab starts with an empty list, which also means no refresh footer is added
		// below.
		String positionXml = rw.read(
				BaseParam.SEARCH_RESULT_POSITION, this);
		if (list_pos == null && positionXml != null) {
			list_pos = new ArrayList<Search_ResultVo>();
			list_pos = XmlParse.parseXmlSearchResult(positionXml);
		} else {
			list_pos = new ArrayList<Search_ResultVo>();
		}

		String companyXml = rw.read(
				BaseParam.SEARCH_RESULT_COMPANY, this);
		if (list_company == null && companyXml != null) {
			list_company = new ArrayList<Search_ResultVo>();
			list_company = XmlParse.parseXmlSearchResult(companyXml);
		} else {
			list_company = new ArrayList<Search_ResultVo>();
		}

		String allXml = rw
				.read(BaseParam.SEARCH_RESULT_ALL, this);
		if (list_all == null && allXml != null) {
			list_all = new ArrayList<Search_ResultVo>();
			list_all = XmlParse.parseXmlSearchResult(allXml);
		} else {
			list_all = new ArrayList<Search_ResultVo>();
		}

		// The position tab starts selected, matching the selected background given to btn_position
		// further down.
		historyType = BaseParam.SEARCH_CONDITION_POSITION;
		tv_key.setText(key_position);

		// Two footer views are shared by all three lists: btnloadingView holds the refresh button,
		// and loadingView stands in while a request is out.
		btnloadingView = LayoutInflater.from(this).inflate(R.layout.loadref,
				null);
		Button btn_ref = (Button) btnloadingView.findViewById(R.id.bt_ref);

		loadingView = LayoutInflater.from(this).inflate(R.layout.load, null);

		// 刷新事件监听
		btn_ref.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refreshes the selected tab from page 1 using that tab's stored condition. It
				// swaps the refresh footer for the loading footer, turns on load-more with
				// isClick, and clears end so scrolling cannot send another request before the
				// reply; the reply key ref_pos, ref_company or ref_all routes it back in
				// MyHandler.
				String tempCondition = "";
				String returnStr = "";
				if (historyType.equals(BaseParam.SEARCH_CONDITION_POSITION)) {// 职位刷新
					tempCondition = keyTitle_pos.get(0).toString();
					returnStr = "ref_pos";
					lv_pos.removeFooterView(btnloadingView);
					lv_pos.addFooterView(loadingView);
					isClick_pos = true;
					end_pos = false;
				} else if (historyType
						.equals(BaseParam.SEARCH_CONDITION_COMPANY)) {// 公司刷新
					tempCondition = keyTitle_company.get(0).toString();
					returnStr = "ref_company";
					lv_company.removeFooterView(btnloadingView);
					lv_company.addFooterView(loadingView);
					isClick_company = true;
					end_company = false;
				} else if (historyType.equals(BaseParam.SEARCH_CONDITION_ALL)) {// 综合刷新
					tempCondition = keyTitle_all.get(0).toString();
					returnStr = "ref_all";
					lv_all.removeFooterView(btnloadingView);
					lv_all.addFooterView(loadingView);
					isClick_all = true;
					end_all = false;
				}

				// Parameters go out as names and values in matching order: params, currentPage
				// "1", pageSize.
				initArray();
				param.add("params");
				value.add(tempCondition);
				param.add("currentPage");
				value.add("1");
				param.add("pageSize");
				value.add(BaseParam.PAGE_SIZE_INIT);
				SoapRequestThreadPos thread = new SoapRequestThreadPos(
						BaseParam.POSFILTER, returnStr, myHandler,
						param, value);
				// The request runs on its own thread and reports back through myHandler, which
				// dismisses the dialog shown here.
				new Thread(thread).start();
				progressDialog = dia.getLoginDialog(SearchAct.this);
				progressDialog.show();
			}

		});

		// Footers are added before the adapters are set below, which ListView requires on older
		// Android versions; a tab with no cached rows gets no refresh footer.
		if (list_pos.size() > 0) {
			lv_pos.addFooterView(btnloadingView);
		}
		if (list_company.size() > 0) {
			lv_company.addFooterView(btnloadingView);
		}
		if (list_all.size() > 0) {
			lv_all.addFooterView(btnloadingView);
		}

		// mySetAdapt creates each tab's adapter; mySetAdaptUpdate later only notifies these
		// adapters, so they must exist first.
		mySetAdapt(list_pos, "pos");

		mySetAdapt(list_company, "company");

		mySetAdapt(list_all, "all");

		// lv 监听器
		lv_pos.setOnItemClickListener(new ListViewOnclickListener());
		lv_all.setOnItemClickListener(new ListViewOnclickListener());

		lv_company.setOnItemClickListener(new ListViewOnclickListener());

		// 拖动到底部进行加载更多
		lv_pos.setOnScrollListener(new MyonScrollListener_pos());
		lv_all.setOnScrollListener(new MyonScrollListener_all());
		lv_company.setOnScrollListener(new MyonScrollListener_company());

		btn_position.setBackgroundResource(R.drawable.job_tab_button_left_selected);
		// With no stored condition for any tab, the results screen is replaced by the search form
		// right away, and isSearch records that the form views now exist.
		if (!isCache) {
			isSearch = true;
			setContentView(R.layout.search);
			init();
		}

	}

	// 转义 XML 特殊字符
	private static String escapeXml(String text) {
		// Returns null for null, so updateHistory writes a null key as the text "null" through
		// string concatenation.
		if (text == null) {
			return null;
		}
		// "&" is replaced first so the "&" inside "&lt;" and "&gt;" is not escaped a second time.
		// For example, "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;");
	}

	/**
	 * 修改记录xml
	 * 
	 * @param totalCount
	 * @return
	 */
	private String updateHistory(String totalCount) {
		// With no condition nothing is saved and null is returned; this is the case when a tab
		// refresh completes before the search form was ever built, since condition is only created
		// in init.
		if (condition == null) {
			return null;
		}

		// Builds one condition item and saves it under SEARCH_CONDITION and under the file for its
		// type, which initHistory reads for that tab later. The key comes from the text box rather
		// than condition, and null fields are concatenated as the text "null", which is why
		// readers test for that string.
		String conditionXml = BaseParam.XML_TITLE + " "
				+ "<root>"
				+ "<item>"
				+ "<key>"
				+ escapeXml(et_key.getText().toString())
				+ "</key> "
				+ "\t<areaname>"
				+ condition.getAreaName()
				+ "</areaname> "
				+ "\t<areacode>"
				+ condition.getAreaCode()
				+ "</areacode> "
				+ "<positioncode>"
				+ condition.getPositionCode()
				+ "</positioncode> "
				+ "\t<positionname>"
				+ condition.getPositionName()
				+ "</positionname> "
				+ "<vocationcode>"
				+ condition.getVocationCode()
				+ "</vocationcode> "
				+ "\t<vocationname>"
				+ condition.getVocationName()
				+ "</vocationname> "
				+ "\t<timeCode>"
				+ condition.getTimeCode()
				+ "</timeCode> "
				+ "\t<time>"
				+ condition.getTime()
				+ "</time> "
				+ "<type>"
				+ condition.getType()
				+ "</type> "
				+ " "
				+ "</item> "
				+ "</root>  ";

		rw.save(BaseParam.SEARCH_CONDITION,
				conditionXml, this);

		// Types "1", "2" and "3" pick the position, company and all files; any other number skips
		// the type file, and non-numeric text makes parseInt throw NumberFormatException.
		switch (Integer.parseInt(condition.getType())) {
		case 1:
			rw.save(BaseParam.SEARCH_CONDITION_POSITION,
					conditionXml, this);
			break;
		case 2:
			rw.save(BaseParam.SEARCH_CONDITION_COMPANY,
					conditionXml, this);
			break;
		case 3:
			rw.save(BaseParam.SEARCH_CONDITION_ALL,
					conditionXml, this);
			break;
		}

		// The history puts the new search first, followed by at most two earlier entries, so it
		// never holds more than three items. For example, with saved entries A, B, C and D and a
		// new search N, the saved history is N, A, B.
		StringBuffer buf = new StringBuffer();
		buf.append(BaseParam.XML_TITLE + "<root>");
		buf.append("<item>");
		buf.append("<totalcount>" + totalCount + "</totalcount> ");
		buf.append("<key>" + escapeXml(condition.getKey()) + "</key>");
		buf.append("<areacode>" + condition.getAreaCode() + "</areacode> ");
		buf.append("<areaname>" + condition.getAreaName() + "</areaname> ");

		buf.append("<positioncode>" + condition.getPositionCode()
				+ "</positioncode> ");
		buf.append("<positionname>" + condition.getPositionName()
				+ "</positionname> ");

		buf.append("<vocationcode>" + condition.getVocationCode()
				+ "</vocationcode> ");
		buf.append("<vocationname>" + condition.getVocationName()
				+ "</vocationname> ");

		buf.append("<timeCode>" + condition.getTimeCode() + "</timeCode> ");
		buf.append("<time>" + condition.getTime() + "</time> ");

		buf.append("<type>" + condition.getType() + "</type> ");

		buf.append("</item>");

		if (listHistory != null) {
			// i and j always advance together, so j < 2 limits the copy to the first two existing
			// entries whatever the list length.
			for (int i = 0, j = 0; i < listHistory.size() && j < 2; i++, j++) {
				SearchHistoryVo historyVo = listHistory.get(i);
				buf.append("<item>");
				buf.append("<totalcount>" + historyVo.getTotalCount()
						+ "</totalcount> ");
				buf.append("<key>" + escapeXml(historyVo.getKey()) + "</key>");
				buf.append("<areacode>" + historyVo.getAreaCode()
						+ "</areacode> ");
				buf.append("<areaname>" + historyVo.getAreaName()
						+ "</areaname> ");

				buf.append("<positioncode>" + historyVo.getPositionCode()
						+ "</positioncode> ");
				buf.append("<positionname>" + historyVo.getPositionName()
						+ "</positionname> ");

				buf.append("<vocationcode>" + historyVo.getVocationCode()
						+ "</vocationcode> ");
				buf.append("<vocationname>" + historyVo.getVocationName()
						+ "</vocationname> ");

				buf.append("<timeCode>" + historyVo.getTimeCode()
						+ "</timeCode> ");
				buf.append("<time>" + historyVo.getTime() + "</time> ");

				buf.append("<type>" + historyVo.getType() + "</type> ");

				buf.append("</item>");
			}
		}

		buf.append("</root>");

		// The same text is saved and returned, letting the caller reparse it without reading the
		// file back.
		rw.save(BaseParam.SEARCH_HISTORY,
				buf.toString(), this);

		return buf.toString();
	}

	// 搜索条件 Adapt
	public void SetConditionAdapt(List<SearchConditionVo> list) {
		// A new row list is built on every call and a new adapter is wrapped around it, always
		// with three rows in the order area, position, date.
		listMapCondition = new ArrayList<Map<String, Object>>();
		if (list != null && list.size() > 0) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Only the first stored condition is used. It replaces the current condition object
			// but keeps the current type, so the type chosen on the form survives loading a stored
			// condition.
			SearchConditionVo s = list.get(0);
			String type = condition.getType();
			condition = s;
			condition.setType(type);
			map.put("title", "地点");
			String temp;
			// A missing value and the text "null" both show the "all" wording; the same rule
			// applies to position and date below.
			if (condition.getAreaName() == null
					|| condition.getAreaName().equals("null")) {
				temp = "所有地点";
			} else {
				temp = condition.getAreaName();
			}
			map.put("info", temp);
			listMapCondition.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "职位");
			if (condition.getPositionName() == null
					|| condition.getPositionName().equals("null")) {
				temp = "所有职位";
			} else {
				temp = condition.getPositionName();
			}
			map.put("info", temp);
			listMapCondition.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "日期");
			if (condition.getTime() == null
					|| condition.getTime().equals("null")) {
				temp = "所有日期";
			} else {
				temp = condition.getTime();
			}
			map.put("info", temp);
			listMapCondition.add(map);
		} else {
			// With no stored condition, the rows show the "all" wording and condition is left as
			// it was.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "地点");
			map.put("info", "所有地点");
			listMapCondition.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "职位");
			map.put("info", "所有职位");
			listMapCondition.add(map);
			map = new HashMap<String, Object>();
			map.put("title", "日期");
			map.put("info", "所有日期");
			listMapCondition.add(map);
		}

		conditionAdapt = new SimpleAdapter(this, listMapCondition,
				R.layout.searchcondition_listitem, new String[] { "title",
						"info" }, new int[] { R.id.title, R.id.info });

		lv_condition.setAdapter(conditionAdapt);
	}

	// 搜索历史 Adapt
	public void SetHistoryAdapt(List<SearchHistoryVo> list) {
		// Clears the row list in place and builds one row per entry, titled by getKeyStr and
		// labelled with that entry's total count; a null or empty list gives one placeholder row
		// instead.
		listMapHistory.clear();
		if (list != null && list.size() > 0) {
			Iterator<SearchHistoryVo> iterator = list.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				SearchHistoryVo s = iterator.next();
				map.put("title", getKeyStr(s));
				map.put("info", "共" + s.getTotalCount() + "条");
				listMapHistory.add(map);
			}
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "没有搜索记录...");
			map.put("info", "");
			listMapHistory.add(map);
		}
		HistoryAdapt = new SimpleAdapter(this, listMapHistory,
				R.layout.searchhistory_listitem, new String[] { "title",
						"info" }, new int[] { R.id.title, R.id.info });

		lv_history.setAdapter(HistoryAdapt);
		HistoryAdapt.notifyDataSetChanged();
	}

	/**
	 * 清除缓存并更新皮肤
	 */
	public void changeSkin() {
		// Acts on shared flags in BaseParam, each cleared when handled. isConditionClean resets
		// the condition and both lists only while the form is showing; isResultClean, while the
		// results screen is showing, switches to the form. Because that switch sets isSearch, a
		// pending skin change is applied in the same call.
		if (BaseParam.isConditionClean
				&& isSearch) {
			BaseParam.isConditionClean = false;
			// 条件清空后重新开始，下次搜索不再带旧的地点、职位和日期
			condition = new SearchConditionVo();
			condition.setType("1");
			// Passing null makes both lists show their empty rows; no file is changed here.
			listCondition = null;
			SetConditionAdapt(listCondition);
			listHistory = null;
			SetHistoryAdapt(listHistory);
		} else if (BaseParam.isResultClean
				&& !isSearch) {
			BaseParam.isResultClean = false;
			isSearch = true;
			setContentView(R.layout.search);
			init();
		}

		// Skin changes apply only while the form exists, since btn_search and lay are bound by
		// init.
		if (BaseParam.isSearchSkin
				&& isSearch) {
			BaseParam.isSearchSkin = false;
			SharedPreferences preferences = getSharedPreferences(
					"skin", MODE_PRIVATE);
			String skintype = preferences.getString(
					"skintype", "0");
			// Unlike init, the background here follows the current type: left for "1", middle for
			// "2", right for "3", matching TypeOnclickListener.
			if (skintype.equals("0")) {
				btn_search.setBackgroundResource(R.drawable.btn_0);
				if (condition.getType().equals("1")) {
					lay.setBackgroundResource(R.drawable.search_left0);
				} else if (condition.getType().equals("2")) {
					lay.setBackgroundResource(R.drawable.search_middle0);
				} else if (condition.getType().equals("3")) {
					lay.setBackgroundResource(R.drawable.search_right0);
				}
			} else if (skintype.equals("1")) {
				btn_search.setBackgroundResource(R.drawable.btn_1);
				if (condition.getType().equals("1")) {
					lay.setBackgroundResource(R.drawable.search_left1);
				} else if (condition.getType().equals("2")) {
					lay.setBackgroundResource(R.drawable.search_middle1);
				} else if (condition.getType().equals("3")) {
					lay.setBackgroundResource(R.drawable.search_right1);
				}
			} else if (skintype.equals("2")) {
				btn_search.setBackgroundResource(R.drawable.btn_2);
				if (condition.getType().equals("1")) {
					lay.setBackgroundResource(R.drawable.search_left2);
				} else if (condition.getType().equals("2")) {
					lay.setBackgroundResource(R.drawable.search_middle2);
				} else if (condition.getType().equals("3")) {
					lay.setBackgroundResource(R.drawable.search_right2);
				}
			} else if (skintype.equals("3")) {
				btn_search.setBackgroundResource(R.drawable.btn_3);
				if (condition.getType().equals("1")) {
					lay.setBackgroundResource(R.drawable.search_left3);
				} else if (condition.getType().equals("2")) {
					lay.setBackgroundResource(R.drawable.search_middle3);
				} else if (condition.getType().equals("3")) {
					lay.setBackgroundResource(R.drawable.search_right3);
				}
			} else if (skintype.equals("4")) {
				btn_search.setBackgroundResource(R.drawable.btn_4);
				if (condition.getType().equals("1")) {
					lay.setBackgroundResource(R.drawable.search_left4);
				} else if (condition.getType().equals("2")) {
					lay.setBackgroundResource(R.drawable.search_middle4);
				} else if (condition.getType().equals("3")) {
					lay.setBackgroundResource(R.drawable.search_right4);
				}
			}
		}

	}

	// 搜索历史的显示标题
	public String getKeyStr(SearchHistoryVo s) {
		// Joins key, area, position and vocation names with "+", skipping null and "null" values,
		// drops a trailing "+", and cuts anything over 12 characters to its first 9 plus "...".
		// For example, key "Java", area "Beijing" and position "Engineer" give
		// "Java+Beijing+Engineer", 21 characters, shown as "Java+Beij...". Time is not included
		// here.
		String str = "";
		if (s.getKey() != null && !s.getKey().equals("null")) {
			str += s.getKey() + "+";
		}
		if (s.getAreaName() != null && !s.getAreaName().equals("null")) {
			str += s.getAreaName() + "+";
		}

		if (s.getPositionName() != null && !s.getPositionName().equals("null")) {
			str += s.getPositionName() + "+";
		}
		if (s.getVocationName() != null && !s.getVocationName().equals("null")) {
			str += s.getVocationName();
		}

		if (str.endsWith("+")) {
			str = str.substring(0, str.length() - 1);
		}
		if (str.length() > 12) {
			str = str.substring(0, 9) + "...";
		}
		return str;
	}

	// 搜索条件的显示文字
	public String getKeyStrCondition(SearchConditionVo s) {
		// Same joining rule as getKeyStr, but the time is appended as well and the text is never
		// shortened. With only area "Beijing" and time "3 days" the result is "Beijing+3 days";
		// with every field missing it is empty.
		String str = "";
		if (s.getKey() != null && !"null".equals(s.getKey())) {
			str += s.getKey() + "+";
		}
		if (s.getAreaName() != null && !"null".equals(s.getAreaName())) {
			str += s.getAreaName() + "+";
		}

		if (s.getPositionName() != null && !"null".equals(s.getPositionName())) {
			str += s.getPositionName() + "+";
		}
		if (s.getVocationName() != null && !"null".equals(s.getVocationName())) {
			str += s.getVocationName() + "+";
		}
		
		if (s.getTime() != null && !"null".equals(s.getTime())) {
			str += s.getTime() ;
		}

		if (str.endsWith("+")) {
			str = str.substring(0, str.length() - 1);
		}

		return str;
	}

	public void initArray() {
		// Replacing the lists rather than clearing them means a request thread still holding the
		// previous lists does not see the next request's entries. Every request path in this class
		// calls this before adding parameters.
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
	}

	public void mySetAdapt(List<Search_ResultVo> list, String flag) {

		// Appends one row map per result to the tab list named by flag ("pos", "company" or
		// "all"), then wraps that list in a new SearchHistoryAdapt. Rows are appended, so callers
		// wanting a fresh list clear it first. A null list changes nothing and creates no adapter;
		// null fields other than id become the text "null" through the + "" concatenation.
		if (list != null) {
			Iterator<Search_ResultVo> iterator = list.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				Search_ResultVo s = iterator.next();
				map.put("name", s.getName() + "");
				map.put("id", s.getId());
				map.put("company", s.getCompany() + "");
				map.put("time", s.getTime() + "");
				map.put("area", s.getArea() + "");
				if (flag.equals("pos")) {
					listMap_pos.add(map);
				} else if (flag.equals("company")) {
					listMap_company.add(map);
				} else if (flag.equals("all")) {
					listMap_all.add(map);
				}
			}
			if (flag.equals("pos")) {
				adapt_pos = new SearchHistoryAdapt(this, listMap_pos);
				lv_pos.setAdapter(adapt_pos);
				adapt_pos.notifyDataSetChanged();
			} else if (flag.equals("company")) {
				adapt_company = new SearchHistoryAdapt(this, listMap_company);
				lv_company.setAdapter(adapt_company);
				adapt_company.notifyDataSetChanged();
			} else if (flag.equals("all")) {
				adapt_all = new SearchHistoryAdapt(this, listMap_all);
				lv_all.setAdapter(adapt_all);
				adapt_all.notifyDataSetChanged();
			}

		}
	}

	public void mySetAdaptUpdate(List<Search_ResultVo> list, ListView lv,
			String flag) {

		// Appends a new page to the row list the tab's existing adapter already wraps and only
		// notifies it, so mySetAdapt must have created that adapter first.
		if (list != null) {
			Iterator<Search_ResultVo> iterator = list.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				Search_ResultVo s = iterator.next();
				map.put("name", s.getName() + "");
				map.put("id", s.getId());
				map.put("company", s.getCompany() + "");
				map.put("time", s.getTime() + "");
				map.put("area", s.getArea() + "");
				if (flag.equals("pos")) {
					listMap_pos.add(map);
				} else if (flag.equals("company")) {
					listMap_company.add(map);
				} else if (flag.equals("all")) {
					listMap_all.add(map);
				}
			}
			if (flag.equals("pos")) {
				adapt_pos.notifyDataSetChanged();
			} else if (flag.equals("company")) {
				adapt_company.notifyDataSetChanged();
			} else if (flag.equals("all")) {
				adapt_all.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Created by mySetAdapt and reused by mySetAdaptUpdate.
	 */
	private SearchHistoryAdapt adapt_pos;

	private SearchHistoryAdapt adapt_company;

	private SearchHistoryAdapt adapt_all;

	/**
	 * Loading footer shown while a refresh or page request is out; the reply handlers remove it.
	 */
	private View loadingView;

	private View btnloadingView;

	/**
	 * Handles every reply on the UI thread, where it is created from lifecycle and click code.
	 * Each reply arrives as a bundle string under the key given to SoapRequestThreadPos, and the
	 * keys are tested one after another. The texts "-1", "404" and BaseParam.RESULT_NULL mark
	 * failure or no data; any other text is parsed as XML.
	 */
	private class MyHandler extends Handler {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			Bundle bun = msg.getData();
			String search_result = bun
					.getString(BaseParam.POSFILTER);
			String area = bun.getString(BaseParam.AREALIST);
			String position = bun.getString(BaseParam.POSLIST);

			String ref_pos = bun.getString("ref_pos");
			String ref_company = bun.getString("ref_company");
			String ref_all = bun.getString("ref_all");

			String next_pos = bun.getString("next_pos");
			String next_company = bun.getString("next_company");
			String next_all = bun.getString("next_all");

			String pos_detail = bun
					.getString(BaseParam.POSDETAIL);
			String colResult_app = bun.getString(BaseParam.POSCOLLECT);

			// 收藏
			if (colResult_app != null) {
				// Codes "1" to "4" have their own messages; any other value is shown as a failure.
				if (colResult_app.equals("1")) {
					Toast.makeText(SearchAct.this, "职位收藏操作成功", Toast.LENGTH_SHORT).show();
				} else if (colResult_app.equals("2")) {
					Toast.makeText(SearchAct.this, "职位收藏操作失败,该职位已被收藏", Toast.LENGTH_SHORT)
							.show();
				} else if (colResult_app.equals("3")) {
					Toast.makeText(SearchAct.this, "部分职位已被收藏", Toast.LENGTH_SHORT).show();
				} else if (colResult_app.equals("4")) {
					Toast.makeText(SearchAct.this, "您的简历需要完善", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SearchAct.this, "职位收藏操作失败", Toast.LENGTH_SHORT).show();
				}
				// Only the dialog is closed here; the later checks find nothing for this reply and
				// reach the final dismiss.
				progressDialog.dismiss();
			}

			// A page reply always sets end_pos so scrolling can ask again. "-1" stops paging,
			// "404" removes the loading footer but leaves paging on, and the empty marker removes
			// the footer and stops paging; other text is parsed and appended.
			if (next_pos != null) {
				end_pos = true;

				if ("-1".equals(next_pos)) { // 数据获取失败
					isNext_pos = false;
					return;
				} else if ("404".equals(next_pos)) {
					lv_pos.removeFooterView(loadingView);
					return;
				} else if (BaseParam.RESULT_NULL.equals(next_pos)) { // 没有新数据
					lv_pos.removeFooterView(loadingView);
					isNext_pos = false;
					return;
				}
				// list_pos now holds only the new page; mySetAdaptUpdate adds it to the rows
				// already shown.
				list_pos = XmlParse.parseXmlSearchResult(next_pos);
				mySetAdaptUpdate(list_pos, lv_pos, "pos");

			}

			// Same handling as the position page reply, for the company tab.
			if (next_company != null) {
				end_company = true;

				if ("-1".equals(next_company)) { // 数据获取失败
					isNext_company = false;
					return;
				} else if ("404".equals(next_company)) {
					lv_company.removeFooterView(loadingView);
					return;
				} else if (BaseParam.RESULT_NULL.equals(next_company)) { // 没有新数据
					lv_company.removeFooterView(loadingView);
					isNext_company = false;
					return;
				}

				list_company = XmlParse.parseXmlSearchResult(next_company);
				mySetAdaptUpdate(list_company, lv_company, "company");
			}

			// Same handling as the position page reply, for the all tab.
			if (next_all != null) {
				end_all = true;

				if ("-1".equals(next_all)) { // 数据获取失败
					isNext_all = false;
					return;
				} else if ("404".equals(next_all)) {
					lv_all.removeFooterView(loadingView);
					return;
				} else if (BaseParam.RESULT_NULL.equals(next_all)) { // 没有新数据
					lv_all.removeFooterView(loadingView);
					isNext_all = false;
					return;
				}
				list_all = XmlParse.parseXmlSearchResult(next_all);
				mySetAdaptUpdate(list_all, lv_all, "all");
			}

			// Only the first non-null of ref_pos, ref_company and ref_all is handled. On success
			// the tab's rows are rebuilt from page 1, the total count is read from the same XML,
			// empty when it cannot be read, and updateHistory records the search.
			if (ref_pos != null) {
				end_pos = true;
				progressDialog.dismiss();

				// Each failure marker shows a message and removes the loading footer before
				// returning, which also skips the final dismiss.
				if ("-1".equals(ref_pos)) {
					Toast.makeText(SearchAct.this, "没有您想要的搜索结果", Toast.LENGTH_LONG).show();
					lv_pos.removeFooterView(loadingView);

					return;
				} else if ("404".equals(ref_pos)) {
					Toast.makeText(SearchAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
					lv_pos.removeFooterView(loadingView);
					return;
				} else if (BaseParam.RESULT_NULL.equals(ref_pos)) {
					Toast.makeText(SearchAct.this, "没有您想要的搜索结果", Toast.LENGTH_LONG).show();
					lv_pos.removeFooterView(loadingView);
					return;
				}

				list_pos = XmlParse.parseXmlSearchResult(ref_pos);

				// Clearing first makes the page-1 rows replace the old ones rather than follow
				// them.
				listMap_pos.clear();
				mySetAdapt(list_pos, "pos");

				String count = "";
				Search_ResultVo vo = XmlParse
						.parseXmlSearchResultCount(ref_pos);
				if (vo != null) {
					count = vo.getTotal();
				}

				// The returned history text is not used here, so the form's history list is not
				// rebuilt by a tab refresh.
				updateHistory(count);
			} else if (ref_company != null) {
				end_company = true;
				progressDialog.dismiss();

				if ("-1".equals(ref_company)) { // 数据获取失败

					Toast.makeText(SearchAct.this, "没有您想要的搜索结果\t", Toast.LENGTH_LONG)
							.show();
					lv_company.removeFooterView(loadingView);

					return;
				} else if ("404".equals(ref_company)) {
					Toast.makeText(SearchAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
					lv_company.removeFooterView(loadingView);
					return;
				} else if (BaseParam.RESULT_NULL.equals(ref_company)) { // 没有新数据
					Toast.makeText(SearchAct.this, "没有您想要的搜索结果", Toast.LENGTH_LONG).show();
					lv_company.removeFooterView(loadingView);
					return;
				}

				list_company = XmlParse.parseXmlSearchResult(ref_company);

				listMap_company.clear();
				mySetAdapt(list_company, "company");
				String count = "";
				Search_ResultVo vo = XmlParse
						.parseXmlSearchResultCount(ref_company);
				if (vo != null) {
					count = vo.getTotal();
				}
				updateHistory(count);
			} else if (ref_all != null) {
				end_all = true;
				progressDialog.dismiss();

				if ("-1".equals(ref_all)) { // 数据获取失败

					Toast.makeText(SearchAct.this, "没有您想要的搜索结果", Toast.LENGTH_LONG).show();
					lv_all.removeFooterView(loadingView);

					return;
				} else if ("404".equals(ref_all)) {
					Toast.makeText(SearchAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
					lv_all.removeFooterView(loadingView);

					return;
				} else if (BaseParam.RESULT_NULL.equals(ref_all)) { // 没有新数据
					Toast.makeText(SearchAct.this, "没有您想要的搜索结果", Toast.LENGTH_LONG).show();
					lv_all.removeFooterView(loadingView);
					return;
				}

				list_all = XmlParse.parseXmlSearchResult(ref_all);

				listMap_all.clear();
				mySetAdapt(list_all, "all");

				String count = "";
				Search_ResultVo vo = XmlParse
						.parseXmlSearchResultCount(ref_all);
				if (vo != null) {
					count = vo.getTotal();
				}
				updateHistory(count);

			}
			// A search from the form. Failures show a message and close the dialog. On success the
			// total count goes into a new history entry, the history list is rebuilt, the raw
			// result is saved for the condition's type, and Search_ResultAct is started with the
			// XML, the condition text and its basic condition.
			if (search_result != null) {
				if ("-1".equals(search_result)) { // 数据获取失败

					Toast.makeText(SearchAct.this, "没有您想要的搜索结果\t", Toast.LENGTH_LONG)
							.show();
					progressDialog.dismiss();
					return;
				} else if ("404".equals(search_result)) {
					Toast.makeText(SearchAct.this, "网络连接失败\t", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
					return;
				} else if (BaseParam.RESULT_NULL.equals(search_result)) { // 没有搜索结果
					Toast.makeText(SearchAct.this, "没有您想要的搜索结果", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
					return;
				}
				progressDialog.dismiss();

				String count = "";
				Search_ResultVo vo = XmlParse
						.parseXmlSearchResultCount(search_result);
				if (vo != null) {
					count = vo.getTotal();
				}
				String xmlHistory = updateHistory(count);

				// 保存最新的搜索记录
				if (xmlHistory != null) {
					// Reparsing the text updateHistory just saved keeps the on-screen list in the
					// same order as the file, newest first.
					listHistory = XmlParse.parseXmlSearchHistory(xmlHistory);
					SetHistoryAdapt(listHistory);
				}

				// These saved results are what initHistory loads into each tab on the next launch.
				switch (Integer.parseInt(condition.getType())) {
				case 1:
					rw.save(BaseParam.SEARCH_RESULT_POSITION,
							search_result, SearchAct.this);
					break;
				case 2:
					rw.save(BaseParam.SEARCH_RESULT_COMPANY,
							search_result, SearchAct.this);
					break;
				case 3:
					rw.save(BaseParam.SEARCH_RESULT_ALL,
							search_result, SearchAct.this);
					break;

				}

				Bundle bundle = new Bundle();
				bundle.putString("xmlString", search_result);
				bundle.putString("condition", condition.toString());
				bundle.putString("basicCondition", condition.getBasicCondition());
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(SearchAct.this, Search_ResultAct.class);
				startActivity(intent);

			}

			// 获取职位详细数据
			if (pos_detail != null) {

				// On success the detail XML is handed over through MyApplication rather than the
				// intent before PositionDetail_SearchAct starts.
				if ("-1".equals(pos_detail)) { // 数据获取失败
					Toast.makeText(SearchAct.this, "获取数据失败", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
					return;
				} else if ("404".equals(pos_detail)) {
					Toast.makeText(SearchAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
					return;
				} else if (BaseParam.RESULT_NULL.equals(pos_detail)) { // 没有职位详情
					Toast.makeText(SearchAct.this, "没有该职位详情", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
					return;
				}
				MyApplication app = (MyApplication) getApplication();
				app.setJobInfo(pos_detail);
				Intent intent = new Intent();
				intent.setClass(SearchAct.this, PositionDetail_SearchAct.class);
				startActivity(intent);
				progressDialog.dismiss();
			}

			// Area lists come either from the server or from the cached file posted by
			// OnItemClick_Condition, and both paths land here. The text is saved to the cache file
			// again, then parsed with BaseParam.XML_TITLE prepended.
			if (area != null) {
				if ("-1".equals(area)) { // 数据获取失败	
					Toast.makeText(SearchAct.this, "获取数据失败", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
					return;
				} else if ("404".equals(area)) {
					Toast.makeText(SearchAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
					return;
				} else if (BaseParam.RESULT_NULL.equals(area)) { // 数据获取失败
					Toast.makeText(SearchAct.this, "获取数据失败", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
					return;
				}
				rw.save(BaseParam.AREA, area, SearchAct.this);
				listArea = XmlParse.parseXmlSearchArea(BaseParam.XML_TITLE
						+ area);

				LayoutInflater factory = LayoutInflater.from(SearchAct.this);
				final View vi = factory.inflate(R.layout.dialog_expand, null);
				// The select-all button resets row 0 to the all-areas wording and clears the area
				// code and name to empty strings; picking a child sets them through
				// ExpandOnChildClick_Area instead.
				dialog_area = new AlertDialog.Builder(SearchAct.this)
						.setTitle("选择地点").setView(vi)
						.setNegativeButton("取消", null)
						.setPositiveButton("全选", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("title", "地点");
								map.put("info", "所有地点");
								listMapCondition.set(0, map);
								conditionAdapt.notifyDataSetChanged();
								condition.setAreaCode("");
								condition.setAreaName("");
								dialog_area.dismiss();
							}
						})

						.create();
				ExpandableListView expand = (ExpandableListView) vi
						.findViewById(R.id.search_area);
				ExpandAdapt expandadpt = new ExpandAdapt(SearchAct.this,
						listArea);
				expand.setAdapter(expandadpt);
				expand.setOnChildClickListener(new ExpandOnChildClick_Area());
				dialog_area.show();

			} else if (position != null) {
				// Same flow as the area reply, for positions; row 1 and the position code and name
				// are the ones changed.
				if ("-1".equals(position)) { // 数据获取失败

					Toast.makeText(SearchAct.this, "获取数据失败", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
					return;
				} else if ("404".equals(position)) {
					Toast.makeText(SearchAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
					return;
				} else if (BaseParam.RESULT_NULL.equals(position)) { // 数据获取失败
					Toast.makeText(SearchAct.this, "获取数据失败", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
					return;
				}
				rw.save(BaseParam.POSITION, position,
						SearchAct.this);
				listPositon = XmlParse
						.parseXmlSearchPosition(BaseParam.XML_TITLE
								+ position);

				LayoutInflater factory = LayoutInflater.from(SearchAct.this);
				final View vi = factory.inflate(R.layout.dialog_expand, null);
				dialog_position = new AlertDialog.Builder(SearchAct.this)
						.setTitle("选择职位").setView(vi)
						.setNegativeButton("取消", null)
						.setPositiveButton("全选", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("title", "职位");
								map.put("info", "所有职位");
								listMapCondition.set(1, map);
								conditionAdapt.notifyDataSetChanged();
								condition.setPositionCode("");
								condition.setPositionName("");
								dialog_position.dismiss();
							}
						}).create();
				ExpandableListView expand = (ExpandableListView) vi
						.findViewById(R.id.search_area);
				ExpandAdapt expandadpt = new ExpandAdapt(SearchAct.this, listPositon, null);
				expand.setAdapter(expandadpt);
				expand.setOnChildClickListener(new ExpandOnChildClick_Position());
				dialog_position.show();
			}

			// Reached only when no branch returned early; it closes the dialog for replies that
			// did not close it themselves, such as a successful area or position list.
			progressDialog.dismiss();

		}
	}

	// listview滚动到底部时加载更多的监听器
	private class MyonScrollListener_pos implements AbsListView.OnScrollListener {

		/**
		 * Runs on every scroll callback, so the guard does the work: rows must exist, the last row
		 * must be visible, more pages must remain, no request may be out, and refresh must have
		 * been clicked on this tab. For example, with 20 items, first visible 14 and 6 visible, 14
		 * + 6 >= 20 sends the next page request.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (totalItemCount > 0
					&& (firstVisibleItem + visibleItemCount >= totalItemCount)
					&& isNext_pos && end_pos) {
				if (!isClick_pos) {
					return;
				}
				// Cleared before sending so later scroll callbacks cannot request the same page
				// again before the reply sets it back.
				end_pos = false;
				// The counter advances before the request is sent, so it counts pages requested
				// rather than pages received.
				currentPage_pos = "" + (Integer.parseInt(currentPage_pos) + 1);
				initArray();
				param.add("params");
				// The stored condition of this tab is sent, not the form's condition.
				value.add(keyTitle_pos.get(0).toString());
				param.add("currentPage");
				value.add(currentPage_pos);
				param.add("pageSize");
				value.add(BaseParam.PAGE_SIZE_INIT);
				SoapRequestThreadPos thread = new SoapRequestThreadPos(
						BaseParam.POSFILTER, "next_pos", myHandler,
						param, value);
				new Thread(thread).start();

			}
		}

		/**
		 * State changes need no work; loading is driven entirely from onScroll.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}

	// listview滚动到底部时加载更多的监听器
	private class MyonScrollListener_all implements AbsListView.OnScrollListener {

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Same load-more rule as the position list, using the all tab's flags, page counter,
			// stored condition and the reply key next_all.
			if (totalItemCount > 0
					&& (firstVisibleItem + visibleItemCount >= totalItemCount)
					&& isNext_all && end_all) {
				if (!isClick_all) {
					return;
				}
				end_all = false;
				currentPage_all = "" + (Integer.parseInt(currentPage_all) + 1);
				initArray();
				param.add("params");
				value.add(keyTitle_all.get(0).toString());
				param.add("currentPage");
				value.add(currentPage_all);
				param.add("pageSize");
				value.add(BaseParam.PAGE_SIZE_INIT);
				SoapRequestThreadPos thread = new SoapRequestThreadPos(
						BaseParam.POSFILTER, "next_all", myHandler,
						param, value);
				new Thread(thread).start();

			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

	// listview滚动到底部时加载更多的监听器
	private class MyonScrollListener_company implements AbsListView.OnScrollListener {

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Same load-more rule as the position list, using the company tab's flags, page
			// counter, stored condition and the reply key next_company.
			if (totalItemCount > 0
					&& (firstVisibleItem + visibleItemCount >= totalItemCount)
					&& isNext_company && end_company) {
				if (!isClick_company) {
					return;
				}
				end_company = false;
				currentPage_company = ""
						+ (Integer.parseInt(currentPage_company) + 1);
				initArray();
				param.add("params");
				value.add(keyTitle_company.get(0).toString());
				param.add("currentPage");
				value.add(currentPage_company);
				param.add("pageSize");
				value.add(BaseParam.PAGE_SIZE_INIT);
				SoapRequestThreadPos thread = new SoapRequestThreadPos(
						BaseParam.POSFILTER, "next_company",
						myHandler, param, value);
				new Thread(thread).start();

			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

	/** ListView 点击事件 */
	private class ListViewOnclickListener implements
			AdapterView.OnItemClickListener {

		// 点击事件
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 底部的刷新行和加载行没有数据，点击时不处理
			if (parent.getAdapter().getItem(position) == null) {
				return;
			}
			// Reads the job id from the row map built by mySetAdapt and asks for the job detail;
			// the reply comes back under BaseParam.POSDETAIL.
			progressDialog = dia.getLoginDialog(SearchAct.this);
			progressDialog.show();
			Adapter adpter = parent.getAdapter();
			Map<String, Object> map2 = (Map<String, Object>) adpter.getItem(position);
			String jobId = map2.get("id").toString();
			initArray();
			param.add("posId");
			value.add(jobId);
			SoapRequestThreadPos thread = new SoapRequestThreadPos(
					BaseParam.POSDETAIL, BaseParam.POSDETAIL,
					myHandler, param, value);

			new Thread(thread).start();
		}

	}

	private class OnItemClick_Condition implements
			AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Row positions follow SetConditionAdapt's order: 0 opens the area picker, 1 the
			// position picker and 2 the date picker.
			initArray();
			switch (position) {
			case 0:
				// A cached area list is posted to myHandler as if it were a server reply, so both
				// sources share one display path; only without a cache is a request sent, with
				// empty parameter lists.
				String xmlArea = rw.read(BaseParam.AREA,
						SearchAct.this);
				if (xmlArea != null) {
					progressDialog = dia.getLoginDialog(SearchAct.this);
					progressDialog.show();
					Message msgs = new Message();
					Bundle reg = new Bundle();
					reg.putString(BaseParam.AREALIST, xmlArea);
					msgs.setData(reg);
					myHandler.sendMessage(msgs);
				} else {
					progressDialog = dia.getLoginDialog(SearchAct.this);
					progressDialog.show();
					SoapRequestThreadPos thread = new SoapRequestThreadPos(BaseParam.AREALIST, BaseParam.AREALIST, myHandler, param, value);
					new Thread(thread).start();
				}

				break;
			case 1:
				// Same cache-or-request choice as the area row, for the position list.
				String xmlPos = rw.read(BaseParam.POSITION,
						SearchAct.this);
				if (xmlPos != null) {
					progressDialog = dia.getLoginDialog(SearchAct.this);
					progressDialog.show();
					Message msgs = new Message();
					Bundle reg = new Bundle();
					reg.putString(BaseParam.POSLIST, xmlPos);
					msgs.setData(reg);
					myHandler.sendMessage(msgs);
				} else {
					progressDialog = dia.getLoginDialog(SearchAct.this);
					progressDialog.show();
					SoapRequestThreadPos thread = new SoapRequestThreadPos(				
							BaseParam.POSLIST, BaseParam.POSLIST, myHandler, param, value);
					new Thread(thread).start();
				}
				break;
			case 2:
				// The date list is built locally from BaseParam.TIMESTR, so no request is needed.
				View vi = LayoutInflater.from(SearchAct.this).inflate(
						R.layout.dialog_listview, null);
				dialog_time = new AlertDialog.Builder(SearchAct.this)
						.setTitle("选择日期")
						.setView(vi)
						.setNegativeButton("取消", null)
						.setPositiveButton("全选",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Select-all resets row 2 and clears the time and time
										// code to empty strings.
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("title", "时间");
										map.put("info", "所有时间");
										listMapCondition.set(2, map);
										conditionAdapt.notifyDataSetChanged();
										condition.setTime("");
										condition.setTimeCode("");
										dialog_time.dismiss();
									}
								}).create();
				ListView lv_search_time = (ListView) vi
						.findViewById(R.id.search_lv_dialog);
				SearchTimeAdapt adapt = new SearchTimeAdapt(SearchAct.this,
						BaseParam.TIMESTR);
				lv_search_time.setAdapter(adapt);
				lv_search_time.setOnItemClickListener(new OnItemClick_Time());
				dialog_time.show();
				break;
			}
		}

	}

	private class OnItemClick_History implements
			AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// listHistory is null when only the placeholder row is shown, so the click is ignored.
			if (listHistory == null) {
				return;
			}
			// The whole condition, type included, is copied from the entry and sent as a fresh
			// page-1 search, so the reply follows the same path as the search button.
			SearchHistoryVo temp = listHistory.get(position);
			progressDialog = dia.getLoginDialog(SearchAct.this);
			progressDialog.show();
			String key = temp.getKey();
			// The text box and the condition both get an empty key when the stored key is missing
			// or the text "null"; updateHistory reads the key from each, so setting both keeps the
			// saved condition and history entry consistent.
			et_key.setText(key = (key == null || "null".equals(key)) ? "" : key);
			condition.setKey(key = (key == null || "null".equals(key)) ? "" : key);
			condition.setAreaCode(temp.getAreaCode());
			condition.setAreaName(temp.getAreaName());
			condition.setPositionCode(temp.getPositionCode());
			condition.setPositionName(temp.getPositionName());
			condition.setVocationCode(temp.getVocationCode());
			condition.setVocationName(temp.getVocationName());
			condition.setTime(temp.getTime());
			condition.setTimeCode(temp.getTimeCode());
			condition.setType(temp.getType());
			initArray();
			param.add("params");
			value.add(condition.toString());
			param.add("currentPage");
			value.add("1");
			param.add("pageSize");
			value.add(BaseParam.PAGE_SIZE_INIT);
			SoapRequestThreadPos thread = new SoapRequestThreadPos(
					BaseParam.POSFILTER, BaseParam.POSFILTER,
					myHandler, param, value);
			new Thread(thread).start();

		}

	}

	/* 按钮事件 */
	private class BtnOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the key is read at click time; area, position, date and type already sit in
			// condition from the pickers and type selectors. condition.toString() is what the
			// server receives as params, and the reply key POSFILTER sends the answer to the
			// search branch of MyHandler.
			condition.setKey(et_key.getText().toString());
			progressDialog = dia.getLoginDialog(SearchAct.this);
			progressDialog.show();
			initArray();
			param.add("params");
			value.add(condition.toString());
			param.add("currentPage");
			value.add("1");
			param.add("pageSize");
			value.add(BaseParam.PAGE_SIZE_INIT);
			SoapRequestThreadPos thread = new SoapRequestThreadPos(
					BaseParam.POSFILTER, BaseParam.POSFILTER,
					myHandler, param, value);
			new Thread(thread).start();
		}

	}

	// 结果界面 按钮监听
	private class BtnOnclickListener_history implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Tab buttons set historyType, the key text and the visible list; historyType also
			// decides what the refresh footer reloads and which stored condition init loads if
			// retry is pressed next.
			switch (v.getId()) {
			case R.id.search_history_btn_position:
				btn_position
						.setBackgroundResource(R.drawable.job_tab_button_left_selected);
				btn_company
						.setBackgroundResource(R.drawable.job_tab_button_bg_center);
				btn_all.setBackgroundResource(R.drawable.job_tab_button_bg_center);
				btn_retry
						.setBackgroundResource(R.drawable.job_tab_button_bg_right);
				historyType = BaseParam.SEARCH_CONDITION_POSITION;
				tv_key.setText(key_position);
				lv_all.setVisibility(View.GONE);
				lv_company.setVisibility(View.GONE);
				lv_pos.setVisibility(View.VISIBLE);
				break;
			case R.id.search_history_btn_company:
				btn_company
						.setBackgroundResource(R.drawable.job_tab_button_center_selected);
				btn_position
						.setBackgroundResource(R.drawable.job_tab_button_bg_left);
				btn_all.setBackgroundResource(R.drawable.job_tab_button_bg_center);
				btn_retry
						.setBackgroundResource(R.drawable.job_tab_button_bg_right);
				historyType = BaseParam.SEARCH_CONDITION_COMPANY;
				tv_key.setText(key_company);
				lv_all.setVisibility(View.GONE);
				lv_company.setVisibility(View.VISIBLE);
				lv_pos.setVisibility(View.GONE);
				break;
			case R.id.search_history_btn_all:
				btn_position
						.setBackgroundResource(R.drawable.job_tab_button_bg_left);
				btn_all.setBackgroundResource(R.drawable.job_tab_button_center_selected);
				btn_company
						.setBackgroundResource(R.drawable.job_tab_button_bg_center);
				btn_retry
						.setBackgroundResource(R.drawable.job_tab_button_bg_right);
				historyType = BaseParam.SEARCH_CONDITION_ALL;
				tv_key.setText(key_all);
				lv_all.setVisibility(View.VISIBLE);
				lv_company.setVisibility(View.GONE);
				lv_pos.setVisibility(View.GONE);
				break;
			case R.id.search_history_btn_retry:
				// isSearch is set before init so changeSkin treats the form as present from then
				// on.
				isSearch = true;
				setContentView(R.layout.search);
				init();
				break;
			}
		}

	}

	private class TypeOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Sets the search type on condition and shows the matching left, middle or right
			// background in the current skin; an unknown skin leaves the background unchanged.
			SharedPreferences preferences = getSharedPreferences(
					"skin", MODE_PRIVATE);
			String skintype = preferences.getString(
					"skintype", "0");

			switch (v.getId()) {
			case R.id.search_tv_position:
				condition.setType("1");
				if (skintype.equals("0")) {
					lay.setBackgroundResource(R.drawable.search_left0);
				} else if (skintype.equals("1")) {
					lay.setBackgroundResource(R.drawable.search_left1);
				} else if (skintype.equals("2")) {
					lay.setBackgroundResource(R.drawable.search_left2);
				} else if (skintype.equals("3")) {
					lay.setBackgroundResource(R.drawable.search_left3);
				} else if (skintype.equals("4")) {
					lay.setBackgroundResource(R.drawable.search_left4);
				}
				break;
			case R.id.search_tv_company:
				condition.setType("2");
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
			case R.id.search_tv_all:
				condition.setType("3");
				if (skintype.equals("0")) {
					lay.setBackgroundResource(R.drawable.search_right0);
				} else if (skintype.equals("1")) {
					lay.setBackgroundResource(R.drawable.search_right1);
				} else if (skintype.equals("2")) {
					lay.setBackgroundResource(R.drawable.search_right2);
				} else if (skintype.equals("3")) {
					lay.setBackgroundResource(R.drawable.search_right3);
				} else if (skintype.equals("4")) {
					lay.setBackgroundResource(R.drawable.search_right4);
				}
				break;

			}
		}
	}

	/**
	 * Filled by the area reply; ExpandOnChildClick_Area reads names and ids from it by group and
	 * child index.
	 */
	private List<SearchAreaVo> listArea;

	/**
	 * Filled by the position reply; ExpandOnChildClick_Position reads it the same way.
	 */
	private List<SearchPositionVo> listPositon;

	/**
	 * Kept as fields so the select-all buttons and the child click listeners can dismiss them.
	 */
	private AlertDialog dialog_area;

	private AlertDialog dialog_position;

	private AlertDialog dialog_time;

	private class ExpandOnChildClick_Area implements ExpandableListView.OnChildClickListener {

		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {

			// Writes the picked child's name into row 0 and its id and name into condition;
			// getChildName and getChildId are read at the same indexes, so the two lists must line
			// up. Returning false leaves the list's default child click handling in place.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "地点");
			map.put("info", listArea.get(groupPosition).getChildName().get(childPosition));
			listMapCondition.set(0, map);
			conditionAdapt.notifyDataSetChanged();
			condition.setAreaCode(listArea.get(groupPosition).getChildId().get(childPosition));
			condition.setAreaName(listArea.get(groupPosition).getChildName().get(childPosition));
			dialog_area.dismiss();

			return false;
		}
	}

	private class ExpandOnChildClick_Position implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {

			// Same as the area picker, for row 1 and the position code and name.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "职位");
			map.put("info", listPositon.get(groupPosition).getChildName().get(childPosition));
			listMapCondition.set(1, map);
			conditionAdapt.notifyDataSetChanged();
			condition.setPositionCode(listPositon.get(groupPosition).getChildId().get(childPosition));
			condition.setPositionName(listPositon.get(groupPosition).getChildName().get(childPosition));
			dialog_position.dismiss();
			return false;
		}
	}

	private class OnItemClick_Time implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list position indexes both TIMESTR and TIMECODE, so the two arrays must keep
			// matching order; row 2 shows the chosen text.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", "时间");
			map.put("info", BaseParam.TIMESTR[position]);
			listMapCondition.set(2, map);
			conditionAdapt.notifyDataSetChanged();
			condition.setTime(BaseParam.TIMESTR[position]);
			condition.setTimeCode(BaseParam.TIMECODE[position]);
			dialog_time.dismiss();
		}
	}

}
