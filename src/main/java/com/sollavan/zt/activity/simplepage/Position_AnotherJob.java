/*
 * Lists the other positions of the company held in the application object and opens a position's
 * details when the user taps it. onCreate puts the company id into the param/value pair lists and
 * starts a worker thread that calls the web service and posts the raw reply to MyHandler under
 * "getlist". The handler parses the reply into rows, binds them and writes the count into the list
 * footer. A row tap refills the pair lists with the position id and starts a second worker whose
 * reply arrives under "detail". The handler stores that reply in the application object and opens
 * PositionDetail_SearchAct. Both workers read the shared param and value fields, and the handler
 * dismisses the shared progress dialog.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sollavan.zt.R;
import com.sollavan.zt.popup.GetDialog;
import com.sollavan.zt.tools.webservice.SoapRequest;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.base.MyApplication;
import com.sollavan.zt.vo.simplepage.Search_ResultVo;
import com.sollavan.zt.xmlparse.XmlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//公司的其他职位
public class Position_AnotherJob extends Activity{
	
	/**
	 * param and value are parallel lists: the name at index i in param goes with the value at
	 * index i in value when they are passed to the web service call.
	 */
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();
	/**
	 * Row data for the adapter. mySetAdapt only appends to it, and the footer count is its size.
	 */
	private ArrayList<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();

	private List<Search_ResultVo> list = new ArrayList<Search_ResultVo>();

	private TextView tv_companyName;
	private ListView lv_joblist;
	private MyHandler myHandler;
	
	private View loadingView;
	private TextView tv_loadend;
	private SimpleAdapter simpleAdapter;

	private ProgressDialog progressDialog = null;

	/**
	 * Gives the next request fresh, empty pair lists. Call it before adding that request's
	 * name/value pairs.
	 */
	private void initArray() {
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();

	}
	
	/**
	 * A null list, for example a failed parse, leaves the rows and the adapter as they were. Each
	 * result becomes a map keyed name, id, company, time and area. Four keys are bound to row
	 * views, and "id" is kept for the click listener.
	 */
	public void mySetAdapt(List<Search_ResultVo> list)
	{
		if(list!=null)
		{
		//解析数据后 增加数据到listMap中
		for(Search_ResultVo s : list)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", s.getName());
			map.put("id", s.getId());
			map.put("company", s.getCompany());
			map.put("time", s.getTime());
			map.put("area", s.getArea());
			listMap.add(map);
		}
		//重新配置simpleAdapter
		simpleAdapter = new SimpleAdapter(this, listMap, R.layout.position_anotherjob_listitem
				, new String[] { "name","company","time","area" }, 
				new int[] {R.id.position_anotherjob_tv_name,R.id.position_anotherjob_tv_company,R.id.position_anotherjob_tv_time,R.id.position_anotherjob_tv_area });
		
		//加载simpleAdapter
		lv_joblist.setAdapter(simpleAdapter);
		}
	}
	
	//设置屏幕为竖屏
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		System.out.println("启动Position_AnotherJob-oncarete");
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏自带抬头部分
		setContentView(R.layout.position_antoherjob);
		// Created on the main thread, so it is bound to the main looper and handleMessage can
		// touch views.
		myHandler = new MyHandler();

		tv_companyName = (TextView) this.findViewById(R.id.anotherjob_tv_companyName);
		lv_joblist = (ListView) this.findViewById(R.id.anotherjob_lv_joblist);

		tv_companyName.setText(((MyApplication)getApplication()).getCompanyName());
		
		// Added with no data, so the adapter returns null for the footer's position, which the
		// click listener checks for.
		loadingView = LayoutInflater.from(this).inflate(R.layout.loadend, null);
		tv_loadend = (TextView) loadingView.findViewById(R.id.load_end);
		lv_joblist.addFooterView(loadingView);// 设置列表底部视图

		/* 职位点击事件添加 */
		lv_joblist.setOnItemClickListener(new MyItemClickListener());
		
		//获取职位列表
		initArray();
		// The pair must be in place before the thread starts, because the worker reads param and
		// value when it runs.
		param.add("comId");
		value.add(((MyApplication)getApplication()).getCompanyId());
		ThreadJobList thred =  new ThreadJobList();
		Thread getlistThred = new Thread(thred);
		getlistThred.start();
		
		GetDialog dia = new GetDialog();
		progressDialog = dia.getLoginDialog(Position_AnotherJob.this);
		progressDialog.show();

	}

	//获取职位详情
		private class ThreadJobDetail implements Runnable {

			@Override
			public void run() {
				
				SoapRequest so = new SoapRequest();
		
				// POSDETAIL is sent with the "posId" pair that the click listener set.
				String result = so.getWebserviceResult_Pos(BaseParam.POSDETAIL,param, value);
		
				Message msgs = new Message();
				Bundle reg = new Bundle();
				reg.putString("detail", result);
	
				msgs.setData(reg);
				// Hands the reply to the UI thread. The bundle key tells the handler which request
				// it answers.
				myHandler.sendMessage(msgs);
				
			}
			
		}
		
		//获取职位列表
		private class ThreadJobList implements Runnable {

			@Override
			public void run() {
				
				SoapRequest so = new SoapRequest();
		
				// OTHERPOS is sent with the "comId" pair set in onCreate.
				String result = so.getWebserviceResult_Pos(BaseParam.OTHERPOS,param, value);
		
				Message msgs = new Message();
				Bundle reg = new Bundle();
				reg.putString("getlist", result);
	
				msgs.setData(reg);
				myHandler.sendMessage(msgs);
				
			}
			
		}
		
		/**
		 * One handler serves both workers and dispatches on whether "getlist" or "detail" is
		 * present in the message data.
		 */
		private class MyHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				msg.getData();
				Bundle b = msg.getData();

				String result = b.getString("getlist");//获取职位列表
				String detail = b.getString("detail");// 获取职位详情
			
				if(result!=null)//成功获取数据
				{	
					// The reply is prefixed with XML_TITLE before parsing.
					list = XmlParse.parseXmlSearchResult(BaseParam.XML_TITLE+result);
		
					mySetAdapt(list);	//配置listview
					// With 5 parsed positions, listMap.size() is 5 and the footer shows that
					// count.
					tv_loadend.setText("共有职位记录" + listMap.size() + "条");
					progressDialog.dismiss();
				}
			
				if(detail!=null)//获取详情
				{
					MyApplication app = (MyApplication)getApplication();
						
					// The detail text reaches the next screen through the application object, not
					// through the intent.
					app.setJobInfo(detail);//传入详情数据
					Intent intent = new Intent();
					intent.setClass(Position_AnotherJob.this, PositionDetail_SearchAct.class);
					startActivity(intent);
					progressDialog.dismiss();
				}
			
			
			}

		}
		
		// 到公司其他职位，的职位具体到职位详情点击事件
		private class MyItemClickListener implements OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The dialog is shown before the tapped item is checked, so the footer branch
				// below has to dismiss it.
				GetDialog dia = new GetDialog();
				progressDialog = dia.getLoginDialog(Position_AnotherJob.this);
				progressDialog.show();

				// A footer tap yields null, because the footer was added without data.
				Map<String, Object> m = (Map<String, Object>) parent.getAdapter().getItem(position);
				// 点击底部视图时没有职位数据
				if (m == null) {
					progressDialog.dismiss();
					return;
				}
				System.out.println(m.get("id"));
				// "id" is the value that mySetAdapt copied from the search result.
				String jobId = m.get("id").toString();
				
				initArray();
				param.add("posId");
				value.add(jobId);
				
				ThreadJobDetail thred =  new ThreadJobDetail();
				Thread JobDetailThred = new Thread(thred);
				JobDetailThred.start();
							
					
			}
		}

}
