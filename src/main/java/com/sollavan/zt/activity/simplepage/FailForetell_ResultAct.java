/*
 * Screen listing job fair previews in pages. It receives the first page as an XML fragment plus a
 * hall id in its Intent, parses it, and shows it through a SimpleAdapter backed by one growing
 * list of maps. Scrolling to the bottom sends a SOAP request for the next page, and its reply is
 * appended through mySetAdaptUpdate. Tapping a row requests that fair's details and opens
 * MessageDetailAct with the reply. Replies from both kinds of request come back through MyHandler,
 * keyed by the request name. The isNext and end flags keep paging to one request at a time and
 * stop it once the data runs out.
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
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.popup.GetDialog;
import com.sollavan.zt.tools.webservice.SoapRequestThreadFair;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.simplepage.FairForetellVo;
import com.sollavan.zt.xmlparse.XmlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FailForetell_ResultAct extends Activity {

	// lv
	private ListView lv_new;

	// 预告会信息
	private List<FairForetellVo> foretellList = null;

	// new
	private List<Map<String, Object>> listMapForetellNew = new ArrayList<Map<String, Object>>();

	private SimpleAdapter FairForetellAdapt;

	private TextView tv_title;

	// 数量
	private TextView tv_num;

	/**
	 * Taken from the last item of each parsed page. An empty page leaves the previous value, which
	 * is null before any item.
	 */
	private String totalCount;

	private LinearLayout lay;

	private ProgressDialog progressDialog;

	private MyHandler myHandler;

	// getmore
	private View loadingView;

	/**
	 * Kept as a string because it is sent as a request argument. The first page is "1" from the
	 * Intent, so the first scroll request asks for "2".
	 */
	private String currentPage = "1";

	/**
	 * Set false once the server reports no more results; no further page requests are sent after
	 * that. end is false while a page request runs, so no other page is requested until its reply.
	 */
	private boolean isNext = true, end = true;

	private GetDialog dia = new GetDialog();

	/**
	 * param and value are parallel lists of argument names and values for the next request.
	 */
	private ArrayList<String> param = new ArrayList<String>();

	private ArrayList<String> value = new ArrayList<String>();

	private String hallId;

	// 根据字符串获得并设置new和update层
	public void SetForetellAdapt(List<FairForetellVo> list) {
		// Only onCreate calls this; it creates the adapter that mySetAdaptUpdate later reuses.
		for (Iterator<FairForetellVo> iter = list.iterator(); iter.hasNext();) {
			Map<String, Object> g = new HashMap<String, Object>();
			FairForetellVo s = iter.next();
			g.put("hallid", s.getId());
			g.put("title", s.getTitle());
			g.put("time", s.getTime());
			listMapForetellNew.add(g);
			totalCount = s.getTotalCount();
		}

		// Binds "title" and "time" of each map to the row's two text views in the same order.
		FairForetellAdapt = new SimpleAdapter(this, listMapForetellNew,
				R.layout.fair_foretell_resultlistitem, new String[] { "title",
						"time" }, new int[] { R.id.fair_foretellresult_tv_title,
						R.id.fair_foretellresult_tv_time });
		lv_new.setAdapter(FairForetellAdapt);
		// 显示条数
		tv_num.setText("共 " + totalCount + " 条");
	}

	/**
	 * manageArray: 初始化 动态数组
	 */
	public void initArray() {
		// Fresh lists are assigned rather than cleared, so lists given to an earlier request
		// object stay unchanged.
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
	}

	/*
	 * 重新设置adapt
	 */
	public void mySetAdaptUpdate(List<FairForetellVo> list) {
		for (Iterator<FairForetellVo> iter = list.iterator(); iter.hasNext();) {
			Map<String, Object> g = new HashMap<String, Object>();
			FairForetellVo s = iter.next();
			g.put("hallid", s.getId());
			g.put("title", s.getTitle());
			g.put("time", s.getTime());

			listMapForetellNew.add(g);
			totalCount = s.getTotalCount();
		}
		// notifyDataSetChanged is enough because the adapter wraps this same listMapForetellNew.
		// SetForetellAdapt must have run first, or the adapter field is still null.
		FairForetellAdapt.notifyDataSetChanged();
		// 显示条数
		tv_num.setText("共 " + totalCount + " 条");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fail_foretell_result);
		// Created without being shown, so the handler's dismiss() calls always have a dialog
		// object.
		progressDialog = dia.getLoginDialog(FailForetell_ResultAct.this);
		lv_new = (ListView) findViewById(R.id.fail_foretell_lv_result);

		tv_title = (TextView) findViewById(R.id.fail_foretell_tv_title);
		tv_title.setText("招聘会预告");

		tv_num = (TextView) findViewById(R.id.fail_foretell_tv_num);

		lay = (LinearLayout) findViewById(R.id.fail_foretell_lay);
		// skin pref
		SharedPreferences sharedPreference1 = getSharedPreferences(
				"skin", MODE_PRIVATE);
		String type = sharedPreference1.getString("skintype", "0");

		if (type.equals("0")) {
			tv_title.setBackgroundResource(R.drawable.bar_0);
			tv_num.setBackgroundResource(R.drawable.bar_0);
			lay.setBackgroundResource(R.drawable.back0);
		} else if (type.equals("1")) {
			tv_title.setBackgroundResource(R.drawable.bar_1);
			tv_num.setBackgroundResource(R.drawable.bar_1);
			lay.setBackgroundResource(R.drawable.back1);
		} else if (type.equals("2")) {
			tv_title.setBackgroundResource(R.drawable.bar_2);
			tv_num.setBackgroundResource(R.drawable.bar_2);
			lay.setBackgroundResource(R.drawable.back2);
		} else if (type.equals("3")) {
			tv_title.setBackgroundResource(R.drawable.bar_3);
			tv_num.setBackgroundResource(R.drawable.bar_3);
			lay.setBackgroundResource(R.drawable.back3);
		} else if (type.equals("4")) {
			tv_title.setBackgroundResource(R.drawable.bar_4);
			tv_num.setBackgroundResource(R.drawable.bar_4);
			lay.setBackgroundResource(R.drawable.back4);
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The Intent must carry extras with "xmlString" and "hallId", or getString here fails on a
		// null bundle.
		String xmlString = bundle.getString("xmlString");

		hallId = bundle.getString("hallId");

		myHandler = new MyHandler();

		// The loading footer is added before SetForetellAdapt sets the adapter, since older
		// Android versions only accept footers added before setAdapter.
		loadingView = LayoutInflater.from(FailForetell_ResultAct.this).inflate(
				R.layout.load, null);
		lv_new.addFooterView(loadingView);

		// BaseParam.XML_TITLE is prefixed to the fragment before parsing; page replies get the
		// same prefix.
		foretellList = XmlParse
				.parseXmlPosition_FairForetell(BaseParam.XML_TITLE + xmlString);
		SetForetellAdapt(foretellList);

		lv_new.setOnScrollListener(new MyonScrollListener());
		lv_new.setOnItemClickListener(new ListViewOnclickListener());
	}

	private class ListViewOnclickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Adapter adapter = parent.getAdapter();
			// The parent's adapter also covers the footer, so position indexes it directly; the
			// footer's item is null.
			Map<String, Object> map = (Map<String, Object>) adapter.getItem(position);
			if (map == null) return;
			// The row's hallid is sent as the "fairId" argument of the detail request.
			String fairId = map.get("hallid").toString();

			initArray();
			param.add("fairId");
			value.add(fairId);
			SoapRequestThreadFair thread = new SoapRequestThreadFair(BaseParam.CAVEATDETAIL,
					BaseParam.CAVEATDETAIL, myHandler, param, value);
			new Thread(thread).start();

			// Each click builds and shows a new dialog, and the handler later dismisses whichever
			// one the field holds.
			progressDialog = dia.getLoginDialog(FailForetell_ResultAct.this);
			progressDialog.show();

		}

	}

	private class MyHandler extends Handler {

		public MyHandler() {
		}

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			msg.getData();
			Bundle b = msg.getData();
			// The two keys are checked separately, so one bundle could carry both a page and a
			// detail reply.
			String nextPage = b.getString(BaseParam.CAVEATSEARCH);
			String detail = b.getString(BaseParam.CAVEATDETAIL);
			
			if (nextPage != null) {
				progressDialog.dismiss();
				// Any page reply, even a failed one, clears the in-flight flag so the scroll
				// listener may try again.
				end = true;
				// A network failure or RESULT_NULL, the end of the data: the loading footer is
				// removed and paging stops.
				if ("404".equals(nextPage)) {
					Toast.makeText(FailForetell_ResultAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
					lv_new.removeFooterView(loadingView);
					isNext = false;
				} else if (BaseParam.RESULT_NULL.equals(nextPage)) {
					lv_new.removeFooterView(loadingView);
					isNext = false;

				} else {
					// Rows from the new page are added after the existing ones; the list is never
					// cleared here.
					foretellList = XmlParse
							.parseXmlPosition_FairForetell(BaseParam.XML_TITLE
									+ nextPage);
					mySetAdaptUpdate(foretellList);
				}
			}
			
			if (detail != null) {
				System.out.println("detail:" + detail);
				// "404" means no connection and RESULT_NULL means no details; either way the
				// screen stays and only a toast is shown.
				if ("404".equals(detail)) {
					Toast.makeText(FailForetell_ResultAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
				} else  if (BaseParam.RESULT_NULL.equals(detail)) {
					Toast.makeText(FailForetell_ResultAct.this, "没有详情", Toast.LENGTH_LONG).show();
				} else {
					Bundle bd = new Bundle();
					bd.putString("xmlString", detail);
					Intent intent = new Intent();
					intent.putExtras(bd);
					intent.setClass(FailForetell_ResultAct.this,
							MessageDetailAct.class);
					startActivity(intent);
				}
				// The dialog is dismissed after the detail reply is handled, whatever the outcome.
				progressDialog.dismiss();
			}
		}

	}// /handleMessage

	private class MyonScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// totalItemCount includes the loading footer. E.g. 10 rows plus the footer gives 11;
			// with firstVisibleItem 5 and 6 visible, 5 + 6 = 11 ≥ 11, so the next page is
			// requested.
			if (totalItemCount > 0) {
				// 滚动到底部时加载下一页
				if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {

					// onScroll fires many times near the bottom, and end blocks new requests until
					// the pending reply arrives.
					if (isNext && end) {
						end = false;
						// E.g. "1" becomes 2, then "2", before it is sent.
						currentPage = Integer.parseInt(currentPage) + 1 + "";
						initArray();
						param.add("hallId");
						value.add(hallId);
						param.add("currentPage");
						value.add(currentPage);
						param.add("pageSize");
						value.add(BaseParam.PAGE_SIZE_INIT);
						SoapRequestThreadFair thread = new SoapRequestThreadFair(
								BaseParam.CAVEATSEARCH, BaseParam.CAVEATSEARCH, myHandler,
								param, value);
						new Thread(thread).start();
					}

				}
			}
		}

		/**
		 * Paging is driven only by onScroll, so state changes need no handling.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

}
