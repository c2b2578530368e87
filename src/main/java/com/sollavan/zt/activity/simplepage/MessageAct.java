/*
 * Shows message groups and their items parsed from the XML in the launching intent, and opens
 * either a group's further items or an item's details. init flattens the parsed groups into rows
 * for MessageAdapt. A click starts a request thread for the row's id, and MyHandler receives the
 * reply on the UI thread and starts MessageMoreAct or MessageDetailAct with the returned XML.
 * initArray rebuilds the request lists for each click, and moreflagend keeps at most one group
 * request pending.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.popup.GetDialog;
import com.sollavan.zt.tools.webservice.SoapRequestThreadMsg;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.simplepage.MessageVo;
import com.sollavan.zt.widget.adapt.MessageAdapt;
import com.sollavan.zt.xmlparse.XmlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAct extends Activity {
	private MyHandler myHandler;
	private List<MessageVo> listVo;

	/**
	 * Adapter rows, each a map with title, id, info and fid; fid "0" marks a group header and fid
	 * "1" an item under it.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();

	private ProgressDialog progressDialog = null;
	private GetDialog dia = new GetDialog();

	private ListView listView;
	private LinearLayout lay;

	// "更多"请求是否已结束
	private boolean moreflagend = true;
	/**
	 * Title of the last clicked row, sent to MessageMoreAct with a group reply; a click made
	 * before the reply arrives replaces it.
	 */
	private String title = "";

	/**
	 * Each group becomes a header row followed by one row per child, so group A with two children
	 * and group B with one give five rows: A, A1, A2, B, B1. Child names and ids are read at the
	 * same index, so both lists must be the same length. The skin type picks the layout background
	 * and is also passed to the adapter; values outside "0" to "4" keep the layout's own
	 * background.
	 */
	private void init() {
		myHandler = new MyHandler();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String xmlString = bundle.getString("xmlString");

		listVo = XmlParse.parseXmlPosition_Message(xmlString);

		if (listVo.size() > 0) {
			for (int i = 0; i < listVo.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", listVo.get(i).getGroupName());
				map.put("id", listVo.get(i).getGroupId());
				map.put("info", "更多");
				map.put("fid", "0");
				mData.add(map);
				for (int j = 0; j < listVo.get(i).getChildId().size(); j++) {
					Map<String, Object> map1 = new HashMap<String, Object>();
					map1.put("title", listVo.get(i).getChildName().get(j));
					map1.put("info", "");
					map1.put("id", listVo.get(i).getChildId().get(j));
					map1.put("fid", "1");
					mData.add(map1);
				}
			}
		}

		listView = (ListView) findViewById(R.id.message_lv);
		lay = (LinearLayout) findViewById(R.id.message_lay);

		// 进入皮肤设置，默认首次加载的皮肤，从全局变量中读取默认值
		SharedPreferences settings = getSharedPreferences("skin",
				Context.MODE_PRIVATE);
		String skintype = settings.getString("skintype", "0");

		if (skintype.equals("0")) {
			lay.setBackgroundResource(R.drawable.back0);
		} else if (skintype.equals("1")) {
			lay.setBackgroundResource(R.drawable.back1);
		} else if (skintype.equals("2")) {
			lay.setBackgroundResource(R.drawable.back2);
		} else if (skintype.equals("3")) {
			lay.setBackgroundResource(R.drawable.back3);
		} else if (skintype.equals("4")) {
			lay.setBackgroundResource(R.drawable.back4);
		}

		MessageAdapt adapter = new MessageAdapt(this, mData, skintype);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new myOnItemClick());
	}

	/**
	 * 初始化参数集参数
	 */
	public void initArray() {
		// Replaces the lists with new instances rather than clearing them, so a new click never
		// changes the lists handed to an earlier request thread.
		this.param = null;
		this.value = null;
		this.param = new ArrayList<String>();
		this.value = new ArrayList<String>();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 不显示标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.out.println("启动MessageAct");
		setContentView(R.layout.message);
		init();
	}

	private class myOnItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Map<String, Object> m = (Map<String, Object>) parent
					.getAdapter().getItem(position);

			String fid = m.get("fid").toString();
			String sid = m.get("id").toString();
			title = m.get("title").toString();

			// A header click asks for page 1 of the group's items at the initial page size, but
			// only while no earlier header request is pending. moreflagend is cleared here, and
			// MyHandler sets it again when any reply arrives, including a failure. Item clicks
			// have no such guard and can start several detail requests.
			if ("0".equals(fid)) {
				if (moreflagend) {
					initArray();
					param.add("magaId");
					value.add(sid);
					param.add("currPage");
					value.add("1");
					param.add("pageSize");
					value.add(BaseParam.PAGE_SIZE_INIT);
					SoapRequestThreadMsg threadMsg = new SoapRequestThreadMsg(
							BaseParam.MOREMAGA, BaseParam.MOREMAGA, myHandler,
							param, value);
					new Thread(threadMsg).start();
					progressDialog = dia.getLoginDialog(MessageAct.this);

					progressDialog.show();
					moreflagend = false;
				}
			} else if ("1".equals(fid)) {
				initArray();
				param.add("magaId");
				value.add(sid);
				SoapRequestThreadMsg threadMsg = new SoapRequestThreadMsg(
						BaseParam.MAGEDETAIL, BaseParam.MAGEDETAIL, myHandler,
						param, value);
				new Thread(threadMsg).start();
				progressDialog = dia.getLoginDialog(MessageAct.this);

				progressDialog.show();
			}
		}

	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			Bundle bun = msg.getData();
			// Replies are keyed by the method-name constant given to the request thread, so the
			// key shows which request answered. 404 and RESULT_NULL become toasts; any other reply
			// is passed on as XML to the next screen, along with the clicked title for group
			// replies.
			String detailResult = bun.getString(BaseParam.MAGEDETAIL);
			String moreMsg = bun.getString(BaseParam.MOREMAGA);

			if (detailResult != null) {
				if ("404".equals(detailResult)) {
					progressDialog.dismiss();
					Toast.makeText(MessageAct.this, "网络连接失败\t",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (BaseParam.RESULT_NULL.equals(detailResult)) {
					progressDialog.dismiss();
					Toast.makeText(MessageAct.this, "没有详情",
							Toast.LENGTH_LONG).show();
					return;
				}

				Bundle bundle = new Bundle();
				bundle.putString("xmlString", detailResult);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(MessageAct.this, MessageDetailAct.class);
				startActivity(intent);
				progressDialog.dismiss();
			} else if (moreMsg != null) {
				moreflagend = true;
				progressDialog.dismiss();
				if ("404".equals(moreMsg)) {
					Toast.makeText(MessageAct.this, "网络连接失败\t",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (BaseParam.RESULT_NULL.equals(moreMsg)) {
					Toast.makeText(MessageAct.this, "没有详情",
							Toast.LENGTH_LONG).show();
					return;
				}

				Bundle bundle = new Bundle();
				bundle.putString("xmlString", moreMsg);
				bundle.putString("title", title);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(MessageAct.this, MessageMoreAct.class);
				startActivity(intent);
			}
		}
	}

}
