/*
 * Shows the list of positions that invited the user to an interview, starting from XML passed in
 * the intent and growing it page by page as the user scrolls to the footer. Scroll, item-click and
 * delete actions each start a SOAP request thread with fresh param/value lists, and every reply
 * comes back to MyHandler as a Bundle entry keyed by the request name. listMap and isSelected are
 * shared by the adapter, the menu and the handler, and are edited in place before
 * notifyDataSetChanged. The flags end, flag and isDelete decide whether the next scroll appends a
 * page, stops, or reloads page 1.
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
import android.widget.AdapterView;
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
import com.sollavan.zt.vo.simplepage.MyZt_CollectedPosVo;
import com.sollavan.zt.widget.adapt.MyztJobResultAdapt;
import com.sollavan.zt.xmlparse.XmlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyZt_InterPosAct extends Activity {
	private MyHandler myHandler;
	private ListView listView;
	/**
	 * One map per row with keys name, id, company, time, status and posid; the adapter draws from
	 * this list, and deletes and reloads edit it in place.
	 */
	private List<Map<String, Object>> listMap = null;
	private List<MyZt_CollectedPosVo> list = null;
	private TextView textView;
	/**
	 * Maps row index to checked state; delete reads it by index, so it must hold an entry for
	 * every index in listMap.
	 */
	public Map<Integer, Boolean> isSelected;
	private MyztJobResultAdapt myAdapter;
	private static final int DEL_POSITION = Menu.FIRST + 0;
	private String totalCount;
	private TextView title;
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();
	private String currentPage = "1";// 当前页
	private boolean flag = true;// 控制加载是否完毕
	/**
	 * Set false when a page request starts and true again when the handler receives an
	 * INTERVIEWPOS or "END" reply, so only one page request runs at a time.
	 */
	private boolean end = true;// 控制加载频率
	private GetDialog dia = new GetDialog();
	private ProgressDialog progressDialog = null;
	/**
	 * Indices of the checked rows in ascending order, collected when delete is chosen and read
	 * again when the delete reply arrives.
	 */
	private List<Integer> delId = null;
	/**
	 * Set true after a successful delete; the next scroll then reloads page 1 instead of asking
	 * for the following page.
	 */
	private boolean isDelete = false;
	private LinearLayout lay;
	private View loadingView;

	/**
	 * 初始化Arrays
	 */
	private void initArray() {
		// Each request gets its own new pair of lists instead of appending to the pair handed to
		// an earlier request thread.
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
	}

	/**
	 * First fill: builds rows from the parsed records, marks every row unchecked, and binds a new
	 * adapter; later methods only mutate these same listMap and isSelected instances and call
	 * notifyDataSetChanged.
	 */
	public void mySetAdapt(List<MyZt_CollectedPosVo> list) {
		if (list != null) {
			for (MyZt_CollectedPosVo s : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", s.getName());
				map.put("id", s.getId());
				map.put("company", s.getCompany());
				map.put("time", s.getTime());
				map.put("status", s.getStatus());
				map.put("posid", s.getPosId());
				listMap.add(map);
				// Every record carries the total, so the last record's value is what the header
				// shows; an empty page leaves the old total.
				totalCount = s.getTotal();
			}
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < listMap.size(); i++) {
				isSelected.put(i, false);
			}
			myAdapter = new MyztJobResultAdapt(this,
					(ArrayList<Map<String, Object>>) listMap, isSelected);
			listView.setAdapter(myAdapter);
			textView.setText("共 " + totalCount + " 条");
		}
	}

	/**
	 * Appends a further page after the rows already shown.
	 */
	public void mySetAdaptUpdate(List<MyZt_CollectedPosVo> list) {
		if (list != null) {
			for (MyZt_CollectedPosVo s : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", s.getName());
				map.put("id", s.getId());
				map.put("company", s.getCompany());
				map.put("time", s.getTime());
				map.put("status", s.getStatus());
				map.put("posid", s.getPosId());
				listMap.add(map);
				totalCount = s.getTotal();
			}
			// Adds flags only for the new indices, so earlier checks stay; e.g. 10 rows plus a
			// page of 10 adds flags 10 to 19.
			for (int i = isSelected.size(); i < listMap.size(); i++) {
				isSelected.put(i, false);
			}
			myAdapter.notifyDataSetChanged();
			textView.setText("共 " + totalCount + " 条");
		}
	}

	/**
	 * Used for the page-1 reload after a delete, so the server's current first page replaces every
	 * shown row.
	 */
	public void mySetAdaptUpdateClear(List<MyZt_CollectedPosVo> list) {
		if (list != null) {
			listMap.clear();
			isSelected.clear();
			for (MyZt_CollectedPosVo s : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", s.getName());
				map.put("id", s.getId());
				map.put("company", s.getCompany());
				map.put("time", s.getTime());
				map.put("status", s.getStatus());
				map.put("posid", s.getPosId());
				listMap.add(map);
				totalCount = s.getTotal();
				System.out.println(map);
			}
			System.out.println("listMap.size()" + listMap.size());
			// The rows are replaced, and so are their flags.
			for (int i = isSelected.size(); i < listMap.size(); i++) {
				isSelected.put(i, false);
			}
			myAdapter.notifyDataSetChanged();
			textView.setText("共 " + totalCount + " 条");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("启动 MyZt_InterPosAct-oncreate");
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myzt_collectedpos);
		listMap = new ArrayList<Map<String, Object>>();
		myHandler = new MyHandler();
		textView = (TextView) findViewById(R.id.myzt_tv_collectedpos_num);
		title = (TextView) findViewById(R.id.myzt_tv_collectedpos);
		title.setText("谁邀请我面试");
		listView = (ListView) findViewById(R.id.myzt_lv_collectedpos);
		lay = (LinearLayout) findViewById(R.id.myzt_lay_content);
		// 切换皮肤
		SharedPreferences sp = getSharedPreferences("skin", MODE_PRIVATE);
		// Skin values "0" to "4" pick matching bar and background drawables; any other value keeps
		// the layout's defaults.
		String skintype = sp.getString("skintype", "0");// 读取存储的采用何种皮肤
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
		// The starting activity must supply extras with "xmlString"; that first page counts as
		// page 1 for paging.
		String xmlString = intent.getExtras().getString("xmlString");
		list = XmlParse.parseXmlMyztJobResult(BaseParam.XML_TITLE + xmlString);
		// 底部添加上拉更多控件
		loadingView = LayoutInflater.from(this).inflate(R.layout.load, null);
		// The footer is added before setAdapter, which older Android versions require; removing it
		// later is how the handler shows there is nothing more to load.
		listView.addFooterView(loadingView);

		mySetAdapt(list);

		listView.setOnScrollListener(new MyonScrollListener());
		listView.setOnItemClickListener(new MyItemClickListener());
		progressDialog = dia.getLoginDialog(this);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// DEL_POSITION is Menu.FIRST, the only item, so onOptionsItemSelected acts on nothing
		// else.
		menu.add(1, DEL_POSITION, 1, "删除选中职位");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		delId = new ArrayList<Integer>();
		StringBuffer jobId = new StringBuffer();
		switch (item.getItemId()) {
		case DEL_POSITION:
			for (int i = 0; i < isSelected.size(); i++) {
				if (isSelected.get(i)) {
					// Each checked row adds a leading comma and its "id", which is not the "posid"
					// used for details.
					jobId.append("," + listMap.get(i).get("id").toString());
					delId.add(i);
				}
			}
			if (delId.size() > 0) {
				initArray();
				param.add("userId");
				value
						.add(((MyApplication) getApplication())
								.getUserId_2());
				param.add("colId");
				// Drops the first comma; e.g. checked ids 7 and 12 give ",7,12" and send "7,12".
				value.add(jobId.toString().substring(1, jobId.length()));
				param.add("sign");
				value.add(((MyApplication) getApplication())
						.getMd5kdy());
				SoapRequestThreadPerson threadPerson = new SoapRequestThreadPerson(
						BaseParam.DELINTERVIEWPOS, BaseParam.DELINTERVIEWPOS,
						myHandler, param, value);
				// The reply comes back under the DELINTERVIEWPOS key, where the handler removes
				// the rows and dismisses this dialog.
				new Thread(threadPerson).start();
				progressDialog = dia.getLoginDialog(this);
				progressDialog.show();
			} else {
				Toast.makeText(MyZt_InterPosAct.this, "请选择要删除的项", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 处理请求返回的数据
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			Bundle b = msg.getData();
			// A message may carry any of these keys; each block below handles only the key that is
			// present.
			String result = b.getString(BaseParam.INTERVIEWPOS);
			String pos_detail = b.getString(BaseParam.POSDETAIL);
			String delResult_inte = b.getString(BaseParam.DELINTERVIEWPOS);
			String del_end = b.getString(BaseParam.INTERVIEWPOS + "END");
			// This block covers a page-1 reload reply ("END" key) or an empty page reply.
			if (del_end != null || BaseParam.RESULT_NULL.equals(result)) {
				end = true;
				System.out.println("listMap.size():" + listMap.size());
				System.out.println("isDelete:" + isDelete);
				System.out.println("totalCount:" + totalCount);
				// After a delete that left fewer than 10 rows while the server still counts more,
				// page 1 is fetched again under the "END" key instead of ending the list.
				if (BaseParam.RESULT_NULL.equals(result)) {
					System.out.println("listMap.size():" + listMap.size());
					System.out.println("isDelete:" + isDelete);
					System.out.println("totalCount:" + totalCount);
					// 删除后listMap数量小于10再重新获取一次数据
					if (isDelete && listMap.size() < 10
							&& Integer.parseInt(totalCount) > listMap.size()) {
						System.out.println("------最后---------");
						currentPage = "1";
						initArray();
						param.add("userid");
						value.add(((MyApplication) getApplication())
								.getUserId_2());
						param.add("currentPage");
						value.add(currentPage);
						param.add("pageSize");
						value.add(BaseParam.PAGE_SIZE_INIT);
						param.add("sign");
						value
								.add(((MyApplication) getApplication())
										.getMd5kdy());
						SoapRequestThreadPerson thread = new SoapRequestThreadPerson(
								BaseParam.INTERVIEWPOS, BaseParam.INTERVIEWPOS
										+ "END", myHandler, param, value);
						end = false;
						new Thread(thread).start();
						return;
					} else {
						// No more pages: scrolling no longer requests data and the footer goes
						// away.
						flag = false;
						listView.removeFooterView(loadingView);
						return;
					}
				} else if (BaseParam.RESULT_NULL.equals(del_end)
						|| "-1".equals(del_end)) {
					// An empty result or one of these codes ends paging without touching the rows.
					listView.removeFooterView(loadingView);
					flag = false;
				} else if ("9".equals(del_end)) {
					listView.removeFooterView(loadingView);
					flag = false;
				} else if ("404".equals(del_end)) {
					listView.removeFooterView(loadingView);
					flag = false;
				} else {
					// A real reload reply re-enables paging and replaces all rows.
					flag = true;
					list = XmlParse
							.parseXmlMyztJobResult(BaseParam.XML_TITLE
									+ del_end);
					mySetAdaptUpdateClear(list);
				}

			}

			// Normal page reply; an empty-page value never reaches here because the block above
			// returns for it.
			if (result != null) {
				end = true;
				if (BaseParam.RESULT_NULL.equals(result)
						|| "-1".equals(result)) {
					listView.removeFooterView(loadingView);
					flag = false;
				} else if ("9".equals(result)) {
					listView.removeFooterView(loadingView);
					flag = false;
				} else if ("404".equals(result)) {
					listView.removeFooterView(loadingView);
					flag = false;
				} else {
					list = XmlParse.parseXmlMyztJobResult(BaseParam.XML_TITLE
							+ result);
					// Appends the parsed page after the existing rows.
					mySetAdaptUpdate(list);
				}
			}
			if (pos_detail != null) {
				if (pos_detail.equals("-1")
						|| BaseParam.RESULT_NULL.equals(pos_detail)) {
					Toast.makeText(MyZt_InterPosAct.this, "该职位没有详情",
							Toast.LENGTH_LONG).show();
				} else if (pos_detail.equals("404")) {
					Toast.makeText(MyZt_InterPosAct.this, "网络连接失败",
							Toast.LENGTH_LONG).show();
				} else {
					// The detail text is passed to the next screen through the application object,
					// not through the intent.
					MyApplication app = (MyApplication) getApplication();
					app.setJobInfo(pos_detail);
					Intent intent = new Intent();
					intent.setClass(MyZt_InterPosAct.this,
							PositionDetail_SearchAct.class);
					startActivity(intent);
				}
				progressDialog.dismiss();
			}
			if (delResult_inte != null) {
				// "1" means the server deleted the rows; only then is local state changed.
				if ("1".equals(delResult_inte)) {
					isDelete = true;
					int temp;
					for (int i = 0; i < delId.size(); i++) {
						// Each earlier removal shifts later indices down by one, so the i-th
						// ascending index is reduced by i; e.g. indices 2 and 5 remove position 2,
						// then position 4.
						temp = delId.get(i) - i;
						listMap.remove(temp);
					}
					// Clears every check, so stale flags cannot point at rows that moved up.
					for (int i = 0; i < isSelected.size(); i++) {
						isSelected.put(i, false);
					}
					// Lowers the total by the number of removed rows; e.g. 25 with 3 deleted shows
					// 22.
					totalCount = (Integer.parseInt(totalCount) - delId.size())
							+ "";
					textView.setText("共 " + totalCount + " 条");
					myAdapter.notifyDataSetChanged();
					Toast.makeText(MyZt_InterPosAct.this, "删除成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyZt_InterPosAct.this, "删除失败",
							Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}
		}
	}

	// listView的项点击事件
	private class MyItemClickListener implements
			AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The loading footer has no row data.
			if (view == loadingView) return;
			GetDialog dia = new GetDialog();
			progressDialog = dia.getLoginDialog(MyZt_InterPosAct.this);
			progressDialog.show();
			@SuppressWarnings("unchecked")
			Map<String, Object> selectedMap = (Map<String, Object>) parent
					.getAdapter().getItem(position);
			// The detail request uses "posid", while delete uses "id".
			String jobId = selectedMap.get("posid").toString();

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
	 * 滑动加载更多监听
	 */
	private class MyonScrollListener implements AbsListView.OnScrollListener {

		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// totalItemCount includes the footer, so with 10 rows it is 11 and a load starts once
			// firstVisibleItem + visibleItemCount reaches 11, paging is not over and no request is
			// running.
			if (totalItemCount > 0
					&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)
					&& flag && end) {
				end = false;
				// The list passed in the intent counts as page 1, so the first scroll requests
				// page 2. After a delete the server's pages have shifted, so page 1 is fetched
				// again under the "END" key and replaces the list.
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
						BaseParam.INTERVIEWPOS, isDelete ? BaseParam.INTERVIEWPOS + "END" : BaseParam.INTERVIEWPOS,
						myHandler, param, value);
				// Cleared as soon as the reload is sent, so later scrolls go back to appending
				// pages.
				isDelete = false;
				new Thread(thread).start();

			}
		}

	}

}
