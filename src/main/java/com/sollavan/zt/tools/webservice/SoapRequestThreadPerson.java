/*
 * Runnable that performs one SOAP call through getWebserviceResult_person and delivers the
 * returned string to a Handler. The string goes in a Bundle under resultName. A fresh SoapRequest
 * is created per run, so no state is shared between tasks.
 */
package com.sollavan.zt.tools.webservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 *function:线程的任务类，用来发消息给UI
 * */


 
public class SoapRequestThreadPerson implements Runnable{
	private String methodName;
	/**
	 * Bundle key the receiving Handler reads, and the only field that distinguishes this result.
	 */
	private String resultName;
	private Handler myHandler;
	private ArrayList<String>param;
	private ArrayList<String>value;
	public SoapRequestThreadPerson(String method,String result,Handler mHandler,ArrayList<String>param,ArrayList<String>value)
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
	        String result=so.getWebserviceResult_person(methodName,param,value);
	        Message msgs = new Message();
	        Bundle reg = new Bundle();
	        reg.putString(resultName, result);
	        msgs.setData(reg);
	        // The "-1" and "404" sentinels are not filtered here; the Handler must check for them.
	        myHandler.sendMessage(msgs);
	        System.out.println("***Thread**resultName:"+resultName);
	        System.out.println("____________________________________");
	}

	}
