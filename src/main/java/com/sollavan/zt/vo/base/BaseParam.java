/*
 * Holds app-wide constants and shared mutable settings: web-service namespaces and endpoint URLs
 * with the operation names sent to them, paging sizes, names of local XML cache files grouped into
 * arrays, parallel label/code arrays for search filters, and global flags. Nearly every field is
 * public static and non-final, so any class can read or reassign it. The URL fields are built from
 * IP once, when the class is first loaded.
 */
package com.sollavan.zt.vo.base;

public class BaseParam {
	/**
	 * All five namespace constants hold the same string, so whichever one a call uses, the request
	 * carries the same namespace.
	 */
	public static final String NAME_SPACE_VERSION = "http://perOpera.phoneclient.webservice.recruit.example/";
	public static final String NAME_SPACE_PERSONAL = "http://perOpera.phoneclient.webservice.recruit.example/";
	public static final String NAME_SPACE_Pos = "http://perOpera.phoneclient.webservice.recruit.example/";
	public static final String NAME_SPACE_Msg = "http://perOpera.phoneclient.webservice.recruit.example/";
	public static final String NAME_SPACE_Fair = "http://perOpera.phoneclient.webservice.recruit.example/";
	/**
	 * Page sizes are held as text ("10" and "5"); code that needs a number has to parse them.
	 */
	public static String PAGE_SIZE_INIT = "10";
	public static String PAGE_SIZE = "5";
	public static String[] num = null;
	public static String AES_SEED = "AES_SEED_PLACEHOLDER";
	public static String XML_TITLE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	public static String RESULT_NULL = "anyType{}";
	public static String SEARCH_CONDITION = "searchcondition.xml";
	public static String SEARCH_HISTORY = "searchhistory.xml";
	public static String SEARCH_RESULT_POSITION = "search_result_position.xml";
	public static String SEARCH_RESULT_COMPANY = "search_result_company.xml";
	public static String SEARCH_RESULT_ALL = "search_result_all.xml";
	public static String SEARCH_CONDITION_POSITION = "search_condition_position.xml";
	public static String SEARCH_CONDITION_COMPANY = "search_condition_company.xml";
	public static String SEARCH_CONDITION_ALL = "search_condition_all.xml";
	public static String SCHOOL_CONDITION = "schoolcondition.xml";
	public static String SCHOOL_HISTORY = "schoolhistory.xml"; 
	
	public static String AREA = "area.xml";
	public static String POSITION = "position.xml";
	public static String VOCATION = "vocation.xml";
	/**
	 * These groups copy the file-name values when the class initializes; reassigning a constant
	 * such as SEARCH_CONDITION later does not change the arrays.
	 */
	public static String[] searchcondition = {SEARCH_CONDITION,SEARCH_HISTORY};
	public static String[] searchresult = {SEARCH_RESULT_POSITION,SEARCH_RESULT_COMPANY,SEARCH_RESULT_ALL,SEARCH_CONDITION_POSITION,SEARCH_CONDITION_COMPANY,SEARCH_CONDITION_ALL};
	public static String[] school = {SCHOOL_CONDITION,SCHOOL_HISTORY};
	public static String[] another = {AREA,POSITION,VOCATION};

	/**
	 * TIMESTR and TIMECODE are parallel: the label at an index goes with the code at the same
	 * index. For example, index 3 pairs "近一周" (last week) with "-7", and index 0 "不限" (no limit)
	 * pairs with an empty code. Both arrays have nine entries in the same order and must stay that
	 * way.
	 */
	public static String[] TIMESTR = {"不限","近一天","近三天","近一周","近半月","近一月","近三月","近半年","近一年"};
	public static String[] TIMECODE = {"","-1","-3","-7","-15","-30","-90","-180","-365"};
	
	/**
	 * Each of these code arrays starts with an empty string at index 0, the same empty value
	 * TIMECODE uses for its no-limit entry.
	 */
	public static String[] SEX = {"","1","2"};
	public static String[] EDUCATION = {"","1","2","3","4","5","6","7","8"};
	public static String[] EXPERIENCE = {"","0","1","2","3","4","5","6","7","8","9","10","11"};
	
	/**
	 * Labels for resume visibility: fully public, fully confidential, contact details
	 * confidential.
	 */
	public static String[] resumeState = {"完全公开","完全保密","联系方式保密"};
	
	/**
	 * Process-wide flags, all false at start. They are neither volatile nor synchronized, so a
	 * change made on one thread is not guaranteed to be seen by another.
	 */
	public static boolean isApplyChange = false;
	public static boolean isCollChange = false;
	public static boolean isSeeChange = false;
	public static boolean isInterChange = false;
	public static boolean isConditionClean = false;
	public static boolean isResultClean = false;
	public static boolean isSkingChange = false; 
	public static boolean isSearchSkin = false;
	public static boolean isMyztSkin = false;
	public static boolean isSchoolSkin = false;
	public static boolean isFairSkin = false;
	public static boolean isMoreSkin = false;
	
	/**
	 * The base host comes from the zt.ip system property when it is set, else from the built-in
	 * default. It must be set before this class loads, since every URL_ field below is
	 * concatenated from it only once.
	 */
	public static String IP = System.getProperty("zt.ip", "http://pub.recruit.example");
//---------------------------------------------个人中心
	public static String URL_PERSONAL  = IP + "/perOpera.ws";
	
	//个人中心参数
	public static String PER_LOGIN = "perLogin";
	public static String PER_REGISTE = "perRegiste";
	public static String UPPWD = "upPwd";
	public static String REFRESUME = "refResume";
	public static String SETRESUME = "setResume";
	public static String APPLYEDPOS = "applyedPos";
	public static String DELAPPLYEDPOS = "delApplyedPos";
	public static String COLLECTEDPOS = "collectedPos";
	public static String DELCOLLECTEDPOS = "delCollectedPos";
	public static String INTERVIEWPOS = "interviewPos";
	public static String DELINTERVIEWPOS = "delInterviewPos";
	public static String SEERESUME = "seeResume";
	public static String DELSEERESUME = "delSeeResume";
	public static String RESUMESTATE = "resumeState";
	public static String COUNTPOS = "countPos";
	//关于我们参数
	public static String ABOUTUS = "aboutUs";
	public static String PERSONHELP = "personHelp";
//---------------------------------------------招聘搜索
	public static String URL_Pos = IP + "/posService.ws";
	//职位参数
	public static String AREALIST = "areaList";
	public static String POSLIST = "posList";
	public static String TRADELIST = "tradeList";
	public static String POSFILTER = "posFilter";
	public static String POSDETAIL = "posDetail";
	public static String POSCOLLECT = "posCollect";
	public static String POSAPPLY = "posApply";
	public static String POSSHARE = "posShare";
	public static String OTHERPOS = "otherPos";
	public static String COMDETAIL = "comDetail";
//---------------------------------------------招聘会
	public static String URL_Fair = IP + "/fairOpera.ws";
	//招聘会参数
	public static String POSSEARCH = "posSearch";
	public static String SITELIST = "siteList";
	public static String FAIRTIMES = "fairTimes";
	/**
	 * Same method name as POSDETAIL, but grouped under URL_Fair rather than URL_Pos.
	 */
	public static String POSDETAIL_Engage = "posDetail";
	public static String CAVEATSEARCH = "caveatSearch";
	public static String CAVEATDETAIL = "caveatDetail";
	public static String POSPRECONTRACT = "posPrecontract";
	public static String FAIRPRECONTRACT = "fairPrecontract";
//---------------------------------------------信息、版本
	//信息参数
	public static String URL_Msg = IP + "/magaInfo.ws";
	public static String MAGALIST = "magaList";
	public static String MOREMAGA = "moreMaga";
	public static String MAGEDETAIL = "magaDetail";
	//版本更新信息
	public static String URL_VERSION = IP + "/perOpera.ws";

}
