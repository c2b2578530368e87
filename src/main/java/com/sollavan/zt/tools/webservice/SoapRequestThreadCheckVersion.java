/*
 * Runnable that performs one version-check SOAP call and posts the outcome to a Handler. run
 * creates a SoapRequest, calls getWebserviceResult_CheckVersion with the stored method name and
 * lists, and stores the resulting string, possibly "-1" or "404", in a Bundle under resultName.
 */
package com.sollavan.zt.tools.webservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 *function:线程的任务类，用来发消息给UI
 * */


 
public class SoapRequestThreadCheckVersion implements Runnable{
	private String methodName;
	/**
	 * Bundle key the receiving Handler must use to read the result.
	 */
	private String resultName;
	private Handler myHandler;
	private ArrayList<String>param;
	private ArrayList<String>value;
	public SoapRequestThreadCheckVersion(String method,String result,Handler mHandler,ArrayList<String>param,ArrayList<String>value)
	{
		this.methodName=method;
		this.param=param;
		this.value=value;
		this.myHandler=mHandler;
		this.resultName=result;
	}
	@Override
	public void run()
	{
	        SoapRequest so=new SoapRequest();
	        String result=so.getWebserviceResult_CheckVersion(methodName,param,value);
	        Message msgs = new Message();
	        Bundle reg = new Bundle();
	        reg.putString(resultName, result);
	        msgs.setData(reg);
	        // what stays 0, so a Handler fed by several tasks tells results apart only by
	        // resultName.
	        myHandler.sendMessage(msgs);
	        System.out.println("***Thread**resultName:"+resultName);
	        System.out.println("____________________________________");
	}

	}
