/*
 * Shows a paged list of message titles, starting from the XML page passed in the intent. Tapping a
 * row fetches that message's detail on a background thread and opens MessageDetailAct. Scrolling
 * to the bottom fetches the next page. Every reply comes back through MyHandler, and the Bundle
 * key it arrives under tells which request it answers. The flags end and isNext gate paging: end
 * is false while a page request is in flight, and isNext turns false for good once a page fails or
 * comes back empty.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.popup.GetDialog;
import com.sollavan.zt.tools.webservice.SoapRequestThreadMsg;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.simplepage.MessageMoreVo;
import com.sollavan.zt.xmlparse.XmlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageMoreAct extends Activity {

	private TextView tv_title, tv_num;
	private SimpleAdapter simpleAdapt;
	/**
	 * Holds the rows behind the adapter. Both mySetAdapt and mySetAdaptUpdate append to it, so
	 * rows build up across pages.
	 */
	private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
	private ListView listView;
	/**
	 * These are parallel lists: param.get(i) is the name of the request argument whose value is
	 * value.get(i).
	 */
	private ArrayList<String> param = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();
	private ProgressDialog progressDialog = null;
	private GetDialog dia = new GetDialog();
	private MyHandler myHandler;
	private List<MessageMoreVo> listVo;
	/**
	 * totalCount and groupId are copied from the last item parsed. groupId stays null until a
	 * non-empty page arrives, and paging is blocked while it is null. currentPage starts at "1",
	 * so the first scroll asks for page 2.
	 */
	private String totalCount, groupId = null, currentPage = "1";
	private LinearLayout lay;
	private View loadingView;
	private boolean end = true, isNext = true;

	private void init() {
		myHandler = new MyHandler();
		// 获取数据
		Intent intent = this.getIntent();
		Bundle bun = intent.getExtras();
		String xmlString = bun.getString("xmlString");
		String title = bun.getString("title");
		// 控件赋值
		tv_title = (TextView) findViewById(R.id.message_more_tv_title);
		tv_num = (TextView) findViewById(R.id.message_more_tv_num);
		tv_title.setText(title);

		listView = (ListView) findViewById(R.id.message_more_lv);
		lay = (LinearLayout) findViewById(R.id.message_more_lay);

		// 皮肤切换
		SharedPreferences share = getSharedPreferences("skin", MODE_PRIVATE);
		String skintype = share.getString("skintype", "0");
		if (skintype.equals("0")) {
			lay.setBackgroundResource(R.drawable.back0);
			tv_title.setBackgroundResource(R.drawable.bar_0);
			tv_num.setBackgroundResource(R.drawable.bar_0);
		} else if (skintype.equals("1")) {
			lay.setBackgroundResource(R.drawable.back1);
			tv_title.setBackgroundResource(R.drawable.bar_1);
			tv_num.setBackgroundResource(R.drawable.bar_1);
		} else if (skintype.equals("2")) {
			lay.setBackgroundResource(R.drawable.back2);
			tv_title.setBackgroundResource(R.drawable.bar_2);
			tv_num.setBackgroundResource(R.drawable.bar_2);
		} else if (skintype.equals("3")) {
			lay.setBackgroundResource(R.drawable.back3);
			tv_title.setBackgroundResource(R.drawable.bar_3);
			tv_num.setBackgroundResource(R.drawable.bar_3);
		} else if (skintype.equals("4")) {
			lay.setBackgroundResource(R.drawable.back4);
			tv_title.setBackgroundResource(R.drawable.bar_4);
			tv_num.setBackgroundResource(R.drawable.bar_4);
		}
		// The loading footer is added before setAdapter is called, which ListView on older
		// platform versions requires.
		loadingView = LayoutInflater.from(this).inflate(R.layout.load, null);
		// 首先添加一个底部视图
		listView.addFooterView(loadingView);
		// 解析
		listVo = XmlParse.parseXmlPosition_MessageMore(xmlString);
		mySetAdapt(listVo);
		listView.setOnItemClickListener(new MyOnItemClickListener());
		listView.setOnScrollListener(new MyonScrollListener());
	}

	/**
	 * Gives each request new lists instead of clearing the lists already handed to an earlier
	 * thread.
	 */
	public void initArray() {
		param = null;
		value = null;
		param = new ArrayList<String>();
		value = new ArrayList<String>();

	}

	/**
	 * Appends the parsed rows and binds a new adapter that shows only "title"; "id" is kept for
	 * the click handler. A null list leaves the rows, the adapter and the count untouched.
	 */
	public void mySetAdapt(List<MessageMoreVo> list) {

		if (list != null) {
			for (MessageMoreVo s : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", s.getId());
				map.put("title", s.getTitle());
				listMap.add(map);
				totalCount = s.getTotalCount();
				groupId = s.getGroupId();
			}

			simpleAdapt = new SimpleAdapter(this, listMap,
					R.layout.message_more_listitem, new String[] { "title" },
					new int[] { R.id.message_more_tv_info });
			listView.setAdapter(simpleAdapt);
			tv_num.setText("共" + totalCount + "条");
		}
	}

	/**
	 * Reuses simpleAdapt from mySetAdapt. This is reached only through paging, and paging needs
	 * groupId, which is set only after mySetAdapt has built the adapter.
	 */
	public void mySetAdaptUpdate(List<MessageMoreVo> list) {

		if (list != null) {
			for (MessageMoreVo s : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", s.getId());
				map.put("title", s.getTitle());
				listMap.add(map);
				totalCount = s.getTotalCount();
				groupId = s.getGroupId();
			}
			simpleAdapt.notifyDataSetChanged();
			tv_num.setText("共" + totalCount + "条");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.out.println("启动MessageMoreAct");
		setContentView(R.layout.message_more);
		init();
	}

	private class MyOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Adapter adapter = parent.getAdapter();
			Map<String, Object> mapIteam = (Map<String, Object>) adapter
					.getItem(position);
			// 底部加载视图没有数据
			if (mapIteam == null) {
				return;
			}
			// "id" holds the message id stored by mySetAdapt; it is sent to the server as the
			// "magaId" argument.
			String sid = mapIteam.get("id").toString();
			// 执行线程
			initArray();
			param.add("magaId");
			value.add(sid);
			// The same constant serves as both request arguments. MyHandler looks for the reply
			// under BaseParam.MAGEDETAIL and dismisses this dialog when it arrives.
			SoapRequestThreadMsg thread = new SoapRequestThreadMsg(
					BaseParam.MAGEDETAIL, BaseParam.MAGEDETAIL, myHandler,
					param, value);
			new Thread(thread).start();
			progressDialog = dia.getLoginDialog(MessageMoreAct.this);
			progressDialog.show();
		}
	}

	private class MyonScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Worked example: 10 rows plus the footer make totalItemCount 11. With
			// firstVisibleItem 5 and visibleItemCount 6, the sum is 11 >= 11, so a page load
			// starts if the flags allow it.
			if (totalItemCount > 0) {
				// 判断是否已滑动到底部
				if (firstVisibleItem + visibleItemCount >= totalItemCount
						&& isNext && end && groupId != null) {
					// Cleared before the thread starts, so the repeated onScroll calls during the
					// same fling cannot start a second request. MyHandler sets it back to true
					// when any page reply arrives.
					end = false;
					// Increments the page number held as a string, for example "2" becomes "3".
					currentPage = String.valueOf(Integer
							.parseInt(currentPage) + 1);
					initArray();
					// 增加参数
					param.add("magaId");
					value.add(groupId);
					param.add("currPage");
					value.add(currentPage);
					param.add("pageSize");
					value.add(BaseParam.PAGE_SIZE_INIT);

					SoapRequestThreadMsg thread = new SoapRequestThreadMsg(
							BaseParam.MOREMAGA, BaseParam.MOREMAGA, myHandler,
							param, value);
					new Thread(thread).start();
				}
			}
		}
	}

	/**
	 * Created in init from onCreate, so it runs on the main thread and may touch views. The detail
	 * reply and the page reply are checked separately.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			Bundle bun = msg.getData();
			String messagedetail = bun.getString(BaseParam.MAGEDETAIL);
			String more = bun.getString(BaseParam.MOREMAGA);
			if (messagedetail != null) {
				progressDialog.dismiss();
				// "404" is the failure reply and shows a network-failure toast. RESULT_NULL means
				// the message has no detail.
				if ("404".equals(messagedetail)) {
					Toast.makeText(MessageMoreAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
					return;
				}
				if (BaseParam.RESULT_NULL.equals(messagedetail)) {
					Toast.makeText(MessageMoreAct.this, "没有详情", Toast.LENGTH_LONG).show();
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("xmlString", messagedetail);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(MessageMoreAct.this, MessageDetailAct.class);
				startActivity(intent);

			}
			if (more != null) {
				// Any page reply, successful or not, allows the next page load.
				end = true;
				if ("404".equals(more)) {
					Toast.makeText(MessageMoreAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
					// After a failure, paging stops for good and the loading footer is removed.
					isNext = false;
					listView.removeFooterView(loadingView);
				} else if (BaseParam.RESULT_NULL.equals(more)) {
					// 当没有更多消息的时候，移除底部的视图
					listView.removeFooterView(loadingView);
					isNext = false;
				} else {
					// On success, the new page is appended to the existing rows and the count text
					// is refreshed.
					listVo = XmlParse.parseXmlPosition_MessageMore(more);
					mySetAdaptUpdate(listVo);
				}
			}
		}
	}
}
