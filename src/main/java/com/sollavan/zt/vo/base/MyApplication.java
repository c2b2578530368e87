/*
 * Keeps session-wide state in the Application object, which lives for the whole process: the login
 * flag and user credentials, the job and company last chosen, a skin type code, a method name, an
 * int value and references to the five main screens. Every member is a plain field with a getter
 * and setter. Nothing is saved to disk, so all values return to their defaults when the process
 * restarts.
 */
package com.sollavan.zt.vo.base;

import android.app.Application;

import com.sollavan.zt.activity.simplepage.MessageAct;
import com.sollavan.zt.activity.simplepage.MoreAct;
import com.sollavan.zt.activity.simplepage.MyZtAct;
import com.sollavan.zt.activity.simplepage.SchoolAct;
import com.sollavan.zt.activity.simplepage.SearchAct;

public class MyApplication extends Application 
{
	/**
	 * The skin type starts as "0" and is held as text, not a number.
	 */
	private String skingType = "0";
	private int globalVariable = 1;
	/**
	 * References to the five screens start null and are filled only by their setters, so a getter
	 * can return null.
	 */
	private MyZtAct myztact = null;//主界面
	private SearchAct searchact = null;//搜索界面
	private MessageAct messageact = null;//消息界面
	private MoreAct moreact = null;//更多界面
	private SchoolAct schoolact = null;//校园界面
	
	
	
	/**
	 * The selected job and company values start as empty strings rather than null.
	 */
	private String jobInfo = "";//职位信息
	private String companyId = "";//公司Id
	private String companyName = "";
	private String companyInfo = "";
	private String jobId = "";
	//登录状态
	private boolean LOGIN_STATE = false;
	private String userId = "";
	private String md5kdy = "";
	private String userName = "";
	private String password = "";
	
	private String methodName = "";
	
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public boolean isLOGIN_STATE() {
		return LOGIN_STATE;
	}
	public void setLOGIN_STATE(boolean lOGIN_STATE) {
		LOGIN_STATE = lOGIN_STATE;
	}
	/**
	 * Returns userId. Not named getUserId: Context already has a getUserId() that returns an int.
	 */
	public String getUserId_2() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMd5kdy() {
		return md5kdy;
	}
	public void setMd5kdy(String md5kdy) {
		this.md5kdy = md5kdy;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public SchoolAct getSchoolact() {
		return schoolact;
	}
	public void setSchoolact(SchoolAct schoolact) {
		this.schoolact = schoolact;
	}
	public void setGlobalVariable(int globalVariable) {
		this.globalVariable = globalVariable;
	}
	public MoreAct getMoreact() {
		return moreact;
	}
	public void setMoreact(MoreAct moreact) {
		this.moreact = moreact;
	}
	public MessageAct getMessageact() {
		return messageact;
	}
	public void setMessageact(MessageAct messageact) {
		this.messageact = messageact;
	}
	public MyZtAct getMyztact() {
		return myztact;
	}
	public void setMyztact(MyZtAct myztact) {
		this.myztact = myztact;
	}
	public int getGlobalVariable() {
		return globalVariable;
	}
	public SearchAct getSearchact() {
		return searchact;
	}
	public void setSearchact(SearchAct searchact) {
		this.searchact = searchact;
	}
	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public String getJobInfo() {
		return jobInfo;
	}
	public void setJobInfo(String jobInfo) {
		this.jobInfo = jobInfo;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyInfo() {
		return companyInfo;
	}
	public void setCompanyInfo(String companyInfo) {
		this.companyInfo = companyInfo;
	}
	public String getSkingType() {
		return skingType;
	}
	public void setSkingType(String skingType) {
		this.skingType = skingType;
	}
	
}
