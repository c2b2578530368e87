/*
 * Lists the people who viewed the user's resume, with paging, multi-select delete and a
 * tap-through to company details. The first page is parsed from the intent's "xmlString" extra.
 * Each record becomes a map row in listMap, and isSelected holds the matching checked flags; the
 * adapter is given both objects, so in-place edits show after notifyDataSetChanged. Scrolling to
 * the end, choosing delete, or tapping a row starts a background SOAP request whose reply reaches
 * MyHandler under a request-specific Bundle key. The end flag allows only one page request at a
 * time, and isNext stops paging for good.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.popup.GetDialog;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPerson;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPos;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.base.MyApplication;
import com.sollavan.zt.vo.simplepage.Myzt_SeeResumeVo;
import com.sollavan.zt.widget.adapt.MyztSeeResumeAdapt;
import com.sollavan.zt.xmlparse.XmlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyZt_SeeResumeAct extends Activity {
	/**
	 * Created once in onCreate and never replaced, so the adapter's reference stays valid.
	 */
	private List<Map<String, Object>> listMap = null;
	private TextView textView, title;
	private MyztSeeResumeAdapt myAdapter;
	private ListView listView;
	private List<Myzt_SeeResumeVo> list = null;
	private MyHandler myHandler;
	/**
	 * Positions of the rows checked when delete was chosen, in ascending order.
	 */
	private ArrayList<Integer> delId = null;
	/**
	 * Parallel lists of SOAP parameter names and values, where name i pairs with value i.
	 */
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();
	private View loadingView;
	private String currentPage = "1", totalCount;
	/**
	 * isNext turns false once the server has no more pages; end is false while a page request is
	 * in flight.
	 */
	private boolean isNext = true, end = true;
	private LinearLayout lay;
	private static final int DEL_SEERESUME = 1;
	private GetDialog dia = new GetDialog();
	private ProgressDialog progressDialog = null;
	/**
	 * Maps row position to checked state, using keys from 0 up to the row count.
	 */
	public Map<Integer, Boolean> isSelected;
	/**
	 * Set by a successful delete so the next page load fetches page 1 again and replaces the rows.
	 */
	private boolean isDelete = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("启动MyZt_SeeResumeAct-oncreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myzt_collectedpos);
		listMap = new ArrayList<Map<String, Object>>();
		myHandler = new MyHandler();
		textView = (TextView) super.findViewById(R.id.myzt_tv_collectedpos_num);
		title = (TextView) super.findViewById(R.id.myzt_tv_collectedpos);
		title.setText("谁看过我的简历");
		listView = (ListView) findViewById(R.id.myzt_lv_collectedpos);
		lay = (LinearLayout) findViewById(R.id.myzt_lay_content);
		SharedPreferences sp = this.getSharedPreferences("skin",
				Context.MODE_PRIVATE);
		// Values outside "0" to "4" keep the layout's own backgrounds.
		String skintype = sp.getString("skintype", "0");
		if (skintype.equals("0")) {
			textView.setBackgroundResource(R.drawable.bar_0);
			title.setBackgroundResource(R.drawable.bar_0);
			lay.setBackgroundResource(R.drawable.back0);
		} else if (skintype.equals("1")) {
			textView.setBackgroundResource(R.drawable.bar_1);
			title.setBackgroundResource(R.drawable.bar_1);
			lay.setBackgroundResource(R.drawable.back1);
		} else if (skintype.equals("2")) {
			textView.setBackgroundResource(R.drawable.bar_2);
			title.setBackgroundResource(R.drawable.bar_2);
			lay.setBackgroundResource(R.drawable.back2);
		} else if (skintype.equals("3")) {
			textView.setBackgroundResource(R.drawable.bar_3);
			title.setBackgroundResource(R.drawable.bar_3);
			lay.setBackgroundResource(R.drawable.back3);
		} else if (skintype.equals("4")) {
			textView.setBackgroundResource(R.drawable.bar_4);
			title.setBackgroundResource(R.drawable.bar_4);
			lay.setBackgroundResource(R.drawable.back4);
		}
		Intent intent = getIntent();
		String str = intent.getExtras().getString("xmlString");
		// The XML arrives without its header, so XML_TITLE is prepended before parsing.
		list = XmlParse.parseXmlMyztSeeResume(BaseParam.XML_TITLE + str);
		loadingView = LayoutInflater.from(this).inflate(R.layout.load, null);
		// The footer is added before mySetAdapt sets the adapter, which older ListView versions
		// require.
		listView.addFooterView(loadingView);
		mySetAdapt(list);
		listView.setOnScrollListener(new MyonScrollListener());
		listView.setOnItemClickListener(new MyItemClickListener());
		// Ensures progressDialog is non-null before any reply; click and delete make a fresh one
		// before showing it.
		progressDialog = dia.getLoginDialog(this);
	}

	/**
	 * Handler created on the main thread, so replies from request threads update views there. Each
	 * of the four Bundle keys is checked on its own.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String delResult = b.getString(BaseParam.DELSEERESUME);
			String nextPage = b.getString(BaseParam.SEERESUME);
			String del_end = b.getString(BaseParam.SEERESUME + "END");
			String com_detail = b.getString(BaseParam.COMDETAIL);
			// A reply under the "END" key is page 1 fetched again after a delete. RESULT_NULL,
			// "-1", "9" and "404" stop paging; anything else is XML that replaces every row.
			if (del_end != null) {
				end = true;
				if (BaseParam.RESULT_NULL.equals(del_end)
						|| "-1".equals(del_end)) {
					listView.removeFooterView(loadingView);
					isNext = false;
				} else if ("9".equals(del_end)) {
					listView.removeFooterView(loadingView);
					isNext = false;
				} else if ("404".equals(del_end)) {
					listView.removeFooterView(loadingView);
					isNext = false;
				} else {
					isNext = true;
					list = XmlParse.parseXmlMyztSeeResume(BaseParam.XML_TITLE
							+ del_end);
					mySetAdaptUpdateClear(list);
				}
			}
			if (delResult != null) {
				progressDialog.dismiss();
				// Only "1" counts as a successful delete.
				if ("1".equals(delResult)) {
					isDelete = true;
					for (int i = 0; i < delId.size(); i++) {
						// Each removal shifts later rows up by one. With delId [1, 3], index 1 is
						// removed first, and the old row 3 then sits at 3 - 1 = 2.
						int temp = delId.get(i) - i;
						listMap.remove(temp);
					}
					for (int i = 0; i < isSelected.size(); i++) {
						// Unchecks every flag so no stale check points at a shifted row.
						isSelected.put(i, false);
					}
					// Example: "25" with two rows deleted gives "23".
					totalCount = (Integer.parseInt(totalCount) - delId.size())
							+ "";
					textView.setText("共 " + totalCount + " 条");
					myAdapter.notifyDataSetChanged();
					Toast.makeText(MyZt_SeeResumeAct.this, "删除成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyZt_SeeResumeAct.this, "删除失败",
							Toast.LENGTH_LONG).show();
				}
			} else if (nextPage != null) {
				end = true;
				if (BaseParam.RESULT_NULL.equals(nextPage)) {
					// after a deletion the loaded list may be short of the total; reload from the first page
					if (isDelete && listMap.size() < 10
							&& Integer.parseInt(totalCount) > listMap.size()) {
						// Example: after deleting 5 of 10 rows, 5 < 10 and a total of 20 > 5, so
						// page 1 is requested again under the "END" key. Setting end to false
						// blocks scroll requests until that reply arrives.
						currentPage = "1";
						initArray();
						param.add("userid");
						value.add(((MyApplication) getApplication()).getUserId_2());
						param.add("currentPage");
						value.add(currentPage);
						param.add("pageSize");
						value.add(BaseParam.PAGE_SIZE_INIT);
						param.add("sign");
						value.add(((MyApplication) getApplication()).getMd5kdy());
						SoapRequestThreadPerson thread = new SoapRequestThreadPerson(
								BaseParam.SEERESUME, BaseParam.SEERESUME + "END",
								myHandler, param, value);
						end = false;
						new Thread(thread).start();
						return;
					}
					// With no reload needed, RESULT_NULL means there are no more pages.
					isNext = false;
					listView.removeFooterView(loadingView);
					return;
				}
				if (BaseParam.RESULT_NULL.equals(nextPage)
						|| "-1".equals(nextPage)) {
					listView.removeFooterView(loadingView);
					isNext = false;
				} else if ("9".equals(nextPage)) {
					listView.removeFooterView(loadingView);
					isNext = false;
				} else if ("404".equals(nextPage)) {
					listView.removeFooterView(loadingView);
					isNext = false;
				} else {
					// Page XML is appended below the existing rows.
					list = XmlParse.parseXmlMyztSeeResume(BaseParam.XML_TITLE
							+ nextPage);
					mySetAdaptUpdate(list);
				}
			}
			// Company detail reply. Its XML is passed on unchanged, without XML_TITLE.
			if (com_detail != null) {
				progressDialog.dismiss();
				if (com_detail.equals("-1") || BaseParam.RESULT_NULL.equals(com_detail)) {
					Toast.makeText(MyZt_SeeResumeAct.this, "没有公司详情",
							Toast.LENGTH_LONG).show();
				} else if (com_detail.equals("404")) {
					Toast.makeText(MyZt_SeeResumeAct.this, "网络连接失败",
							Toast.LENGTH_LONG).show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("xmlString", com_detail);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(MyZt_SeeResumeAct.this, MyztCompanyAct.class);
					startActivity(intent);
				}
			}
		}
	}

	private void initArray() {
		// Fresh lists replace the old ones instead of clearing them, so lists handed to an earlier
		// request are not changed.
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
	}

	/**
	 * Builds the first rows, all unchecked, and creates the adapter over listMap and isSelected.
	 * With a null list, no adapter is set.
	 */
	public void mySetAdapt(List<Myzt_SeeResumeVo> list) {
		if (list != null) {
			Iterator<Myzt_SeeResumeVo> iterator = list.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				Myzt_SeeResumeVo s = iterator.next();
				map.put("name", s.getName());
				map.put("id", s.getId());
				map.put("comid", s.getComid());
				map.put("time", s.getTime());
				listMap.add(map);
				// Every record carries the total, so the last record's value is the one kept.
				totalCount = s.getTotalCount();
			}
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < listMap.size(); i++) {
				isSelected.put(i, false);
			}
			myAdapter = new MyztSeeResumeAdapt(this,
					(ArrayList<Map<String, Object>>) listMap, isSelected);
			listView.setAdapter(myAdapter);
			textView.setText("共 " + totalCount + " 条");
		}
	}

	/**
	 * Appends a page of rows and keeps existing checks.
	 */
	public void mySetAdaptUpdate(List<Myzt_SeeResumeVo> list) {
		if (list != null) {
			Iterator<Myzt_SeeResumeVo> iterator = list.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				Myzt_SeeResumeVo s = iterator.next();
				map.put("name", s.getName());
				map.put("id", s.getId());
				map.put("comid", s.getComid());
				map.put("time", s.getTime());
				listMap.add(map);
				totalCount = s.getTotalCount();
			}
			// Only new positions get flags. Example: 10 flags plus 10 new rows adds keys 10 to 19.
			for (int i = isSelected.size(); i < listMap.size(); i++) {
				isSelected.put(i, false);
			}
			myAdapter.notifyDataSetChanged();
			textView.setText("共 " + totalCount + " 条");
		}
	}

	/**
	 * Replaces every row with the given page; used for the reload after a delete.
	 */
	public void mySetAdaptUpdateClear(List<Myzt_SeeResumeVo> list) {
		if (list != null) {
			listMap.clear();
			isSelected.clear();
			Iterator<Myzt_SeeResumeVo> iterator = list.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				Myzt_SeeResumeVo s = iterator.next();
				map.put("name", s.getName());
				map.put("id", s.getId());
				map.put("comid", s.getComid());
				map.put("time", s.getTime());
				listMap.add(map);
				totalCount = s.getTotalCount();
			}
			// The flags are cleared with the rows, so every replaced row starts unchecked.
			for (int i = isSelected.size(); i < listMap.size(); i++) {
				isSelected.put(i, false);
			}
			myAdapter.notifyDataSetChanged();
			textView.setText("共 " + totalCount + " 条");
		}
	}

	private class MyItemClickListener implements OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The loading footer has no row data.
			if (view == loadingView) return;
			progressDialog = dia.getLoginDialog(MyZt_SeeResumeAct.this);
			progressDialog.show();
			// With a footer, the ListView's adapter wraps the adapter, and its getItem still
			// returns listMap rows by position.
			Adapter adapter = parent.getAdapter();
			Map<String, Object> map = (Map<String, Object>) adapter
					.getItem(position);
			String comId = map.get("comid").toString();
			initArray();
			param.add("comId");
			value.add(comId);
			// The reply comes back under the COMDETAIL key.
			SoapRequestThreadPos thread = new SoapRequestThreadPos(
					BaseParam.COMDETAIL, BaseParam.COMDETAIL, myHandler, param,
					value);
			new Thread(thread).start();
		}
	}

	private class MyonScrollListener implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The count includes the footer. Example: 10 rows plus the footer gives 11, and first
			// 5 + 6 visible = 11 triggers a load.
			if (totalItemCount > 0
					&& firstVisibleItem + visibleItemCount >= totalItemCount) {
				if (isNext) {
					// onScroll fires repeatedly while the end is visible; this stops duplicate
					// requests.
					if (!end) {
						return;
					}
					end = false;
					// Page 1 comes from the intent, so the first scroll asks for page 2. After a
					// delete the server's pages have shifted, so page 1 is fetched again under the
					// "END" key and replaces the list.
					currentPage = isDelete ? "1" : (Integer.parseInt(currentPage) + 1) + "";
					initArray();
					param.add("userid");
					value.add(((MyApplication) getApplication()).getUserId_2());
					param.add("currentPage");
					value.add(currentPage);
					param.add("pageSize");
					value.add(BaseParam.PAGE_SIZE_INIT);
					param.add("sign");
					value.add(((MyApplication) getApplication()).getMd5kdy());
					SoapRequestThreadPerson thread = new SoapRequestThreadPerson(
							BaseParam.SEERESUME, isDelete ? BaseParam.SEERESUME + "END" : BaseParam.SEERESUME, myHandler,
							param, value);
					// Cleared once the request is built, so a delete triggers only one reload.
					isDelete = false;
					new Thread(thread).start();
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Group 1, order 1, with DEL_SEERESUME as the id that onOptionsItemSelected checks.
		menu.add(1, DEL_SEERESUME, 1, "删除选中项");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Rebuilt on every selection so the handler's delete branch sees only this request's
		// positions.
		delId = new ArrayList<Integer>();
		StringBuffer seeId = new StringBuffer();
		switch (item.getItemId()) {
		case DEL_SEERESUME:
			for (int i = 0; i < isSelected.size(); i++) {
				// Positions are scanned from 0 upward, which gives delId the ascending order the
				// handler's removal loop needs.
				if (isSelected.get(i)) {
					seeId.append("," + listMap.get(i).get("id").toString());
					delId.add(i);
				}
			}
			if (delId.size() > 0) {
				initArray();
				param.add("userId");
				value.add(((MyApplication) getApplication()).getUserId_2());
				param.add("seeId ");
				// Each id is prefixed with a comma, so ids 7 and 9 give ",7,9". Dropping the first
				// character sends "7,9".
				value.add(seeId.toString().substring(1, seeId.length()));
				param.add("sign");
				value.add(((MyApplication) getApplication()).getMd5kdy());
				SoapRequestThreadPerson threadPerson = new SoapRequestThreadPerson(
						BaseParam.DELSEERESUME, BaseParam.DELSEERESUME,
						myHandler, param, value);
				new Thread(threadPerson).start();
				progressDialog = dia.getLoginDialog(MyZt_SeeResumeAct.this);
				// Shown after the thread starts; the handler's delete branch dismisses it.
				progressDialog.show();
			} else {
				Toast.makeText(this, "请选择要删除的项", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
