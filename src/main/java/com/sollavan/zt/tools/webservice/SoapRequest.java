/*
 * Sends a SOAP 1.1 request to one of five server endpoints and returns the first property of the
 * reply as a string. Each public method runs the same steps and differs only in the BaseParam URL
 * it posts to. It builds a request from a method name and two parallel lists of parameter names
 * and values, appends fromClient=android, calls the service synchronously and reads property 0 of
 * the response body. Results carry two sentinels: "-1" when the call finished without a usable
 * value and "404" when any exception was thrown. Because ht.call blocks until the server answers,
 * callers run these methods off the UI thread.
 */
package com.sollavan.zt.tools.webservice;

import com.sollavan.zt.vo.base.BaseParam;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * function:访问webservice服务器类
 * 主要功能：调用指定webservice
 * */

public class SoapRequest 
{

	
	
  	/**
  	 * function :获取webservice
     * @param String methodName,方法名称
     * @param ArrayList<String> param,参数名称
     * @param ArrayList<String> value,参数的值
     * @return String xmlMessage,xml格式的json字符串
     * */
	public String getWebserviceResult_CheckVersion(String methodName,ArrayList<String>param,ArrayList<String>value)
	{
		// Default result. It stays "-1" unless both the response and its first property are
		// non-null, so "-1" means the call completed but returned nothing usable.
		String xmlMessage = "-1";					
		//和服务器端做对应
		String SOAP_ACTIONS = "http://perOpera.phoneclient.webservice.recruiter.example/"+methodName;
		// Every failure inside this block is caught below and turned into "404" instead of
		// propagating. That includes network errors, a reply body that is not a SoapObject and
		// mismatched name and value lists.
		try {
				//声明连接对象，参数是可以获取的xml文件地址
                HttpTransportSE ht = new HttpTransportSE(BaseParam.URL_VERSION);		                 
                // With debug on, the ksoap2 transport keeps the raw request and response text, so
                // a failing call can be inspected.
                ht.debug = true;
                //命名空间，方法名称。和服务器端做对应
                SoapObject soapObject=new SoapObject("http://perOpera.phoneclient.webservice.recruiter.example/",methodName);
                System.out.println("方法名字:"+methodName);
                //当有参数传递的时候
                if(param!=null)
                {
                	// param and value are read as parallel lists: the name at index i is paired
                	// with the value at index i, both trimmed. For example, param [" id "] and
                	// value ["7 "] add the property id=7. A null or shorter value list, or a null
                	// element, throws and yields "404". Values beyond param's size are ignored,
                	// and value is never read when param is null.
                	for(int i=0;i<param.size();i++)
                	     {
                           soapObject.addProperty(param.get(i).trim(),value.get(i).trim());	
                           System.out.println(param.get(i)+"---"+value.get(i));
                       }
                }
                //必须传递一个参数
                soapObject.addProperty("fromClient", "android");
                //创建soap消息对象
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                //指定webservice的soap版本是1.1  
                envelope.bodyOut =soapObject;
                // dotNet makes ksoap2 serialize the request in the form .NET-style services
                // expect.
                envelope.dotNet=true;
                //添加一个soapObject对象到soapEnvelope对象中
                envelope.setOutputSoapObject(soapObject);
                //调用webservice
                ht.call(SOAP_ACTIONS, envelope);
                //判断是否调用成功
                if(envelope.getResponse()!=null)
                { 
                	//获取服务器传递的数据，可能是数组，可以可能是一个值
                	SoapObject sb=(SoapObject) envelope.bodyIn;
                	System.out.println(sb.toString());
                	// Only the first property of the response body is returned, and any further
                	// properties are ignored. The cast on the line above assumes the body is a
                	// SoapObject; any other type throws and the method returns "404".
                	if(sb.getPropertyAsString(0)!=null)
                	{
                    	xmlMessage=sb.getPropertyAsString(0);
                    }
                }
		        } 
		     catch(Exception e){
					e.printStackTrace();
					// "404" is a local sentinel for any thrown exception, not an HTTP status read
					// from the reply.
					xmlMessage="404";		
					}
		     
		return xmlMessage;
		
	}
	
  	/**
  	 * function :获取展会webservice
     * @param String methodName,方法名称
     * @param ArrayList<String> param,参数名称
     * @param ArrayList<String> value,参数的值
     * @return String xmlMessage,xml格式的json字符串
     * */
	public String getWebserviceResult_Fair(String methodName,ArrayList<String>param,ArrayList<String>value)
	{
		// Identical to the version-check call except that the transport posts to
		// BaseParam.URL_Fair. A change to the request format belongs in all five methods so they
		// stay consistent.
		String xmlMessage = "-1";					
		//和服务器端做对应
		String SOAP_ACTIONS = "http://perOpera.phoneclient.webservice.recruiter.example/"+methodName;
		try {
				//声明连接对象，参数是可以获取的xml文件地址
                HttpTransportSE ht = new HttpTransportSE(BaseParam.URL_Fair);		                 
                ht.debug = true;
                //命名空间，方法名称。和服务器端做对应
                SoapObject soapObject=new SoapObject("http://perOpera.phoneclient.webservice.recruiter.example/",methodName);
                System.out.println("方法名字:"+methodName);
                //当有参数传递的时候
                if(param!=null)
                {
                	for(int i=0;i<param.size();i++)
                	     {
                           // value.get(i) must exist for every name in param. A shorter value list
                           // throws IndexOutOfBoundsException, which the catch turns into "404".
                           soapObject.addProperty(param.get(i).trim(),value.get(i).trim());	
                           System.out.println(param.get(i)+"---"+value.get(i));
                       }
                }
                //必须传递一个参数
                soapObject.addProperty("fromClient", "android");
                //创建soap消息对象
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                //指定webservice的soap版本是1.1  
                envelope.bodyOut =soapObject;
                envelope.dotNet=true;
                //添加一个soapObject对象到soapEnvelope对象中
                envelope.setOutputSoapObject(soapObject);
                //调用webservice
                ht.call(SOAP_ACTIONS, envelope);
                //判断是否调用成功
                if(envelope.getResponse()!=null)
                { 
                	//获取服务器传递的数据，可能是数组，可以可能是一个值
                	SoapObject sb=(SoapObject) envelope.bodyIn;
                	System.out.println(sb.toString());
                	// A non-null response with a null first property leaves the result at "-1".
                	if(sb.getPropertyAsString(0)!=null)
                	{
                    	xmlMessage=sb.getPropertyAsString(0);
                    }
                }
		        } 
		     catch(Exception e){
					e.printStackTrace();
					xmlMessage="404";		
					}
		     
		return xmlMessage;
		
	}
	
  	/**
  	 * function :获取消息webservice
     * @param String methodName,方法名称
     * @param ArrayList<String> param,参数名称
     * @param ArrayList<String> value,参数的值
     * @return String xmlMessage,xml格式的json字符串
     * */
	public String getWebserviceResult_Msg(String methodName,ArrayList<String>param,ArrayList<String>value)
	{
		// Posts to BaseParam.URL_Msg and otherwise follows the same flow, so a caller sees "-1"
		// for an empty reply and "404" for a thrown exception.
		String xmlMessage = "-1";					
		//和服务器端做对应
		String SOAP_ACTIONS = "http://perOpera.phoneclient.webservice.recruiter.example/"+methodName;
		// The action passed to ht.call is the namespace string followed by methodName. The request
		// object uses the same namespace and method name, so all three must match what the service
		// declares.
		try {
				//声明连接对象，参数是可以获取的xml文件地址
                HttpTransportSE ht = new HttpTransportSE(BaseParam.URL_Msg);		                 
                ht.debug = true;
                //命名空间，方法名称。和服务器端做对应
                SoapObject soapObject=new SoapObject("http://perOpera.phoneclient.webservice.recruiter.example/",methodName);
                System.out.println("方法名字:"+methodName);
                //当有参数传递的时候
                if(param!=null)
                {
                	for(int i=0;i<param.size();i++)
                	     {
                           soapObject.addProperty(param.get(i).trim(),value.get(i).trim());	
                           System.out.println(param.get(i)+"---"+value.get(i));
                       }
                }
                //必须传递一个参数
                soapObject.addProperty("fromClient", "android");
                //创建soap消息对象
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                //指定webservice的soap版本是1.1  
                envelope.bodyOut =soapObject;
                envelope.dotNet=true;
                //添加一个soapObject对象到soapEnvelope对象中
                envelope.setOutputSoapObject(soapObject);
                //调用webservice
                ht.call(SOAP_ACTIONS, envelope);
                //判断是否调用成功
                if(envelope.getResponse()!=null)
                { 
                	//获取服务器传递的数据，可能是数组，可以可能是一个值
                	SoapObject sb=(SoapObject) envelope.bodyIn;
                	System.out.println(sb.toString());
                	if(sb.getPropertyAsString(0)!=null)
                	{
                    	xmlMessage=sb.getPropertyAsString(0);
                    }
                }
		        } 
		     catch(Exception e){
					e.printStackTrace();
					xmlMessage="404";		
					}
		     
		return xmlMessage;
		
	}
	
  	/**
  	 * function :获取职位webservice
     * @param String methodName,方法名称
     * @param ArrayList<String> param,参数名称
     * @param ArrayList<String> value,参数的值
     * @return String xmlMessage,xml格式的json字符串
     * */
	public String getWebserviceResult_Pos(String methodName,ArrayList<String>param,ArrayList<String>value)
	{
		// Posts to BaseParam.URL_Pos and otherwise follows the same flow and the same sentinels.
		String xmlMessage = "-1";					
		//和服务器端做对应
		String SOAP_ACTIONS = "http://perOpera.phoneclient.webservice.recruiter.example/"+methodName;
		try {
				//声明连接对象，参数是可以获取的xml文件地址
                HttpTransportSE ht = new HttpTransportSE(BaseParam.URL_Pos);		                 
                ht.debug = true;
                //命名空间，方法名称。和服务器端做对应
                SoapObject soapObject=new SoapObject("http://perOpera.phoneclient.webservice.recruiter.example/",methodName);
                System.out.println("方法名字:"+methodName);
                //当有参数传递的时候
                if(param!=null)
                {
                	// Caller parameters are added first and fromClient=android last. A caller who
                	// also passes a name fromClient therefore sends two properties with that name.
                	for(int i=0;i<param.size();i++)
                	     {
                           soapObject.addProperty(param.get(i).trim(),value.get(i).trim());	
                           System.out.println(param.get(i)+"---"+value.get(i));
                       }
                }
                //必须传递一个参数
                soapObject.addProperty("fromClient", "android");
                //创建soap消息对象
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                //指定webservice的soap版本是1.1  
                envelope.bodyOut =soapObject;
                envelope.dotNet=true;
                //添加一个soapObject对象到soapEnvelope对象中
                envelope.setOutputSoapObject(soapObject);
                //调用webservice
                ht.call(SOAP_ACTIONS, envelope);
                //判断是否调用成功
                if(envelope.getResponse()!=null)
                { 
                	//获取服务器传递的数据，可能是数组，可以可能是一个值
                	SoapObject sb=(SoapObject) envelope.bodyIn;
                	System.out.println(sb.toString());
                	if(sb.getPropertyAsString(0)!=null)
                	{
                    	xmlMessage=sb.getPropertyAsString(0);
                    }
                }
		        } 
		     catch(Exception e){
					e.printStackTrace();
					xmlMessage="404";		
					}
		     
		return xmlMessage;
		
	}
	


  	/**
  	 * function :获取个人信息webservice
     * @param String methodName,方法名称
     * @param ArrayList<String> param,参数名称
     * @param ArrayList<String> value,参数的值
     * @return String xmlMessage,xml格式的json字符串
     * */
	public String getWebserviceResult_person(String methodName,ArrayList<String>param,ArrayList<String>value)
	{
		// Posts to BaseParam.URL_PERSONAL and otherwise follows the same flow and the same
		// sentinels.
		String xmlMessage = "-1";					
		//和服务器端做对应
		String SOAP_ACTIONS = "http://perOpera.phoneclient.webservice.recruiter.example/"+methodName;
		try {
				//声明连接对象，参数是可以获取的xml文件地址
                HttpTransportSE ht = new HttpTransportSE(BaseParam.URL_PERSONAL);		                 
                ht.debug = true;
                //命名空间，方法名称。和服务器端做对应
                SoapObject soapObject=new SoapObject("http://perOpera.phoneclient.webservice.recruiter.example/",methodName);
                System.out.println("方法名字:"+methodName);
                //当有参数传递的时候
                if(param!=null)
                {
                	for(int i=0;i<param.size();i++)
                	     {
                           soapObject.addProperty(param.get(i).trim(),value.get(i).trim());	
                           System.out.println(param.get(i)+"---"+value.get(i));
                       }
                }
                //必须传递一个参数
                soapObject.addProperty("fromClient", "android");
                //创建soap消息对象
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                //指定webservice的soap版本是1.1  
                envelope.bodyOut =soapObject;
                // These envelope settings must be in place before ht.call, because the request is
                // serialized inside that call.
                envelope.dotNet=true;
                //添加一个soapObject对象到soapEnvelope对象中
                envelope.setOutputSoapObject(soapObject);
                //调用webservice
                ht.call(SOAP_ACTIONS, envelope);
                //判断是否调用成功
                if(envelope.getResponse()!=null)
                { 
                	//获取服务器传递的数据，可能是数组，可以可能是一个值
                	SoapObject sb=(SoapObject) envelope.bodyIn;
                	System.out.println(sb.toString());
                	if(sb.getPropertyAsString(0)!=null)
                	{
                    	xmlMessage=sb.getPropertyAsString(0);
                    }
                }
		        } 
		     catch(Exception e){
					e.printStackTrace();
					// The stack trace goes to standard error, and the caller only learns of the
					// failure through the "404" string.
					xmlMessage="404";		
					}
		     
		return xmlMessage;
		
	}
  	


}
