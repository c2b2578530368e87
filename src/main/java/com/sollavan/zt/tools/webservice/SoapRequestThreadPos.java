/*
 * Runnable that performs one SOAP call through getWebserviceResult_Pos and passes the returned
 * string to a Handler. The string goes in a Bundle keyed by resultName. run blocks until the call
 * ends, so it belongs on a background thread.
 */
package com.sollavan.zt.tools.webservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 *function:线程的任务类，用来发消息给UI
 * */


 
public class SoapRequestThreadPos implements Runnable{
	private String methodName;
	/**
	 * Key under which the receiving Handler finds the result in the Message data.
	 */
	private String resultName;
	private Handler myHandler;
	private ArrayList<String>param;
	private ArrayList<String>value;
	public SoapRequestThreadPos(String method,String result,Handler mHandler,ArrayList<String>param,ArrayList<String>value)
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
	        String result=so.getWebserviceResult_Pos(methodName,param,value);
	        Message msgs = new Message();
	        Bundle reg = new Bundle();
	        reg.putString(resultName, result);
	        msgs.setData(reg);
	        // The message's what is left at 0, and any "-1" or "404" sentinel is passed on
	        // unchanged.
	        myHandler.sendMessage(msgs);
	        System.out.println("***Thread**resultName:"+resultName);
	        System.out.println("____________________________________");
	}

	}
