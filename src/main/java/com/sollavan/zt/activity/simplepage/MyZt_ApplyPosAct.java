/*
 * Shows the signed-in user's applied positions in a paged list, with checkbox selection, loaded
 * first from an XML string passed in the starting intent. Further pages, deletes, "collect"
 * requests and position details are fetched by SOAP request threads, which post Bundles back to
 * MyHandler on the UI thread; each result type arrives under its own Bundle key. listMap and
 * isSelected hold the rows and their checked state by index; the handler and the three mySetAdapt
 * methods rebuild or extend them. The flags flag, end and isDelete decide whether scrolling may
 * start another page request and which page and key it uses.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @function 我申请过的职位
 */
public class MyZt_ApplyPosAct extends Activity {

    /**
     * One map per row, keyed "name", "id", "company", "time", "status" and "posid"; menu actions
     * and the handler find rows here by list index.
     */
    private List<Map<String, Object>> listMap = null;
    private List<MyZt_CollectedPosVo> list = null;
    /**
     * Indices of the checked rows, in ascending order because they are gathered by a forward scan;
     * the delete-success branch depends on that order.
     */
    private List<Integer> delId = null;
    private MyztJobResultAdapt myAdapter;
    private MyHandler myHandler;
    private View loadingView;
    /**
     * param and value are parallel lists: the request parameter name at index i goes with the
     * value at index i.
     */
    private ArrayList<String> param = new ArrayList<String>();
    private ArrayList<String> value = new ArrayList<String>();
    /**
     * Kept as a String and parsed with Integer.parseInt when rows are deleted or a refetch is
     * considered, so it must hold a number by then.
     */
    private String totalCount;
    /**
     * Page 1 comes from the intent, so the first scroll request asks for page 2.
     */
    private String currentPage = "1";
    private TextView textView;//共搜索到结果数
    private TextView title;//显示标题
    private LinearLayout lay;//显示背景的layout
    private ProgressDialog progressDialog;
    private ListView listView;//显示搜索结果的列表
    /**
     * Row index to checked state; the same map instance is handed to the adapter, so both see the
     * same checks.
     */
    public Map<Integer, Boolean> isSelected;
    private boolean flag = true;//判断能否再进行翻页操作   初始化为true
    private GetDialog dia = new GetDialog();
    /**
     * Cleared when a page request starts and set again by the handler, so only one page request is
     * in flight at a time.
     */
    private boolean end = true;//控制进行网络访问操作
    private boolean isDelete = false;//是否做删除操作
    
    /**
     * These ids are used both when building the menu and in the switch in onOptionsItemSelected.
     */
    private static final int STOR_POSITION = 1;//收藏职位
    private static final int DEL_POSITION_APPLY = 2;//删除申请的职位
    
    /**
     * Swaps in new empty lists before each request, so name/value pairs from one request never
     * carry over into the next.
     */
    private void initArray(){
    	this.param = null;
    	this.value = null;
    	this.param = new ArrayList<String>();
    	this.value = new ArrayList<String>();
    }
    
    //设置适配器
	public void mySetAdapt(List<MyZt_CollectedPosVo> list)
	{
		// Builds the first screen: appends one map per row, creates unchecked flags for every
		// index, and installs a new adapter over listMap and isSelected. A null list leaves the
		// screen empty.
		if(list != null)
		{
			Iterator<MyZt_CollectedPosVo> it = list.iterator();
			while(it.hasNext())
			{
			    Map<String, Object> map = new HashMap<String, Object>();
				MyZt_CollectedPosVo s = it.next();
				
				map.put("name",s.getName());
				map.put("id",s.getId());
				map.put("company", s.getCompany());
				map.put("time", s.getTime());
				map.put("status", s.getStatus());
				map.put("posid", s.getPosId());
				this.listMap.add(map);
				// Each row carries the overall total, so the last row's value is the one kept.
				this.totalCount = s.getTotal();
			}
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < listMap.size(); i++) 
			{
				isSelected.put(i, false);
			}
			// The cast holds because onCreate creates listMap as an ArrayList.
			myAdapter = new MyztJobResultAdapt(this, (ArrayList<Map<String, Object>>) listMap, isSelected);
			this.listView.setAdapter(this.myAdapter);
			this.textView.setText("共 " + this.totalCount + " 条");
		}
	}
    
    //更新adapter(只更新listMap)
  	public void mySetAdaptUpdate(List<MyZt_CollectedPosVo> list)
  	{
  		// Used for later pages: appends rows and flags to the existing adapter data instead of
  		// creating a new adapter.
  		if(list != null)
  		{
  			Iterator<MyZt_CollectedPosVo> it = list.iterator();
  			while(it.hasNext())
  			{
  			    Map<String, Object> map = new HashMap<String, Object>();
  				MyZt_CollectedPosVo s = it.next();
  				map.put("name",s.getName());
  				map.put("id",s.getId());
  				map.put("company", s.getCompany());
  				map.put("time", s.getTime());
  				map.put("status", s.getStatus());
  				map.put("posid", s.getPosId());
  				this.listMap.add(map);
  				this.totalCount = s.getTotal();
  			}
  			
  			// Adds flags only for the new indices. For example, with 10 rows and flags 0–9,
  			// appending 10 rows adds flags 10–19, and earlier checks stay as they were.
  			for (int i = isSelected.size(); i < listMap.size(); i++) 
  			{
  				isSelected.put(i, false);
  			}
  			this.myAdapter.notifyDataSetChanged();
  			this.textView.setText("共 " + this.totalCount + " 条");
  		}
  	}
	
	//更新adapter(listMap先清空，再更新)
  	public void mySetAdaptUpdateClear(List<MyZt_CollectedPosVo> list)
  	{
  		if(list != null)
  		{
  			// Clearing first lets the refetched page 1 replace the rows left after a delete; the
  			// flags start afresh with the rows.
  			this.listMap.clear();
  			isSelected.clear();
  			Iterator<MyZt_CollectedPosVo> it = list.iterator();
  			while(it.hasNext())
  			{
  			    Map<String, Object> map = new HashMap<String, Object>();
  				MyZt_CollectedPosVo s = it.next();
  				map.put("name",s.getName());
  				map.put("id",s.getId());
  				map.put("company", s.getCompany());
  				map.put("time", s.getTime());
  				map.put("status", s.getStatus());
  				map.put("posid", s.getPosId());
  				this.listMap.add(map);
  				this.totalCount = s.getTotal();
  			}
  			System.out.println("listMap.size()" + listMap.size());
  			
  			// isSelected was just cleared, so this loop starts at 0 and gives every row a false
  			// flag.
  			for (int i = isSelected.size(); i < listMap.size(); i++) 
  			{
  				isSelected.put(i, false);
  			}
  			this.myAdapter.notifyDataSetChanged();
  			this.textView.setText("共 " + this.totalCount + " 条");
  		}
  	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("启动 myzt_collectedPosAct-oncreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myzt_collectedpos);
        // listMap must exist before mySetAdapt runs below, because that method adds to it.
        listMap = new ArrayList<Map<String, Object>>();
        this.myHandler = new MyHandler();
        
        this.textView = (TextView) this.findViewById(R.id.myzt_tv_collectedpos_num);
        this.title = (TextView) this.findViewById(R.id.myzt_tv_collectedpos);
        this.listView = (ListView) this.findViewById(R.id.myzt_lv_collectedpos);
        this.title.setText("我申请的职位");
        
        Intent intent = this.getIntent();
        Bundle save = intent.getExtras();
        // The first page's XML comes in the "xmlString" extra; the code assumes the intent has
        // extras.
        String xmlString = save.getString("xmlString");
        
        this.lay = (LinearLayout) this.findViewById(R.id.myzt_lay_content);
        // The "skintype" preference picks matching bar and background drawables; values other than
        // "0"–"4" leave the layout defaults.
        SharedPreferences preferences = this.getSharedPreferences("skin", MODE_PRIVATE);
        String skintype = preferences.getString("skintype", "0");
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
        
        // XML_TITLE is put in front of the server's text before parsing; every later parse here
        // does the same.
        this.list = XmlParse.parseXmlMyztJobResult(BaseParam.XML_TITLE + xmlString);
    
        this.loadingView = LayoutInflater.from(MyZt_ApplyPosAct.this).inflate(
				R.layout.load, null);
		// The footer is added before mySetAdapt calls setAdapter, which older Android versions
		// require.
		this.listView.addFooterView(loadingView); // 加载底部动画
	    mySetAdapt(list);
	    this.listView.setOnScrollListener(new MyonScrollListener());
	    this.listView.setOnItemClickListener(new MyItemClickListener());
        this.progressDialog = dia.getLoginDialog(MyZt_ApplyPosAct.this);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(1, STOR_POSITION, 1, "收藏选中职位");
		menu.add(1, DEL_POSITION_APPLY, 2, "删除选中职位");
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Rebuilt on every menu selection, so only the checks made at this moment count.
		this.delId = new ArrayList<Integer>();
		StringBuffer jobId = new StringBuffer();
		StringBuffer posId = new StringBuffer();
		switch (item.getItemId()) {
		case STOR_POSITION://收藏职位
			for (int j = 0; j < isSelected.size(); j++) 
			{
				// Indices without a flag would make get(j) return null and throw on unboxing; the
				// loop reads only indices below isSelected.size().
				if (isSelected.get(j) == true) 
				{
					// Each id gets a leading comma; substring(1, …) below removes the first one,
					// so ",12,15" becomes "12,15".
					posId.append("," + listMap.get(j).get("posid").toString());
					delId.add(j);
				}
			}
			if (delId.size() > 0)
			{
				this.initArray();
				this.param.add("userId");
				this.value.add(((MyApplication) getApplication()).getUserId_2());
				this.param.add("posId");
				this.value.add(posId.toString().substring(1, posId.length()));
				this.param.add("sign");
				this.value.add(((MyApplication) getApplication()).getMd5kdy());
				SoapRequestThreadPos thread = new SoapRequestThreadPos(
						BaseParam.POSCOLLECT, BaseParam.POSCOLLECT,
						this.myHandler, this.param, this.value);
				new Thread(thread).start();
				// A new dialog is made for each request; the handler branch for this key dismisses
				// it.
				this.progressDialog = dia.getLoginDialog(MyZt_ApplyPosAct.this);
				this.progressDialog.show();
			} 
			else 
			{
				Toast.makeText(this, "请选择要收藏的项", Toast.LENGTH_SHORT).show();
			}
			break;
		case DEL_POSITION_APPLY://删除申请过的职位
			// Same scan as the collect case, but it gathers the application "id" instead of
			// "posid".
			for (int j = 0; j < isSelected.size(); j++) 
			{
				if (isSelected.get(j) == true) 
				{
					jobId.append("," + listMap.get(j).get("id").toString());
					delId.add(j);
				}
			}
			if (delId.size() > 0)
			{
				this.initArray();
				this.param.add("userId");
				this.value.add(((MyApplication) getApplication()).getUserId_2());
				this.param.add("applyId");
				this.value.add(jobId.toString().substring(1, jobId.length()));
				this.param.add("sign");
				this.value.add(((MyApplication) getApplication()).getMd5kdy());
				SoapRequestThreadPerson delPosition = new SoapRequestThreadPerson(
						BaseParam.DELAPPLYEDPOS, BaseParam.DELAPPLYEDPOS,
						this.myHandler, this.param, this.value);
				new Thread(delPosition).start();
				this.progressDialog = dia.getLoginDialog(MyZt_ApplyPosAct.this);
				this.progressDialog.show();
			} 
			else 
			{
				Toast.makeText(this, "请选择要删除的项", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * One message is checked against each result key in turn; every block runs only when its key
     * is present, so a message can trigger more than one block.
     */
    private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			msg.getData();
			
			Bundle b = msg.getData();
			String result = b.getString(BaseParam.APPLYEDPOS);
			String pos_detail = b.getString(BaseParam.POSDETAIL);
			String colResult_app = b.getString(BaseParam.POSCOLLECT);
			String delResult_app = b.getString(BaseParam.DELAPPLYEDPOS);
			// Marks the page-1 reload after a delete; it replaces listMap instead of appending to
			// it.
			String del_end = b.getString(BaseParam.APPLYEDPOS + "END");
			
			//删除后重新拉取第一页时更新UI  listMap重新刷下
			if (del_end != null) 
			{
				// A reply has arrived, so scrolling may request another page.
				end = true;//允许调用翻页操作
				// RESULT_NULL, "-1", "9" and "404" all stop paging: the footer is removed and flag
				// turns false.
				if (BaseParam.RESULT_NULL.equals(del_end) || "-1".equals(del_end))//解析错误或没数据时，默认查询后面没了，更新标志量并移除loading
				{
					listView.removeFooterView(loadingView);
					flag = false;
				} 
				else if ("9".equals(del_end))
				{
					listView.removeFooterView(loadingView);
					flag = false;
				} 
				else if ("404".equals(del_end))
				{
					listView.removeFooterView(loadingView);
					flag = false;
				} 
				else//有数据即更新UI
				{
					flag = true;
					// Any other reply is page XML. It replaces the rows, and flag is turned on
					// again so scrolling can continue.
					list = XmlParse.parseXmlMyztJobResult(BaseParam.XML_TITLE + del_end);
					mySetAdaptUpdateClear(list);
				}
			}
			

			//翻页加载，数据不清空
			if (result != null) 
			{
				end = true;//允许调用翻页操作
				// An empty page after a delete may only mean that the server's pages shifted. For
				// example, with 10 rows, 2 deleted and a total of 25 (now 23): 8 < 10 and 23 > 8,
				// so page 1 is fetched again under the "END" key.
				if (BaseParam.RESULT_NULL.equals(result)) 
				{// 解析错误或没有相关数据
					/**
					 * 1.listmap，当前一页有10条，删除一条后，这算一页还是没有10条数据，这时可以判断listmap长度，这里假定为小于10
					 * 2.初始数据的总条数totalcount，listmap当前所有数据listmap.size，如果这两个判断得出还有数据，则从服务器在拿一遍数据
					 * 3.Isdelete标志，判断是否进行了删除操作
					 */
					if (isDelete && listMap.size() < 10 && 
							Integer.parseInt(totalCount) > listMap.size()) 
					{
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
						
						SoapRequestThreadPerson thread = new SoapRequestThreadPerson(BaseParam.APPLYEDPOS, BaseParam.APPLYEDPOS + "END", myHandler, param, value);
						// Blocks scrolling until the refetch reply arrives.
						end = false;
						new Thread(thread).start();
						return;
					}
					else
					{
						// Without a delete, an empty page means the end of the list.
						flag = false;
						listView.removeFooterView(loadingView);
						return;
					}
				} 
				else if ("-1".equals(result))//解析错误或没数据时，默认查询后面没了，更新标志量并移除loading
				{
					listView.removeFooterView(loadingView);
					flag = false;
				}
				else if ("9".equals(result))
				{
					listView.removeFooterView(loadingView);
					flag = false;
				} 
				else if ("404".equals(result))
				{
					listView.removeFooterView(loadingView);
					flag = false;
				} 
				else//有数据则追加到listMap并更新UI
				{
					// Appends to the existing rows, which keeps the user's checks on earlier rows.
					list = XmlParse.parseXmlMyztJobResult(BaseParam.XML_TITLE + result);
					mySetAdaptUpdate(list);
				}
			}
			
			// The dialog shown by the item click is dismissed for every reply; only real detail
			// text opens the detail screen.
			if (pos_detail!=null) 
			{
				if(pos_detail.equals("-1") || BaseParam.RESULT_NULL.equals(pos_detail))
				{
					Toast.makeText(MyZt_ApplyPosAct.this, "该职位没有详情", Toast.LENGTH_LONG).show();
				}
				else if(pos_detail.equals("404"))
				{
					Toast.makeText(MyZt_ApplyPosAct.this, "网络连接失败", Toast.LENGTH_LONG).show();
				}
				else
				{
					// The detail text travels through the Application object rather than the
					// intent.
					MyApplication app = (MyApplication) getApplication();
					app.setJobInfo(pos_detail);
					Intent intent = new Intent();
					intent.setClass(MyZt_ApplyPosAct.this, PositionDetail_ApplyAct.class);
					startActivity(intent);
				}
				progressDialog.dismiss();
			}
			
			if (delResult_app != null) 
			{
				if ("1".equals(delResult_app))//成功
				{
					// Makes the next scroll request page 1 again, because the server-side pages
					// have moved.
					isDelete = true;
					for (int j = 0; j < delId.size(); j++) 
					{
						// Each earlier removal shifts later rows up by one, so the j-th index is
						// reduced by j. For example, delId [1,3,4] removes 1, then 2, then 2.
						int temp = delId.get(j) - j;
						listMap.remove(temp);
					}
					// All flags are reset, so no row stays checked at an index that now holds a
					// different row.
					for (int i = 0; i < isSelected.size(); i++)
					{
						isSelected.put(i, false);
					}
					// Keeps the count in step locally without asking the server again.
					totalCount = String.valueOf(Integer.parseInt(totalCount) - delId.size());
					textView.setText("共 " + totalCount + " 条");
					myAdapter.notifyDataSetChanged();
					Toast.makeText(MyZt_ApplyPosAct.this, "删除申请的职位成功", Toast.LENGTH_SHORT).show();
				}
				else 
				{
					Toast.makeText(MyZt_ApplyPosAct.this, "删除申请的职位失败", Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}
			
			if (colResult_app != null) 
			{
				if (colResult_app.equals("1"))//成功
				{
					Toast.makeText(MyZt_ApplyPosAct.this, "职位收藏操作成功", Toast.LENGTH_SHORT).show();
				}
				else if (colResult_app.equals("2")) 
				{
					Toast.makeText(MyZt_ApplyPosAct.this, "职位收藏操作失败,该职位已被收藏", Toast.LENGTH_SHORT).show();
				}
				else if (colResult_app.equals("3")) 
				{
					Toast.makeText(MyZt_ApplyPosAct.this, "部分职位已被收藏", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(MyZt_ApplyPosAct.this, "职位收藏操作失败", Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}
		}
	}

	private class MyItemClickListener implements AdapterView.OnItemClickListener
    {
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
        {
			// The loading footer has no row data.
			if (arg1 == loadingView) return;
			GetDialog dia = new GetDialog();
			progressDialog = dia.getLoginDialog(MyZt_ApplyPosAct.this);
			progressDialog.show();
			String jobId = (((Map<String, Object>) arg0.getAdapter().getItem(
					position)).get("posid").toString());
			initArray();
			MyZt_ApplyPosAct.this.param.add("posId");
			MyZt_ApplyPosAct.this.value.add(jobId);
			SoapRequestThreadPos thread = new SoapRequestThreadPos(
					BaseParam.POSDETAIL, BaseParam.POSDETAIL, myHandler,
					MyZt_ApplyPosAct.this.param, MyZt_ApplyPosAct.this.value);
			new Thread(thread).start();
		}
    }
    
    /**
     * Drives paging: when the last item comes into view, it starts the next request.
     */
    private class MyonScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// totalItemCount includes the footer, so this fires once the loading row is visible,
			// and only when more pages may exist (flag) and no request is running (end).
			if ((totalItemCount > 0)
					&& (firstVisibleItem + visibleItemCount >= totalItemCount)
					&& flag && end) {
				end = false;
				// Page 1 came from the intent, so the first scroll request is page 2 ("1" becomes
				// "2"). After a delete the server's pages have shifted, so page 1 is fetched again
				// under the "END" key and replaces listMap.
				currentPage = isDelete ? "1" : String.valueOf(Integer
						.parseInt(currentPage) + 1);
				initArray();
				param.add("userid");
				value.add(((MyApplication) getApplication()).getUserId_2());
				param.add("currentPage");
				value.add(currentPage);
				param.add("pageSize");
				value.add(BaseParam.PAGE_SIZE_INIT);
				param.add("sign");
				value.add(((MyApplication) getApplication()).getMd5kdy());
				
				// After a delete the reply comes under the "END" key and is routed to the
				// replacing branch. isDelete is then cleared, so later scrolls append again.
				SoapRequestThreadPerson thread = new SoapRequestThreadPerson(BaseParam.APPLYEDPOS, isDelete ? BaseParam.APPLYEDPOS + "END" : BaseParam.APPLYEDPOS, myHandler, param, value);
				isDelete = false;
				new Thread(thread).start();
			}
		}
	}
}
