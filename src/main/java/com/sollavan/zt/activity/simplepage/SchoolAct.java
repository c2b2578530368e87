/*
 * Runs a search screen where the user picks a tab type, an area, a position and a date, types a
 * key, and starts a web-service query on a background thread. The reply comes back through
 * MyHandler on the UI thread. The shared SearchConditionVo in condition collects every choice.
 * Rows 0, 1 and 2 of the condition list mirror its area, position and date, and the history list
 * mirrors listHistory. Saved XML files seed both lists in init, and area and position lists are
 * cached to files after their first fetch. Each successful search rewrites the saved condition and
 * a history of at most three entries, then opens School_ResultAct.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sollavan.zt.R;
import com.sollavan.zt.activity.MyActivity;
import com.sollavan.zt.popup.GetDialog;
import com.sollavan.zt.tools.file.FileReadSave;
import com.sollavan.zt.tools.webservice.SoapRequestThreadPos;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.simplepage.SearchAreaVo;
import com.sollavan.zt.vo.simplepage.SearchConditionVo;
import com.sollavan.zt.vo.simplepage.SearchHistoryVo;
import com.sollavan.zt.vo.simplepage.SearchPositionVo;
import com.sollavan.zt.vo.simplepage.Search_ResultVo;
import com.sollavan.zt.widget.adapt.ExpandAdapt;
import com.sollavan.zt.widget.adapt.SearchTimeAdapt;
import com.sollavan.zt.xmlparse.XmlParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SchoolAct extends MyActivity
{

    /**
     * Replaced by a new dialog from GetDialog before each load, so MyHandler dismisses whichever
     * dialog the field holds when a reply arrives.
     */
    private ProgressDialog progressDialog = null;
    private EditText et_key;
    private Button btn_search;
    private View lay;//切换背景的布局
    //webservice参数
    private ArrayList<String> param = new ArrayList<String>();
    private ArrayList<String> value = new ArrayList<String>();
	
	//设置查询条件内容
    private List<Map<String,Object>> listMapCondition = new ArrayList<Map<String,Object>>();//listView存放的mapList
    /**
     * Parsed from the saved condition file; SetConditionAdapt reads only its first element.
     */
    private List<SearchConditionVo> listCondition = null;//保存查询条件的列表
    private SimpleAdapter conditionAdapt = null;
    private TextView tv_position,tv_company,tv_all;
    private ListView lv_condition;
    /**
     * Created in init, so it is bound to the UI thread's looper; request threads post their
     * replies to it.
     */
    private MyHandler myHandler;
    //历史搜索内容
    private List<Map<String,Object>> listMapHistory = new ArrayList<Map<String,Object>>();//listView存放的mapList
    /**
     * Newest entry first, with at most three entries after updateHistory; row i of lv_history is
     * built from entry i, which OnItemClick_History relies on when it indexes this list by row.
     */
    private List<SearchHistoryVo> listHistory = null;//历史记录信息原始数据
    private SimpleAdapter HistoryAdapt = null;//历史记录Adapter
    private ListView lv_history;
    
    /**
     * Starts with type "1". SetConditionAdapt may swap in the saved object but keeps the current
     * type. Its toString() is the search parameter, and updateHistory writes its fields back to
     * the files.
     */
    private SearchConditionVo condition;//保存当前搜索数据(点击搜索后，条件复制给其他变量)
    private AlertDialog dialog_area;//地区选择-dialog
    private AlertDialog dialog_position;//职位选择-dialog
    private AlertDialog dialog_time;//日期选择-dialog
    /**
     * Filled by MyHandler just before the area dialog opens; ExpandOnChildClick_Area indexes it by
     * group and child position, and listPositon is used the same way for positions.
     */
    List<SearchAreaVo> listArea ;
    List<SearchPositionVo> listPositon ;
    
    FileReadSave rw;
    private GetDialog dia = new GetDialog();
    
    /**
     * Must run after setContentView, because every view lookup below depends on the inflated
     * layout; it also sets up condition, the handler and both lists before any listener can fire.
     */
    private void init(){
    	//switch背景
    	lay = findViewById(R.id.linearLayout_school);//切换背景的布局
    	//setting
    	tv_position = (TextView)findViewById(R.id.school_tv_position);
        tv_company = (TextView)findViewById(R.id.school_tv_company);
        tv_all = (TextView)findViewById(R.id.school_tv_all);
        lv_condition = (ListView)findViewById(R.id.school_lv_condition);//查询条件的listView
        lv_history = (ListView)findViewById(R.id.school_lv_history);//搜索历史的listView
        et_key = (EditText)findViewById(R.id.school_et_key);//输入关键字的editText
        btn_search = (Button)findViewById(R.id.school_btn_search);//搜索按钮
        //给controller添加监听
        tv_position.setOnClickListener(new TypeOnclickListener());
        tv_company.setOnClickListener(new TypeOnclickListener());
        tv_all.setOnClickListener(new TypeOnclickListener());
        lv_condition.setOnItemClickListener(new OnItemClick_Condition());
        lv_history.setOnItemClickListener(new OnItemClick_History());
        btn_search.setOnClickListener(new BtnOnclickListener());//搜索按钮
    	//切换背景颜色
    	SharedPreferences sharedPreferenceSkin = getSharedPreferences("skin",Context.MODE_PRIVATE);  
    	String skintype = sharedPreferenceSkin.getString("skintype", "0"); 
		if(skintype.equals("0")){
			btn_search.setBackgroundResource(R.drawable.btn_0);
			lay.setBackgroundResource(R.drawable.search_left0);
		}
		else if(skintype.equals("1")){
			btn_search.setBackgroundResource(R.drawable.btn_1);
			lay.setBackgroundResource(R.drawable.search_left1);
		}
		else if(skintype.equals("2")){
			btn_search.setBackgroundResource(R.drawable.btn_2);
			lay.setBackgroundResource(R.drawable.search_left2);
		}
		else if(skintype.equals("3")){
			btn_search.setBackgroundResource(R.drawable.btn_3);
			lay.setBackgroundResource(R.drawable.search_left3);
		}
		else if(skintype.equals("4")){
			btn_search.setBackgroundResource(R.drawable.btn_4);
			lay.setBackgroundResource(R.drawable.search_left4);
		}
		// Created here so the field is never null when a handler branch dismisses it.
		progressDialog = dia.getLoginDialog(this);	
		// The no-argument Handler constructor binds to the calling thread's looper, which is the
		// UI thread here, so handleMessage may touch views even when a worker thread sends the
		// message.
		myHandler = new MyHandler();
		//初始化缓存
		condition = new SearchConditionVo();
        condition.setType("1");
        //查询条件
        rw = new FileReadSave();
        // read yields null when nothing is saved; both branches still call SetConditionAdapt, so
        // rows 0 to 2 always exist for the later set(0..2, map) calls.
        String xmlCondition = rw.read(BaseParam.SCHOOL_CONDITION,this);
        if(xmlCondition!=null){
        	listCondition = XmlParse.parseXmlSearchCondition(xmlCondition);
        	SetConditionAdapt(listCondition);
        }
        else
        	SetConditionAdapt(listCondition);
        //历史记录
        xmlCondition = rw.read(BaseParam.SCHOOL_HISTORY, this);
        if(xmlCondition!=null){
        	listHistory = XmlParse.parseXmlSearchHistory(xmlCondition);
        	SetHistoryAdapt(listHistory);
        }
        else
        	SetHistoryAdapt(listHistory);
    }
    
    //设置搜索条件列表adapt
    public void SetConditionAdapt(List<SearchConditionVo> list){	
    	// Cleared and refilled in place, because listMapCondition is the list the adapter shows.
    	listMapCondition.clear();
		//地点
    	if(list != null && list.size()>0){
	    	Map<String,Object> map=new HashMap<String,Object>();
	    	// Only the first saved condition is used. It replaces condition outright, but the
	    	// on-screen tab type is copied back onto it, so the search keeps the current tab even
	    	// when the saved entry's type differs.
	    	SearchConditionVo s = list.get(0);//获取当前保存好的的查询条件
	    	String type= condition.getType();//取得切换方向
	    	condition=s;//把当前保存好的的查询条件赋值给condition
	    	
	    	condition.setType(type);//是否保存当前方向的类型值,不管如何，都给一个方向
	    	
			map.put("title", "地点");
			// A field that was null when saved was written out as the text "null" by string
			// concatenation in updateHistory, so both null and "null" fall back to the all-values
			// label.
			map.put("info", (s.getAreaName()!=null && !s.getAreaName().equals("null"))?s.getAreaName():"所有地点");
			listMapCondition.add(map);
			//职位
			Map<String,Object> map1=new HashMap<String,Object>();
			map1.put("title", "职位");
			map1.put("info", (s.getPositionName()!=null && !s.getPositionName().equals("null"))?s.getPositionName():"所有职位");
			listMapCondition.add(map1);
			//时间
			Map<String,Object> map2=new HashMap<String,Object>();
			map2.put("title", "日期");           
			map2.put("info", (s.getTime()!=null && !s.getTime().equals("null"))?s.getTime():"所有日期");
			listMapCondition.add(map2);
    	}
    	else{
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("title", "地点");
			map.put("info", "所有地点");
			listMapCondition.add(map);
			//职位
			Map<String,Object> map1=new HashMap<String,Object>();
			map1.put("title", "职位");
			map1.put("info", "所有职位");
			listMapCondition.add(map1);
			//时间
			Map<String,Object> map2=new HashMap<String,Object>();
			map2.put("title", "日期");           
			map2.put("info", "所有日期");
			listMapCondition.add(map2);
    	}
		// A new adapter on every call; conditionAdapt must point at it because the dialog
		// listeners call notifyDataSetChanged on this field after replacing a row.
		conditionAdapt = new SimpleAdapter(this,
				listMapCondition,
				R.layout.searchcondition_listitem,	
				new String[]{"title","info"},
				new int[]{R.id.title,R.id.info});		
		lv_condition.setAdapter(conditionAdapt);
    }
    //搜索历史列表
    public void SetHistoryAdapt(List<SearchHistoryVo> list){
    	listMapHistory.clear();
    	if(list != null && list.size()>0){
			for(Iterator<SearchHistoryVo> iter =list.iterator();iter.hasNext();) {
				Map<String,Object> map = new HashMap<String,Object>();
				SearchHistoryVo s =iter.next();
				map.put("title", getKeyStr(s));
				map.put("info", "共"+s.getTotalCount()+"条");
				listMapHistory.add(map); 
			}
    	}else{
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("title", "没有搜索记录...");
			map.put("info", "");
			listMapHistory.add(map);
    	}
		HistoryAdapt = new SimpleAdapter(this,
										listMapHistory,
										R.layout.searchhistory_listitem,											
										new String[]{"title","info"},
										new int[]{R.id.title,R.id.info});		
		lv_history.setAdapter(HistoryAdapt);	
		HistoryAdapt.notifyDataSetChanged();
    }

	/**
	 * Called from both onStart and onResume. Each flag is reset as it is read, so each action runs
	 * once per time the flag is set to true.
	 */
	public void changeSkin(){	
		//判断是否清空搜索条件
		if(BaseParam.isConditionClean){
			// Resetting the cached lists to null makes both adapters show their default or
			// placeholder rows.
			BaseParam.isConditionClean = false;
			// A fresh condition with type "1" before the lists are rebuilt, so the search matches
			// the "all" rows and the restored tab is the left one.
			condition = new SearchConditionVo();
			condition.setType("1");
			listCondition = null;
			SetConditionAdapt(listCondition);
			listHistory = null;
			SetHistoryAdapt(listHistory);
		}		
		// Unlike init, this picks the left, middle or right background from condition's type "1",
		// "2" or "3", so a skin change keeps the selected tab highlighted.
		if(BaseParam.isSchoolSkin){
			BaseParam.isSchoolSkin = false;
			//切换背景颜色
	    	SharedPreferences sharedPreferenceSkin = getSharedPreferences("skin",Context.MODE_PRIVATE);  
	    	String skintype = sharedPreferenceSkin.getString("skintype", "0"); 
			if(skintype.equals("0")){
				btn_search.setBackgroundResource(R.drawable.btn_0);
				if(condition.getType().equals("1"))
					lay.setBackgroundResource(R.drawable.search_left0);
				else if(condition.getType().equals("2"))
					lay.setBackgroundResource(R.drawable.search_middle0);
				else if(condition.getType().equals("3"))
					lay.setBackgroundResource(R.drawable.search_right0);
			}
			else if(skintype.equals("1")){
				btn_search.setBackgroundResource(R.drawable.btn_1);
				if(condition.getType().equals("1"))
					lay.setBackgroundResource(R.drawable.search_left1);
				else if(condition.getType().equals("2"))
					lay.setBackgroundResource(R.drawable.search_middle1);
				else if(condition.getType().equals("3"))
					lay.setBackgroundResource(R.drawable.search_right1);
			}
			else if(skintype.equals("2")){
				btn_search.setBackgroundResource(R.drawable.btn_2);
				if(condition.getType().equals("1"))
					lay.setBackgroundResource(R.drawable.search_left2);
				else if(condition.getType().equals("2"))
					lay.setBackgroundResource(R.drawable.search_middle2);
				else if(condition.getType().equals("3"))
					lay.setBackgroundResource(R.drawable.search_right2);
			}
			else if(skintype.equals("3")){
				btn_search.setBackgroundResource(R.drawable.btn_3);
				if(condition.getType().equals("1"))
					lay.setBackgroundResource(R.drawable.search_left3);
				else if(condition.getType().equals("2"))
					lay.setBackgroundResource(R.drawable.search_middle3);
				else if(condition.getType().equals("3"))
					lay.setBackgroundResource(R.drawable.search_right3);
			}
			else if(skintype.equals("4")){
				btn_search.setBackgroundResource(R.drawable.btn_4);
				if(condition.getType().equals("1"))
					lay.setBackgroundResource(R.drawable.search_left4);
				else if(condition.getType().equals("2"))
					lay.setBackgroundResource(R.drawable.search_middle4);
				else if(condition.getType().equals("3"))
					lay.setBackgroundResource(R.drawable.search_right4);
			}
		}			
	}	
	//得到搜索历史的关键字
	public String getKeyStr(SearchHistoryVo s){
		String str = "";
		if(s.getKey()!=null && !s.getKey().equals("null"))
			str += s.getKey()+"+";     	
		if(s.getAreaName()!=null && !s.getAreaName().equals("null"))
			str += s.getAreaName()+"+";
		if(s.getPositionName()!=null && !s.getPositionName().equals("null"))
			str += s.getPositionName()+"+";
		// Vocation is appended without a "+", so a trailing "+" can only come from the earlier
		// fields.
		if(s.getVocationName()!=null && !s.getVocationName().equals("null"))
			str += s.getVocationName();
		if(str.endsWith("+"))
			str = str.substring(0,str.length()-1);
		// Titles longer than 12 characters keep their first 9 and gain "...", so a 15-character
		// title becomes 12 characters long.
		if(str.length()>12){
			str = str.substring(0, 9);
			str += "...";
		}
		return str;
	}
	
	/**
	 * Like getKeyStr but also adds the time and never truncates; it uses "null".equals so that a
	 * null field cannot throw.
	 */
	public String getKeyStrCondition(SearchConditionVo s){
		String str = "";
		if(s.getKey()!=null && !"null".equals(s.getKey()))
			str += s.getKey()+"+";     	
		if(s.getAreaName()!=null && !"null".equals(s.getAreaName()))
			str += s.getAreaName()+"+";
		if(s.getPositionName()!=null && !"null".equals(s.getPositionName()))
			str += s.getPositionName()+"+";
		if(s.getVocationName()!=null && !"null".equals(s.getVocationName()))
			str += s.getVocationName()+"+";
		if(s.getTime()!=null && !"null".equals(s.getTime()))
			str += s.getTime();

		if(str.endsWith("+"))
			str = str.substring(0,str.length()-1);
		return str;
	}
	
	//更新查询条件
	private String updateHistory(String totalCount){
		if(condition == null)
			return null;
		else{
			StringBuffer buf = null;
			//更改后的查询条件
			String condition_str =  BaseParam.XML_TITLE + " "+
			"<root>" +
				"<item>" +
					"<key>"+TextUtils.htmlEncode(et_key.getText().toString())+"</key> \t"+
					"<areaname>"+condition.getAreaName()+"</areaname> \t"+
					"<areacode>"+condition.getAreaCode()+"</areacode> "+
					"<positioncode>"+condition.getPositionCode()+"</positioncode> \t"+
					"<positionname>"+condition.getPositionName()+"</positionname> "+
					"<vocationcode>"+condition.getVocationCode()+"</vocationcode> \t"+
					"<vocationname>"+condition.getVocationName()+"</vocationname> \t"+
					"<timeCode>"+condition.getTimeCode()+"</timeCode> \t"+
					"<time>"+condition.getTime()+"</time>  "+
				"</item> " +
			 "</root>  " ;
			//同步保存文件
			rw.save(BaseParam.SCHOOL_CONDITION, condition_str,this);
			//新的搜索历史xmlString
			buf = new StringBuffer();
			buf.append(BaseParam.XML_TITLE);
			buf.append("<root>");
			//第1个保存
			buf.append("<item>");
			buf.append("<totalcount>"+totalCount+"</totalcount> ");
			
			// The new search goes first, so the history is ordered newest first; both callers set
			// condition's key before a search starts.
			buf.append("<key>"+TextUtils.htmlEncode(condition.getKey())+"</key>");
			buf.append("<areacode>"+condition.getAreaCode()+"</areacode> ");
			buf.append("<areaname>"+condition.getAreaName()+"</areaname> ");
			buf.append("<positioncode>"+condition.getPositionCode()+"</positioncode> ");
			buf.append("<positionname>"+condition.getPositionName()+"</positionname> ");
			buf.append("<vocationcode>"+condition.getVocationCode()+"</vocationcode> ");
			buf.append("<vocationname>"+condition.getVocationName()+"</vocationname> ");
			buf.append("<timeCode>"+condition.getTimeCode()+"</timeCode> ");
			buf.append("<time>"+condition.getTime()+"</time> ");
			buf.append("<type>"+condition.getType()+"</type> ");
			buf.append("</item>");
			//第2个保存--之前的搜索历史
			if(listHistory!=null){
				SearchHistoryVo historyVo;
				int j=0;
				for (int i=0;i<listHistory.size();i++){
					if(j<2){
						historyVo = listHistory.get(i);
						buf.append("<item>");
						buf.append("<totalcount>"+historyVo.getTotalCount()+"</totalcount> ");
						
						// String.valueOf turns a null key into "null", which the readers treat as
						// absent.
						buf.append("<key>"+TextUtils.htmlEncode(String.valueOf(historyVo.getKey()))+"</key>");
						buf.append("<areacode>"+historyVo.getAreaCode()+"</areacode> ");
						buf.append("<areaname>"+historyVo.getAreaName()+"</areaname> ");
						buf.append("<positioncode>"+historyVo.getPositionCode()+"</positioncode> ");
						buf.append("<positionname>"+historyVo.getPositionName()+"</positionname> ");
						buf.append("<vocationcode>"+historyVo.getVocationCode()+"</vocationcode> ");
						buf.append("<vocationname>"+historyVo.getVocationName()+"</vocationname> ");
						buf.append("<timeCode>"+historyVo.getTimeCode()+"</timeCode> ");
						buf.append("<time>"+historyVo.getTime()+"</time> ");
						buf.append("<type>"+historyVo.getType()+"</type> ");
						buf.append("</item>");
						j++;
					}else
						break;
				}				
			}
			buf.append("</root>");
			//保存,历史记录只保存最新的三条记录
			rw.save(BaseParam.SCHOOL_HISTORY, buf.toString(), this);
			return buf.toString();
		}
	}
    //初始化变量
    public void initArray(){
    	param = null;
    	value = null;
    	param = new ArrayList<String>();
    	value = new ArrayList<String>();
    }
    
    //消息处理-访问webservice
    private class MyHandler extends Handler {	
	
	    @Override
	    public void handleMessage(Message msg) {		
	        super.handleMessage(msg);
	        // A message normally carries only one of the three keys, so the other two read as null
	        // and their branches are skipped.
	        msg.getData();	        
           	Bundle bun = msg.getData();
	        String search_result = bun.getString(BaseParam.POSFILTER);
	        String area = bun.getString(BaseParam.AREALIST);
	        String position = bun.getString(BaseParam.POSLIST);
	        
	        if(search_result != null){
		        if ("-1".equals(search_result)) {
		            Toast.makeText(SchoolAct.this, "没有您想要的搜索结果", Toast.LENGTH_SHORT).show();
		            progressDialog.dismiss();
		            return ;
		        }
		        if ("404".equals(search_result)) {
		            Toast.makeText(SchoolAct.this, "网络连接失败	", Toast.LENGTH_SHORT).show();
		            progressDialog.dismiss();
		            return ;
		        }
		        if(BaseParam.RESULT_NULL.equals(search_result)){
		            Toast.makeText(SchoolAct.this, "没有您想要的搜索结果", Toast.LENGTH_SHORT).show();
		            progressDialog.dismiss();
		            return ;
		        }	
		        //查询搜索结果
		        String count = "";
            	Search_ResultVo vo = XmlParse.parseXmlSearchResultCount(search_result);
				if (vo!=null)
					count = vo.getTotal();
				//保存查询条件，获取搜索列表
				String xmlHistory = updateHistory(count);
				if(xmlHistory!=null){
					listHistory = XmlParse.parseXmlSearchHistory(xmlHistory);
					//设置搜索历史listView
					SetHistoryAdapt(listHistory);
				}
				//跳转之前，传值
				Bundle bundle = new Bundle();
				bundle.putString("xmlString", search_result);//具体信息xmlString
				// The result screen receives both the full condition text and its basic part,
				// alongside the raw result XML.
				bundle.putString("condition", condition.toString());//搜索条件
				bundle.putString("basicCondition", condition.getBasicCondition());
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(SchoolAct.this, School_ResultAct.class);
				startActivity(intent);
				progressDialog.dismiss();
	        }
	        
	        // Checked as a separate if, so a message holding a search result and an area list
	        // would run both branches.
	        if(area != null){
	    		if("-1".equals(area)){
	    			Toast.makeText(SchoolAct.this, "获取数据失败",Toast.LENGTH_LONG).show();
	    			progressDialog.dismiss();
	    			return;
	    		}
	    		if("404".equals(area)){
	    			Toast.makeText(SchoolAct.this, "网络连接失败",Toast.LENGTH_LONG).show();
	    			progressDialog.dismiss();
	    			return;
	    		}
	    		if(BaseParam.RESULT_NULL.equals(area)){
	    			Toast.makeText(SchoolAct.this, "获取数据失败",Toast.LENGTH_LONG).show();
	    			progressDialog.dismiss();
	    			return;
	    		}	        	
	    		// Caching the raw reply means the next area click reads the file and skips the
	    		// network.
	    		rw.save(BaseParam.AREA, area, SchoolAct.this);//同步保存数据
				// The XML header is added only for parsing, so text read from the cache goes
				// through this same step.
				listArea = XmlParse.parseXmlSearchArea(BaseParam.XML_TITLE+area);
				LayoutInflater factory = LayoutInflater.from(SchoolAct.this);
				View vi = factory.inflate(R.layout.dialog_expand,null);
				dialog_area=new AlertDialog.Builder(SchoolAct.this)
								.setTitle("选择地点")
								.setView(vi)
								.setNegativeButton("取消", null)
								.setPositiveButton("全选", new DialogInterface.OnClickListener() {									
									public void onClick(DialogInterface dialog, int which) {
										Map<String,Object> map=new HashMap<String,Object>();
										map.put("title", "地点");
										map.put("info", "所有地点");
										// Row 0 is the area row; an empty code and name stand for
										// all areas.
										listMapCondition.set(0, map);
										//刷新adapt
										conditionAdapt.notifyDataSetChanged();
										condition.setAreaCode("");//所有地点就设置为空
										condition.setAreaName("");
										dialog_area.dismiss();
										
									}
								})
								.create();
				
				
				ExpandableListView expand = (ExpandableListView)vi.findViewById(R.id.search_area);
				ExpandAdapt expandadpt = new ExpandAdapt(SchoolAct.this,listArea);
				expand.setAdapter(expandadpt);
				expand.setOnChildClickListener(new ExpandOnChildClick_Area());
				dialog_area.show();
	        } else if(position != null){
	    		if("-1".equals(position)){
	    			Toast.makeText(SchoolAct.this, "获取数据失败",Toast.LENGTH_LONG).show();
	    			progressDialog.dismiss();
	    			return;
	    		}
	    		if("404".equals(position)){
	    			Toast.makeText(SchoolAct.this, "网络连接失败",Toast.LENGTH_LONG).show();
	    			progressDialog.dismiss();
	    			return;
	    		}
	    		if(BaseParam.RESULT_NULL.equals(position)){
	    			Toast.makeText(SchoolAct.this, "获取数据失败",Toast.LENGTH_LONG).show();
	    			progressDialog.dismiss();
	    			return;
	    		}
	    		rw.save(BaseParam.POSITION, position, SchoolAct.this);//同步保存数据
				listPositon = XmlParse.parseXmlSearchPosition(BaseParam.XML_TITLE+position);
				LayoutInflater factory = LayoutInflater.from(SchoolAct.this);
				View vi = factory.inflate(R.layout.dialog_expand,null);
				dialog_position=new AlertDialog.Builder(SchoolAct.this)
								.setTitle("选择职位")
								.setView(vi)
								.setNegativeButton("取消", null)
								.setPositiveButton("全选", new DialogInterface.OnClickListener() {									
									public void onClick(DialogInterface dialog, int which) {
										Map<String,Object> map=new HashMap<String,Object>();
										map.put("title", "职位");
										map.put("info", "所有职位");
										// Row 1 is the position row.
										listMapCondition.set(1, map);
										//刷新adapt
										conditionAdapt.notifyDataSetChanged();
										condition.setPositionCode("");//所有职位就设置为空
										condition.setPositionName("");
										dialog_position.dismiss();
										
									}
								})
								.create();	
				
				ExpandableListView expand = (ExpandableListView)vi.findViewById(R.id.search_area);
				ExpandAdapt expandadpt = new ExpandAdapt(SchoolAct.this,listPositon,null);
				expand.setAdapter(expandadpt);
				expand.setOnChildClickListener(new ExpandOnChildClick_Position());
				dialog_position.show();
	        }
	        // Reached after a successful branch or when no key matched, so the dialog is always
	        // dismissed on those paths.
	        progressDialog.dismiss();
	    }
    };
	//触摸事件--到Positon下某个childView时
	private class ExpandOnChildClick_Position implements OnChildClickListener{

		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("title", "职位");
			// Name and id come from two parallel child lists at the same group and child index.
			map.put("info", listPositon.get(groupPosition).getChildName().get(childPosition));
			listMapCondition.set(1, map);
			//刷新adapt
			conditionAdapt.notifyDataSetChanged();
			condition.setPositionCode(listPositon.get(groupPosition).getChildId().get(childPosition));
			condition.setPositionName(listPositon.get(groupPosition).getChildName().get(childPosition));
			dialog_position.dismiss();
			// Returning false leaves the event unconsumed, after the dialog has already been
			// dismissed.
			return false;
		}
		
	}
	//触摸事件--到Area下某个childView时
	private class ExpandOnChildClick_Area implements OnChildClickListener{

		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("title", "地点");
			map.put("info", listArea.get(groupPosition).getChildName().get(childPosition));
			listMapCondition.set(0, map);
			//刷新adapt
			conditionAdapt.notifyDataSetChanged();
			condition.setAreaCode(listArea.get(groupPosition).getChildId().get(childPosition));
			condition.setAreaName(listArea.get(groupPosition).getChildName().get(childPosition));
			dialog_area.dismiss();
			return false;
		}
		
	}
    //控制器-搜索条件列表
    private class OnItemClick_Condition implements OnItemClickListener{

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Message msgs;
			Bundle reg;
			// The area and position requests send no parameters, so both lists start empty here.
			initArray();
			switch (arg2) {
			case 0://地点
				String xmlArea = rw.read(BaseParam.AREA,SchoolAct.this);
				//先判断xml文档存不存在
				if(xmlArea!=null){
					progressDialog = dia.getLoginDialog(SchoolAct.this);
					progressDialog.show();
					msgs=new Message();
					reg = new Bundle();//消息实体bundle
					reg.putString(BaseParam.AREALIST, xmlArea);
					msgs.setData(reg);
					myHandler.sendMessage(msgs);
				}
				else{//如果没再调用webservice
					progressDialog = dia.getLoginDialog(SchoolAct.this);
					progressDialog.show();
					// The same BaseParam.AREALIST value is passed twice as two constructor
					// arguments, and the result comes back through myHandler.
					SoapRequestThreadPos thread=new SoapRequestThreadPos(BaseParam.AREALIST,BaseParam.AREALIST,myHandler, param,value);		
					new Thread(thread).start();					
				}					
				break;
			case 1://职位
				String xmlPos = rw.read(BaseParam.POSITION,SchoolAct.this);
				//先判断xml文档存不存在
				if(xmlPos!=null){
					progressDialog = dia.getLoginDialog(SchoolAct.this);
					progressDialog.show();
					msgs=new Message();
					reg = new Bundle();//消息实体bundle
					reg.putString(BaseParam.POSLIST, xmlPos);
					msgs.setData(reg);
					myHandler.sendMessage(msgs);
				}
				else{//如果没再调用webservice
					progressDialog = dia.getLoginDialog(SchoolAct.this);
					progressDialog.show();
					SoapRequestThreadPos thread=new SoapRequestThreadPos(BaseParam.POSLIST,BaseParam.POSLIST,myHandler, param,value);		
					new Thread(thread).start();					
				}	
				break;
			case 2://时间
				// The date dialog uses fixed local data, so unlike area and position it needs no
				// fetch and no progress dialog.
				LayoutInflater factory = LayoutInflater.from(SchoolAct.this);
				View vi = factory.inflate(R.layout.dialog_listview,null);
				dialog_time=new AlertDialog.Builder(SchoolAct.this)
								.setTitle("选择日期")
								.setView(vi)
								.setNegativeButton("取消", null)
								.setPositiveButton("全选", new DialogInterface.OnClickListener() {									
									public void onClick(DialogInterface dialog, int which) {
										Map<String,Object> map=new HashMap<String,Object>();
										map.put("title", "时间");
										map.put("info", "所有时间");
										listMapCondition.set(2, map);
										//刷新adapt
										conditionAdapt.notifyDataSetChanged();
										condition.setTime("");//所有时间就设置为空
										condition.setTimeCode("");
										dialog_time.dismiss();
										
									}
								})
								.create();	
				ListView lv_search_time = (ListView)vi.findViewById(R.id.search_lv_dialog);
				// Rows come from BaseParam.TIMESTR; OnItemClick_Time uses the same index into
				// TIMESTR and the parallel TIMECODE.
				SearchTimeAdapt adapt = new SearchTimeAdapt(SchoolAct.this, BaseParam.TIMESTR);
				lv_search_time.setAdapter(adapt);
				lv_search_time.setOnItemClickListener(new OnItemClick_Time());
				dialog_time.show();
				break;
			}
		}
    	
    }  
    //控制器-历史列表
    private class OnItemClick_History implements OnItemClickListener{

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if(listHistory!=null){
				SearchHistoryVo temp = listHistory.get(arg2);
				progressDialog=dia.getLoginDialog(SchoolAct.this);
				progressDialog.show();
				//更换条件
				condition.setKey((temp.getKey()==null || "null".equals(temp.getKey()))?"":temp.getKey());
				condition.setAreaCode(temp.getAreaCode());
				condition.setAreaName(temp.getAreaName());
				condition.setPositionCode(temp.getPositionCode());
				condition.setPositionName(temp.getPositionName());
				condition.setVocationCode(temp.getVocationCode());
				condition.setVocationName(temp.getVocationName());
				condition.setTime(temp.getTime());
				condition.setTimeCode(temp.getTimeCode());
				condition.setType(temp.getType());
				//搜索
				initArray();
				// The request sends the condition text, page 1 and the initial page size; the
				// reply reaches MyHandler under POSFILTER.
				param.add("params");
				value.add(condition.toString());
				param.add("currentPage");
				value.add("1");//固定传1
				param.add("pageSize");//每页显示条数
				value.add(BaseParam.PAGE_SIZE_INIT);
				SoapRequestThreadPos thread=new SoapRequestThreadPos(BaseParam.POSFILTER,BaseParam.POSFILTER,myHandler, param,value);		
				new Thread(thread).start();
			}			
		}   	
    }
    //控制器-时间列表
    private class OnItemClick_Time implements OnItemClickListener{

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("title", "时间");
			map.put("info", BaseParam.TIMESTR[arg2]);
			listMapCondition.set(2, map);
			//刷新adapt
			conditionAdapt.notifyDataSetChanged();
			condition.setTime(BaseParam.TIMESTR[arg2]);
			condition.setTimeCode(BaseParam.TIMECODE[arg2]);
			dialog_time.dismiss();
		}
    	
    }  
    //搜索-按钮监听
    private class BtnOnclickListener implements OnClickListener{

		public void onClick(View v) {
			condition.setKey(et_key.getText().toString());
			progressDialog = dia.getLoginDialog(SchoolAct.this);
			progressDialog.show();
			initArray();
			param.add("params");
			value.add(condition.toString());
			param.add("currentPage");
			value.add("1");//固定传1
			param.add("pageSize");//每页显示条数
			value.add(BaseParam.PAGE_SIZE_INIT);
			SoapRequestThreadPos thread=new SoapRequestThreadPos(BaseParam.POSFILTER,BaseParam.POSFILTER,myHandler, param,value);		
			new Thread(thread).start();
		}
    	
    }
    //上方3个按钮的onClickLister--position,company,all
	private class TypeOnclickListener implements OnClickListener{

		public void onClick(View v) {
			//切换背景颜色
	    	SharedPreferences sharedPreferenceSkin = getSharedPreferences("skin",Context.MODE_PRIVATE);  
	    	String skintype = sharedPreferenceSkin.getString("skintype", "0"); 
			switch(v.getId()){
				case R.id.school_tv_position:
					condition.setType("1");// 用于修改搜索条件
					if(skintype.equals("0"))
						lay.setBackgroundResource(R.drawable.search_left0);
					else if(skintype.equals("1"))
						lay.setBackgroundResource(R.drawable.search_left1);
					else if(skintype.equals("2"))
						lay.setBackgroundResource(R.drawable.search_left2);
					else if(skintype.equals("3"))
						lay.setBackgroundResource(R.drawable.search_left3);
					else if(skintype.equals("4"))
						lay.setBackgroundResource(R.drawable.search_left4);
					break;
				case R.id.school_tv_company:
					condition.setType("2");// 用于修改搜索条件
					if(skintype.equals("0"))
						lay.setBackgroundResource(R.drawable.search_middle0);
					else if(skintype.equals("1"))
						lay.setBackgroundResource(R.drawable.search_middle1);
					else if(skintype.equals("2"))
						lay.setBackgroundResource(R.drawable.search_middle2);
					else if(skintype.equals("3"))
						lay.setBackgroundResource(R.drawable.search_middle3);
					else if(skintype.equals("4"))
						lay.setBackgroundResource(R.drawable.search_middle4);
					break;
				case R.id.school_tv_all:
					condition.setType("3");// 用于修改搜索条件
					if(skintype.equals("0"))
						lay.setBackgroundResource(R.drawable.search_right0);
					else if(skintype.equals("1"))
						lay.setBackgroundResource(R.drawable.search_right1);
					else if(skintype.equals("2"))
						lay.setBackgroundResource(R.drawable.search_right2);
					else if(skintype.equals("3"))
						lay.setBackgroundResource(R.drawable.search_right3);
					else if(skintype.equals("4"))
						lay.setBackgroundResource(R.drawable.search_right4);
					break;
			}
				
		}
		
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.out.println("启动SearchAct-oncreate");
        setContentView(R.layout.school);
        // init must follow setContentView; changeSkin then runs from onStart and onResume, both of
        // which come after onCreate.
        init();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	changeSkin();
    }
    @Override
    protected void onStart() {
    	super.onStart();
    	changeSkin();
    }
    

}
