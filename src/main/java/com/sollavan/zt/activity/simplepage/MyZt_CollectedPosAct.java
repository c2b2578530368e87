/*
 * Shows the user's collected positions in a paged, checkable list, and lets the user open a
 * position or apply to or delete the checked ones. The first page arrives as XML in the launching
 * intent. Later pages, detail lookups, deletes and applications each start a SOAP request on a new
 * thread, and the reply is posted to MyHandler. MyHandler tells the replies apart by the bundle
 * key that carries each one. listMap and isSelected are shared with the adapter, so changes edit
 * them in place and then notify it. Paging is gated by flag (more data) and end (no request in
 * flight).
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyZt_CollectedPosAct extends Activity {

	/**
	 * Shows the server's total count, not the number of loaded rows.
	 */
	private TextView textView;
	private ListView listView;
	private MyHandler myHandler;
	/**
	 * One map per row, with keys name, id, company, time, status and posid; the adapter holds this
	 * same list, so it is only changed in place.
	 */
	private List<Map<String, Object>> listMap = null;
	private List<MyZt_CollectedPosVo> list = null;
	private View loadingView;// 加载中占位View
	private MyztJobResultAdapt myAdapter;
	/**
	 * Decimal string taken from the last parsed row; a successful delete runs it through
	 * Integer.parseInt, so a non-numeric value would throw there.
	 */
	private String totalCount;
	/**
	 * Parallel lists: the name at index i in param goes with the value at index i in value.
	 */
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();
	/**
	 * Checked state keyed by row index from 0; both menu actions walk keys 0 to size-1 and read
	 * listMap at the same index.
	 */
	public Map<Integer, Boolean> isSelected;
	/**
	 * Ascending indices of the checked rows, rebuilt on each menu selection; the delete reply
	 * removes exactly these rows.
	 */
	private List<Integer> delId = null;
	private String currentPage = "1";
	/**
	 * Cleared when a page reply reports no more rows or an error, which also removes the footer;
	 * only a successful page-1 reload after a delete sets it again.
	 */
	private boolean flag = true;
	/**
	 * True while no page request is in flight; onScroll clears it before sending, and MyHandler
	 * sets it on a page reply, so a burst of scroll events sends one request.
	 */
	private boolean end = true;

	private static final int APPLY_POSITION = Menu.FIRST;
	private static final int DEL_POSITION_Collec = Menu.FIRST + 1;
	private GetDialog dia = new GetDialog();
	private ProgressDialog progressDialog = null;
	/**
	 * Set by a successful delete so the next page fetch restarts at page 1 under the END key.
	 */
	private boolean isDelete = false;

	/**
	 * Fresh lists instead of clear(): a thread started earlier keeps its own lists, and they are
	 * not changed under it.
	 */
	private void initArray() {
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
	}

	/**
	 * Builds the initial rows and the adapter; it must run before the update methods, which use
	 * myAdapter and isSelected.
	 */
	public void mySetAdapt(List<MyZt_CollectedPosVo> list) {

		if (list != null) {

			Iterator<MyZt_CollectedPosVo> iterator = list.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				MyZt_CollectedPosVo vo = iterator.next();

				map.put("name", vo.getName());
				map.put("id", vo.getId());
				map.put("company", vo.getCompany());
				map.put("time", vo.getTime());
				map.put("status", vo.getStatus());
				map.put("posid", vo.getPosId());
				listMap.add(map);
				// Overwritten on every row, so the last row's total wins; an empty list leaves the
				// previous value.
				totalCount = vo.getTotal();
			}
			isSelected = new HashMap<Integer, Boolean>();
			for(int i =0;i<listMap.size();i++){
				isSelected.put(i, false);
			}
			myAdapter = new MyztJobResultAdapt(this,
					(ArrayList<Map<String, Object>>) listMap, isSelected);
			listView.setAdapter(myAdapter);
			textView.setText("共 " + totalCount + " 条");
		}

	}

	// 更新listview
	public void mySetAdaptUpdate(List<MyZt_CollectedPosVo> list) {

		if (list != null) {

			Iterator<MyZt_CollectedPosVo> iterator = list.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				MyZt_CollectedPosVo vo = iterator.next();

				map.put("name", vo.getName());
				map.put("id", vo.getId());
				map.put("company", vo.getCompany());
				map.put("time", vo.getTime());
				map.put("status", vo.getStatus());
				map.put("posid", vo.getPosId());
				listMap.add(map);
				totalCount = vo.getTotal();
			}
			
			// Extends the map from its old size and keeps existing checks: with 10 rows loaded and
			// 10 more appended, keys 10 to 19 are added as false.
			for(int i =isSelected.size();i<listMap.size();i++){
				isSelected.put(i, false);
			}
			myAdapter.notifyDataSetChanged();
			textView.setText("共 " + totalCount + " 条");
		}

	}

	// 更新listview
	public void mySetAdaptUpdateClear(List<MyZt_CollectedPosVo> list) {

		if (list != null) {
			// Both collections are emptied before refilling, so this replaces the rows rather than
			// appending.
			listMap.clear();
			isSelected.clear();
			Iterator<MyZt_CollectedPosVo> iterator = list.iterator();
			while (iterator.hasNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				MyZt_CollectedPosVo vo = iterator.next();

				map.put("name", vo.getName());
				map.put("id", vo.getId());
				map.put("company", vo.getCompany());
				map.put("time", vo.getTime());
				map.put("status", vo.getStatus());
				map.put("posid", vo.getPosId());
				listMap.add(map);
				totalCount = vo.getTotal();
			}

			// The map is cleared along with listMap, so every row starts unchecked.
			for(int i =isSelected.size();i<listMap.size();i++){
				isSelected.put(i, false);
			}
			myAdapter.notifyDataSetChanged();
			textView.setText("共 " + totalCount + " 条");
		}

	}

	private TextView title;// 标题
	private LinearLayout lay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("启动activi-myzt_collectedPosAct-oncreate");

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myzt_collectedpos);

		listMap = new ArrayList<Map<String, Object>>();
		myHandler = new MyHandler();
		textView = (TextView) this
				.findViewById(R.id.myzt_tv_collectedpos_num);
		title = (TextView) this.findViewById(R.id.myzt_tv_collectedpos);
		title.setText("我收藏的职位");
		listView = (ListView) this.findViewById(R.id.myzt_lv_collectedpos);
		lay = (LinearLayout) this.findViewById(R.id.myzt_lay_content);
		// Skin "0" to "4" picks matching bar and background drawables; any other value keeps the
		// layout's defaults.
		SharedPreferences read = getSharedPreferences("skin", MODE_PRIVATE);
		String skintype = read.getString("skintype", "0");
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
		// Needs the extras to contain "xmlString"; with no extras, getExtras() returns null and
		// this line throws.
		String xmlString = intent.getExtras().getString("xmlString");
		list = XmlParse.parseXmlMyztJobResult(BaseParam.XML_TITLE
				+ xmlString);

		loadingView = LayoutInflater.from(this).inflate(R.layout.load, null);

		// The footer is added before mySetAdapt calls setAdapter, which older Android versions
		// require.
		listView.addFooterView(loadingView);

		mySetAdapt(list);

		listView.setOnScrollListener(new MyonScrollListener());

		listView.setOnItemClickListener(new MyItemClickListener());
		// Created up front so progressDialog is never null; each request that shows a dialog
		// replaces it, and MyHandler dismisses whichever one is current.
		progressDialog = dia.getLoginDialog(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.FIRST, APPLY_POSITION, Menu.FIRST, "申请选中职位");
		menu.add(Menu.FIRST, DEL_POSITION_Collec, Menu.FIRST + 1, "删除选中职位");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		delId = new ArrayList<Integer>();
		StringBuffer jobId = new StringBuffer();
		StringBuffer posId = new StringBuffer();
		switch (item.getItemId()) {
		case DEL_POSITION_Collec:

			// Collects the row ids as ",a,b" and records the row indices in ascending order.
			for (int i = 0; i < isSelected.size(); i++) {
				if (isSelected.get(i)) {
					jobId.append("," + listMap.get(i).get("id").toString());
					delId.add(i);
				}
			}
			if (delId.size() > 0) {
				initArray();
				param.add("userId");
				value.add(((MyApplication) getApplication()).getUserId_2());
				param.add("colId");
				// Drops the leading comma: ",12,7" becomes "12,7".
				value.add(jobId.toString().substring(1, jobId.length()));
				
				param.add("sign");
				value.add(((MyApplication) getApplication()).getMd5kdy());
				// MyHandler answers under the DELCOLLECTEDPOS key; the rows are removed only when
				// that reply says "1".
				SoapRequestThreadPerson threadPerson = new SoapRequestThreadPerson(BaseParam.DELCOLLECTEDPOS,
						BaseParam.DELCOLLECTEDPOS, myHandler, param, value);
				new Thread(threadPerson).start();
				progressDialog = dia.getLoginDialog(this);
				progressDialog.show();
			} else {
				Toast.makeText(MyZt_CollectedPosAct.this, "请选择要删除的项",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case APPLY_POSITION:
			for (int i = 0; i < isSelected.size(); i++) {
				if (isSelected.get(i)) {
					posId.append("," + listMap.get(i).get("posid").toString());
					// For applying, delId only counts selections; no rows are removed afterwards.
					delId.add(i);
				}
			}
			if (delId.size() > 0) {
				initArray();
				param.add("userId");
				value.add(((MyApplication) getApplication()).getUserId_2());
				param.add("posId");
				value.add(posId.toString().substring(1, posId.length()));
				param.add("sign");
				value.add(((MyApplication) getApplication()).getMd5kdy());
				SoapRequestThreadPos threadPos = new SoapRequestThreadPos(
						BaseParam.POSAPPLY, BaseParam.POSAPPLY, myHandler, param,
						value);
				new Thread(threadPos).start();
				progressDialog = dia.getLoginDialog(this);
				progressDialog.show();
			} else {
				Toast.makeText(MyZt_CollectedPosAct.this, "请选择要申请的项",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

		// Falls through to the default handling for both menu items.
		return super.onOptionsItemSelected(item);
	}

	private class MyonScrollListener implements OnScrollListener {

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// totalItemCount includes the footer, so this fires when the footer scrolls into view,
			// and again on every scroll event while it stays there.
			if ((firstVisibleItem + visibleItemCount) >= totalItemCount
					&& totalItemCount > 0) {

				// 当滚动到最后一行

				if (flag && end) {

					end = false;
					// Page 1 comes in through the intent, so the first scroll to the bottom asks
					// for page 2. The page number only grows until a post-delete reload resets it
					// to "1": after a delete the server's pages have shifted, so page 1 is fetched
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
							BaseParam.COLLECTEDPOS, isDelete ? BaseParam.COLLECTEDPOS + "END" : BaseParam.COLLECTEDPOS, myHandler,
							param, value);
					// Cleared only after the key above has been chosen, so this one request still
					// goes out as the post-delete reload.
					isDelete = false;
					new Thread(thread).start();
				}
			}

		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

	}

	private class MyItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The loading footer has no row data.
			if (view == loadingView) return;
			// A local GetDialog; only the field progressDialog is shared with MyHandler.
			GetDialog dia = new GetDialog();
			progressDialog = dia.getLoginDialog(MyZt_CollectedPosAct.this);
			progressDialog.show();

			ListAdapter adapt = (ListAdapter) parent.getAdapter();
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) adapt
					.getItem(position);
			// Uses posid, not the collection id that deletes use.
			String jobId = map.get("posid").toString();

			initArray();
			param.add("posId");
			value.add(jobId);
			SoapRequestThreadPos thread = new SoapRequestThreadPos(
					BaseParam.POSDETAIL, BaseParam.POSDETAIL, myHandler, param,
					value);
			new Thread(thread).start();
		}

	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each reply carries exactly one of these keys, and the chain below handles the first
			// one present.
			msg.getData();
			Bundle b = msg.getData();
			String result = b.getString(BaseParam.COLLECTEDPOS);
			String pos_detail = b.getString(BaseParam.POSDETAIL);
			String delResult_col = b.getString(BaseParam.DELCOLLECTEDPOS);
			String appResult_col = b.getString(BaseParam.POSAPPLY);
			String del_end = b.getString(BaseParam.COLLECTEDPOS+"END");

			// A post-delete reload of page 1; the codes below mean no data or failure and stop
			// paging.
			if (del_end != null) {
				end = true;
				if (BaseParam.RESULT_NULL.equals(del_end)||"-1".equals(del_end)) {

					listView.removeFooterView(loadingView);
					flag = false;

				} else if ("9".equals(del_end)) {
					// 说明已经没有更多数据
					listView.removeFooterView(loadingView);
					flag = false;
				} else if ("404".equals(del_end)) {
					listView.removeFooterView(loadingView);
					flag = false;
				} else {
					// Rows came back, so paging is allowed again and currentPage stays "1", making
					// the next scroll ask for page 2.
					flag = true;
					list = XmlParse
							.parseXmlMyztJobResult(BaseParam.XML_TITLE
									+ del_end);
					mySetAdaptUpdateClear(list);
				}
			} else if (result != null) {// 更新listView
				// A reply to a next-page request.
				end = true;
				if (BaseParam.RESULT_NULL.equals(result)) {
               //如果有改变
					if(isDelete&&(listMap.size()<10)&&(Integer.parseInt(totalCount)>listMap.size())){
						//重新获取数据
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
								BaseParam.COLLECTEDPOS, BaseParam.COLLECTEDPOS+"END", myHandler,
								param, value);
						// Keeps onScroll from starting a second request while this reload runs.
						end = false;
						new Thread(thread).start();
						
					}else{
					// Nothing more to load: the footer goes and paging stops.
					flag = false;
					listView.removeFooterView(loadingView);
					}
				} else if (BaseParam.RESULT_NULL.equals(result)||"-1".equals(result)) {

					listView.removeFooterView(loadingView);
					flag = false;

				} else if ("9".equals(result)) {
					// 说明已经没有更多数据
					listView.removeFooterView(loadingView);
					flag = false;
				} else if ("404".equals(result)) {
					listView.removeFooterView(loadingView);
					flag = false;
				} else {
					list = XmlParse
							.parseXmlMyztJobResult(BaseParam.XML_TITLE
									+ result);
					// Appends the parsed rows and keeps existing checks.
					mySetAdaptUpdate(list);
				}
			} else if (pos_detail != null) {// 查看职位详情
				if (pos_detail.equals("-1") || BaseParam.RESULT_NULL.equals(pos_detail)) {
					Toast.makeText(MyZt_CollectedPosAct.this, "该职位没有详情",
							Toast.LENGTH_LONG).show();
				} else if (pos_detail.equals("404")) {
					Toast.makeText(MyZt_CollectedPosAct.this,
							"网络连接失败", Toast.LENGTH_LONG).show();
				} else {
					MyApplication app = (MyApplication) getApplication();
					// The detail XML is handed to the next screen through the application object
					// rather than the intent.
					app.setJobInfo(pos_detail);

					Intent intent = new Intent();
					intent.setClass(MyZt_CollectedPosAct.this,
							PositionDetail_CollecAct.class);
					startActivity(intent);
				}
				// Dismissed for every detail outcome, including failures.
				progressDialog.dismiss();
			} else if (delResult_col != null) {
				// "1" means the server deleted the ids; any other reply leaves the list unchanged.
				if (delResult_col.equals("1")) {
					isDelete = true;
					int i = 0;
					while (i < delId.size()) {
						// Each earlier removal shifts later rows up by one: checked rows 1, 3 and
						// 4 are removed at 1, 3-1=2 and 4-2=2.
						int temp = delId.get(i) - i;
						listMap.remove(temp);
						i++;
					}
					// Every key is reset to false, so no row stays checked after the delete.
					for(i =0;i<isSelected.size();i++){
						isSelected.put(i, false);
					}
					// The total is lowered by the number of rows removed locally instead of being
					// fetched again.
					totalCount = (Integer.parseInt(totalCount) - delId.size())
							+ "";
					textView.setText("共 " + totalCount + "条");
					myAdapter.notifyDataSetChanged();
					Toast.makeText(MyZt_CollectedPosAct.this, "删除成功",
							Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(MyZt_CollectedPosAct.this, "删除失败",
							Toast.LENGTH_SHORT)
							.show();
				}
				progressDialog.dismiss();
			} else if (appResult_col != null) {
				// Each numbered reply maps to a toast; "0" and any unlisted code show the same
				// failure message, and the list is never changed.
				if ("1".equals(appResult_col)) {
					Toast.makeText(MyZt_CollectedPosAct.this, "职位申请操作成功",
							Toast.LENGTH_SHORT).show();
				} else if ("2".equals(appResult_col)) {
					Toast.makeText(MyZt_CollectedPosAct.this, "职位已被申请过",
							Toast.LENGTH_SHORT).show();
				} else if ("3".equals(appResult_col)) {

					Toast.makeText(MyZt_CollectedPosAct.this, "部分职位已被申请",
							Toast.LENGTH_SHORT).show();
				} else if ("4".equals(appResult_col)) {
					Toast.makeText(MyZt_CollectedPosAct.this, "您的简历需要完善",
							Toast.LENGTH_SHORT).show();
				} else if ("5".equals(appResult_col)) {

					Toast.makeText(MyZt_CollectedPosAct.this, "申请失败，该职位已停止招聘",
							Toast.LENGTH_SHORT).show();
				} else if ("6".equals(appResult_col)) {
					Toast.makeText(MyZt_CollectedPosAct.this, "申请失败，您的简历状态不是公开的",
							Toast.LENGTH_SHORT).show();
				} else if ("7".equals(appResult_col)) {
					Toast.makeText(MyZt_CollectedPosAct.this,
							"申请失败，您的学历不符合该职位要求", Toast.LENGTH_SHORT)
							.show();
				} else if ("8".equals(appResult_col)) {
					Toast.makeText(MyZt_CollectedPosAct.this,
							"申请失败，您的工作经验不符合要求", Toast.LENGTH_SHORT).show();
				} else if ("9".equals(appResult_col)) {
					Toast.makeText(MyZt_CollectedPosAct.this, "申请失败，您还没有登录",
							Toast.LENGTH_SHORT).show();
				} else if ("10".equals(appResult_col)) {
					Toast.makeText(MyZt_CollectedPosAct.this,
							"申请失败，您的性别不符合要求", Toast.LENGTH_SHORT).show();
				} else if ("11".equals(appResult_col)) {

					Toast.makeText(MyZt_CollectedPosAct.this,
							"申请失败，您的年龄不符合要求", Toast.LENGTH_SHORT).show();
				} else if ("12".equals(appResult_col)) {

					Toast.makeText(MyZt_CollectedPosAct.this,
							"申请失败，该职位已屏蔽了您的简历", Toast.LENGTH_SHORT).show();
				} else if ("13".equals(appResult_col)) {

					Toast.makeText(MyZt_CollectedPosAct.this,
							"申请失败，同一企业申请的职位不能超过三个", Toast.LENGTH_SHORT)
							.show();
				} else if ("0".equals(appResult_col)) {
					Toast.makeText(MyZt_CollectedPosAct.this, "职位申请操作失败",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyZt_CollectedPosAct.this, "职位申请操作失败",
							Toast.LENGTH_SHORT).show();
				}
				// Dismissed whatever code came back.
				progressDialog.dismiss();
			}

		}
	}

}
