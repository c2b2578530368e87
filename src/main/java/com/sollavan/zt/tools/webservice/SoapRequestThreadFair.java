/*
 * Runnable that performs one SOAP call through getWebserviceResult_Fair and posts the returned
 * string to a Handler. The string lands in a Bundle keyed by resultName and may be a sentinel. run
 * blocks on the network, so it is meant for a worker thread.
 */
package com.sollavan.zt.tools.webservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 *function:线程的任务类，用来发消息给UI
 * */


 
public class SoapRequestThreadFair implements Runnable{
	private String methodName;
	/**
	 * Key the receiving Handler uses to read the result back from the Message's Bundle.
	 */
	private String resultName;
	private Handler myHandler;
	private ArrayList<String>param;
	private ArrayList<String>value;
	public SoapRequestThreadFair(String method,String result,Handler mHandler,ArrayList<String>param,ArrayList<String>value)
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
	        String result=so.getWebserviceResult_Fair(methodName,param,value);
	        Message msgs = new Message();
	        Bundle reg = new Bundle();
	        reg.putString(resultName, result);
	        msgs.setData(reg);
	        // The Message keeps what at 0, so only resultName identifies this result.
	        myHandler.sendMessage(msgs);
	        System.out.println("***Thread**resultName:"+resultName);
	        System.out.println("____________________________________");
	}

	}
