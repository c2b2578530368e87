/*
 * Menu screen with five fixed rows, where the tapped position picks the action. Row 0 fetches the
 * message list and opens MessageAct. Rows 1 and 2 open MoreDetailAct directly. Row 3 fetches
 * announcements and opens MoreHelpAct, and row 4 fetches the about text and opens MoreDetailAct
 * with method "3". Fetches run on background threads and answer through MyHandler, which dismisses
 * the progress dialog and branches on the Bundle key the reply arrives under.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.activity.MyActivity;
import com.sollavan.zt.popup.GetDialog;
import com.sollavan.zt.tools.webservice.SoapRequestThreadMsg;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPerson;
import com.sollavan.zt.vo.base.BaseParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreAct extends MyActivity {

	private ListView listView;
	private SimpleAdapter simpleAdapt;
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	private Map<String, Object> map;
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();
	GetDialog dia;
	private MyHandler myHandler;
	private ProgressDialog progressDialog = null;

	/**
	 * Creates new argument lists for each request. Every request this screen makes sends them
	 * empty.
	 */
	public void initArray() {
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();

	}

	/**
	 * The rows are added in a fixed order. onItemClick switches on the row position, so reordering
	 * the rows here also changes what each tap does.
	 */
	public void mysetAdapt() {
		map = new HashMap<String, Object>();
		map.put("img", R.drawable.a1);
		map.put("title", "求职资讯");
		map.put("method", "1");
		listMap.add(map);
		map = new HashMap<String, Object>();
		map.put("img", R.drawable.a2);
		map.put("title", "状态设定");
		map.put("method", "2");
		listMap.add(map);
		map = new HashMap<String, Object>();
		map.put("img", R.drawable.a3);
		map.put("title", "更改皮肤");
		map.put("method", "4");
		listMap.add(map);
		map = new HashMap<String, Object>();
		map.put("img", R.drawable.a4);
		map.put("title", "最新公告");
		map.put("method", "6");
		listMap.add(map);
		map = new HashMap<String, Object>();
		map.put("img", R.drawable.a4);
		map.put("title", "关于我们");
		map.put("method", "5");
		listMap.add(map);

		simpleAdapt = new SimpleAdapter(this, listMap, R.layout.more_listitem,
				new String[] { "img", "title" }, new int[] { R.id.more_tv_img,
						R.id.more_tv_title });
		listView.setAdapter(simpleAdapt);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("启动MoreAct>>");
		setContentView(R.layout.more);
		listView = (ListView) findViewById(R.id.more_lv);
		mysetAdapt();
		listView.setOnItemClickListener(new MyOnItemClick());
		dia = new GetDialog();
		// A dialog is created up front, and each fetching tap replaces it with a new one.
		// MyHandler always dismisses the latest dialog.
		progressDialog = dia.getLoginDialog(MoreAct.this);
		myHandler = new MyHandler();
	}

	private class MyOnItemClick implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			SoapRequestThreadMsg thread;
			switch (position) {
			case 0:
				initArray();
				thread = new SoapRequestThreadMsg(BaseParam.MAGALIST,
						BaseParam.MAGALIST, myHandler, param, value);
				new Thread(thread).start();
				progressDialog = dia.getLoginDialog(MoreAct.this);
				progressDialog.show();
				break;
			case 1:
				// No request is made for rows 1 and 2. They pass their method code together with
				// an empty xmlString.
				Bundle bundle = new Bundle();
				bundle.putString("method", "1");
				bundle.putString("xmlString", "");
				intent.putExtras(bundle);
				intent.setClass(MoreAct.this, MoreDetailAct.class);
				startActivity(intent);
				break;
			case 2:
				bundle = new Bundle();
				bundle.putString("method", "2");
				bundle.putString("xmlString", "");
				intent.putExtras(bundle);
				intent.setClass(MoreAct.this, MoreDetailAct.class);
				startActivity(intent);
				break;
			case 3:
				// 公告
				initArray();
				// This row uses SoapRequestThreadPerson with the PERSONHELP key. MyHandler reads
				// the reply back as newMsg.
				SoapRequestThreadPerson threada = new SoapRequestThreadPerson(
						BaseParam.PERSONHELP, BaseParam.PERSONHELP, myHandler,
						param, value);
				new Thread(threada).start();
				progressDialog = dia.getLoginDialog(MoreAct.this);
				progressDialog.show();
				break;
			case 4:
				// 关于我们
				initArray();
				// The ABOUTUS reply comes back to MyHandler as about. When it is not "404", it is
				// forwarded to MoreDetailAct with method "3".
				SoapRequestThreadPerson thread1 = new SoapRequestThreadPerson(
						BaseParam.ABOUTUS, BaseParam.ABOUTUS, myHandler, param,
						value);
				new Thread(thread1).start();
				progressDialog = dia.getLoginDialog(MoreAct.this);
				progressDialog.show();

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Created in onCreate, so it runs on the main thread. The about reply is handled on its own.
	 * newMsg is checked before msgResult, so a bundle carrying both would handle only newMsg.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			Bundle bun = msg.getData();
			String about = bun.getString(BaseParam.ABOUTUS);
			String msgResult = bun.getString(BaseParam.MAGALIST);
			String newMsg = bun.getString(BaseParam.PERSONHELP);
			if (about != null) {
				progressDialog.dismiss();
				if ("404".equals(about)) {
					Toast.makeText(MoreAct.this, "网络连接失败	", Toast.LENGTH_LONG).show();
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("method", "3");
				bundle.putString("xmlString", about);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(MoreAct.this, MoreDetailAct.class);
				startActivity(intent);
			}
			if (newMsg != null) {
				progressDialog.dismiss();
				// RESULT_NULL and "-1" both show the no-announcements toast, and "404" shows the
				// network-failure toast. Any other reply is treated as announcement XML.
				if (BaseParam.RESULT_NULL.equals(newMsg)) {
					Toast.makeText(MoreAct.this, "暂无公告", Toast.LENGTH_SHORT).show();
				} else if ("404".equals(newMsg)) {
					Toast.makeText(MoreAct.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				} else if ("-1".equals(newMsg)) {
					Toast.makeText(MoreAct.this, "暂无公告", Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.dismiss();
					Bundle bundle = new Bundle();
					bundle.putString("xmlString", newMsg);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(MoreAct.this, MoreHelpAct.class);
					startActivity(intent);
				}

			} else if (msgResult != null) {
				progressDialog.dismiss();
				// A "404" message-list reply shows the failure toast. Anything else is handed to
				// MessageAct under "xmlString".
				if ("404".equals(msgResult)) {
					Toast.makeText(MoreAct.this, "网络连接失败	", Toast.LENGTH_LONG).show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("xmlString", msgResult);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(MoreAct.this, MessageAct.class);
					startActivity(intent);
				}
			}
		}
	}
}
