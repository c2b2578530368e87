/*
 * Shows a paged list of job-fair positions. The first page arrives as XML in the launching intent,
 * and later pages are fetched from a SOAP service as the user scrolls to the loading footer.
 * Parsed FairPositionVo items become row maps in listMap, which backs one SimpleAdapter:
 * SetPositionAdapt builds that adapter once, and mySetAdaptUpdate appends later pages to it.
 * Requests run on SoapRequestThreadFair threads and reply through MyHandler, keyed by request
 * name. POSSEARCH replies extend the list and reopen paging, while POSDETAIL replies open
 * FailPosition_InfoAct.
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
import com.sollavan.zt.vo.simplepage.FairPositionVo;
import com.sollavan.zt.xmlparse.XmlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FailPosition_ResultAct extends Activity {
	private ListView lv_new;
	private TextView tv_title,tv_num;
	private LinearLayout lay;
	private View loadingView;
	private List<FairPositionVo> listVo = null;
	// 配置服务端传来的属性
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	private SimpleAdapter positionAdapt;
	private ProgressDialog progressDialog;
	private MyHandler myHandler;
	/**
	 * Names and values of the next SOAP request, paired by index; initArray replaces both before
	 * each request is built.
	 */
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();
	/**
	 * Number of the last page loaded, kept as a string for the request; the page from the intent
	 * counts as page 1, so the first scroll request asks for page 2.
	 */
	private String currentPage = "1";
	private String hallId,timeId,vocationId,keyword,type,totalCount;
	// end is false while a page request runs, so no other page is requested until its reply
	private boolean isNext = true, end = true;
	private GetDialog dia = new GetDialog();
	/**
	 * Each vo becomes a map keyed id, name, counter, time and company; only name, company, counter
	 * and time are shown, while id is read back on a click. The count label takes totalCount from
	 * the last vo, so with an empty list the field keeps its earlier value.
	 */
	public void SetPositionAdapt(List<FairPositionVo> listVo) {
		for (FairPositionVo vo : listVo) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", vo.getId());
			map.put("name", vo.getName());
			map.put("counter", vo.getCounter());
			map.put("time", vo.getTime());
			map.put("company", vo.getCompany());
			listMap.add(map);
			totalCount = vo.getTotalCount();
		}
		// The adapter is bound to listMap itself, so mySetAdaptUpdate can append rows and just
		// notify. This method must run before mySetAdaptUpdate, which needs positionAdapt to
		// be set.
		positionAdapt = 
			new SimpleAdapter(this, listMap,
					R.layout.fair_position_listitem, new String[] { "name", "company",
							"counter","time" }, new int[] {
							R.id.fair_position_tv_name,
							R.id.fair_position_tv_company,R.id.fair_position_tv_ground,
							R.id.fair_position_tv_time });
		lv_new.setAdapter(positionAdapt);
		tv_num.setText("共 "+totalCount+" 条");
	}
	/**
	 * Replaces the lists instead of clearing them, so lists already handed to a started request
	 * thread are not changed by the next request being built.
	 */
	public void initArray(){
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();
	}
	/**
	 * Uses the same row mapping as SetPositionAdapt, but appends to the existing listMap and only
	 * notifies the adapter, so rows already loaded and the scroll position stay.
	 */
	public void mySetAdaptUpdate(List<FairPositionVo> listVo) {
		for (FairPositionVo vo : listVo) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", vo.getId());
			map.put("name", vo.getName());
			map.put("counter", vo.getCounter());
			map.put("time", vo.getTime());
			map.put("company", vo.getCompany());
			listMap.add(map);
			totalCount = vo.getTotalCount();
		}
		positionAdapt.notifyDataSetChanged();
		tv_num.setText("共 "+totalCount+" 条");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("启动FailPosition_ResultAct-oncreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fail_position_result);
		progressDialog = dia.getLoginDialog(this);
		lv_new = (ListView) findViewById(R.id.fail_position_lv_result);
		tv_title=(TextView) this.findViewById(R.id.fail_position_tv_title);
		tv_title.setText("招聘会职位");
		tv_num=(TextView) this.findViewById(R.id.fail_position_tv_num);
		lay=(LinearLayout) findViewById(R.id.fail_position_lay);
		// Skin choice from the "skin" preferences, default "0"; values "0" to "4" pick the
		// matching bar and background drawables, and any other value leaves the layout's own
		// backgrounds.
		SharedPreferences sp=getSharedPreferences("skin", MODE_PRIVATE);
		String skintype = sp.getString("skintype", "0");
		if(skintype.equals("0")){
			tv_title.setBackgroundResource(R.drawable.bar_0);
			tv_num.setBackgroundResource(R.drawable.bar_0);
			lay.setBackgroundResource(R.drawable.back0);
		}else if(skintype.equals("1")){
			tv_title.setBackgroundResource(R.drawable.bar_1);
			tv_num.setBackgroundResource(R.drawable.bar_1);
			lay.setBackgroundResource(R.drawable.back1);
		}else if(skintype.equals("2")){
			tv_title.setBackgroundResource(R.drawable.bar_2);
			tv_num.setBackgroundResource(R.drawable.bar_2);
			lay.setBackgroundResource(R.drawable.back2);
		}else if(skintype.equals("3")){
			tv_title.setBackgroundResource(R.drawable.bar_3);
			tv_num.setBackgroundResource(R.drawable.bar_3);
			lay.setBackgroundResource(R.drawable.back3);
		}else if(skintype.equals("4")){
			tv_title.setBackgroundResource(R.drawable.bar_4);
			tv_num.setBackgroundResource(R.drawable.bar_4);
			lay.setBackgroundResource(R.drawable.back4);
		}
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras, since bundle is used without a null check;
		// strXml is the first page's reply, parsed with XML_TITLE prepended just as the search
		// replies are.
		String strXml = bundle.getString("xmlString");
		hallId = bundle.getString("hallId");
		timeId = bundle.getString("timeId");
		vocationId = bundle.getString("vocationId");
		keyword = bundle.getString("keyword");
		type = bundle.getString("type");
		hallId = bundle.getString("hallId");
		// Created on the main thread in onCreate, so handleMessage runs there and can update the
		// views on behalf of the request threads.
		myHandler = new MyHandler();
		loadingView = LayoutInflater.from(this).inflate(R.layout.load, null);
		// The footer is added before SetPositionAdapt calls setAdapter, because older Android
		// versions only accept footers added before the adapter is set.
		lv_new.addFooterView(loadingView);
		listVo = XmlParse
				.parseXmlPosition_FairPosition(BaseParam.XML_TITLE + strXml);

		SetPositionAdapt(listVo);
		lv_new.setOnScrollListener(new MyonScrollListener());
		lv_new.setOnItemClickListener(new ListViewOnclickListener());
	}
	private class ListViewOnclickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list's own adapter wraps the footer, so position is resolved through it rather
			// than through positionAdapt; the footer's item is null.
			Adapter adapter = parent.getAdapter();
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) adapter
					.getItem(position);
			if (map == null) return;
			// The id stored by the row mapping is sent as posId; each click starts its own request
			// and shows a new progress dialog that the POSDETAIL reply dismisses.
			String posId = map.get("id").toString();
			initArray();
			param.add("posId");
			value.add(posId);
			SoapRequestThreadFair thread = new SoapRequestThreadFair(
					BaseParam.POSDETAIL,BaseParam.POSDETAIL,
					myHandler, param, value);
			new Thread(thread).start();
			progressDialog = dia.getLoginDialog(FailPosition_ResultAct.this);
			progressDialog.show();
		}
	}
	private class MyonScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// totalItemCount includes the loading footer, so this fires once the footer row comes
			// into view. Until a RESULT_NULL or failure reply clears isNext, such a callback advances
			// currentPage and starts another POSSEARCH request once the previous one has answered.
			if (totalItemCount > 0
					&& (firstVisibleItem + visibleItemCount) >= totalItemCount
					&& isNext && end) {
				// Cleared before the request starts, so further scroll callbacks while it runs do
				// not send the next page again; MyHandler sets it back when the reply arrives.
				end = false;
				currentPage = String.valueOf(Integer
						.parseInt(currentPage) + 1);
				initArray();
				param.add("hallId");
				// Null filters are replaced and written back to the fields, hallId with "-1" and
				// time and vocation with empty strings, so every later page sends the same
				// defaults; keyword and type are sent as received.
				value.add(hallId=hallId==null ? "-1":hallId);
				param.add("time");
				value.add(timeId=timeId==null ? "":timeId);
				param.add("vocationId");
				value.add(vocationId=vocationId==null ? "":vocationId);
				param.add("keyword");
				value.add(keyword);
				param.add("type");
				value.add(type);
				param.add("currentPage");
				value.add(currentPage);
				param.add("pageSize");
				value.add(BaseParam.PAGE_SIZE_INIT);
				SoapRequestThreadFair thread = new SoapRequestThreadFair(
						BaseParam.POSSEARCH,BaseParam.POSSEARCH,
						myHandler, param, value);
				new Thread(thread).start();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			Bundle b  = msg.getData();
			// A reply carries its text under the key of the request that made it, so one handler
			// serves both searches and details; "404" marks a network failure and RESULT_NULL an
			// empty result.
			String pos_search = b.getString(BaseParam.POSSEARCH);
			String pos_detail =b.getString(BaseParam.POSDETAIL);
			if (pos_search != null) {
				progressDialog.dismiss();
				// Paging reopens on any search reply, failure included; on failure or no more
				// data, isNext set to false and the footer removed stop further requests, so the
				// list ends at the last page received.
				end = true;
				if ("404".equals(pos_search)) {
					Toast.makeText(FailPosition_ResultAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
					lv_new.removeFooterView(loadingView);
					isNext = false;
				} else if (BaseParam.RESULT_NULL.equals(pos_search)) {
					lv_new.removeFooterView(loadingView);
					isNext = false;
				} else {
					listVo = XmlParse.parseXmlPosition_FairPosition(BaseParam.XML_TITLE + pos_search);
					mySetAdaptUpdate(listVo);
				}
			}
			if(pos_detail!=null){
				progressDialog.dismiss();
				if("404".equals(pos_detail)){
					Toast.makeText(FailPosition_ResultAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
				}else if(BaseParam.RESULT_NULL.equals(pos_detail)){
					Toast.makeText(FailPosition_ResultAct.this, "没有具体的详情", Toast.LENGTH_LONG).show();
				}else{
					Bundle bundle=new Bundle();
					// The detail XML is passed on unparsed, and FailPosition_InfoAct is started
					// with it and with posid set to the fixed value shown.
					bundle.putString("posid", "3");
					bundle.putString("xmlString", pos_detail);
					Intent intent=new Intent();
					intent.putExtras(bundle);
					intent.setClass(FailPosition_ResultAct.this, FailPosition_InfoAct.class);
					startActivity(intent);
				}
			}

		}
	}
}
