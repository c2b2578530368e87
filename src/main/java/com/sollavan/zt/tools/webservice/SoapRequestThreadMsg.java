/*
 * Runnable that performs one SOAP call through getWebserviceResult_Msg and sends the returned
 * string to a Handler. The string goes in a Bundle under resultName, and "-1" or "404" reach the
 * receiver unchanged. The param and value lists are passed through as given, so their pairing
 * rules still apply.
 */
package com.sollavan.zt.tools.webservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 *function:线程的任务类，用来发消息给UI
 * */


 
public class SoapRequestThreadMsg implements Runnable{
	private String methodName;
	/**
	 * Bundle key under which the result string is delivered.
	 */
	private String resultName;
	private Handler myHandler;
	private ArrayList<String>param;
	private ArrayList<String>value;
	public SoapRequestThreadMsg(String method,String result,Handler mHandler,ArrayList<String>param,ArrayList<String>value)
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
	        String result=so.getWebserviceResult_Msg(methodName,param,value);
	        Message msgs = new Message();
	        Bundle reg = new Bundle();
	        reg.putString(resultName, result);
	        msgs.setData(reg);
	        // The Handler receives this Message on its own thread, with what left at 0.
	        myHandler.sendMessage(msgs);
	        System.out.println("***Thread**resultName:"+resultName);
	        System.out.println("____________________________________");
	}

	}
