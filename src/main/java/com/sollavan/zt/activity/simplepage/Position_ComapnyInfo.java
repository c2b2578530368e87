/*
 * Fills two text views with the company name and description stored in the application object. It
 * serves as the second tab's content in the position detail groups and fetches no data itself.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sollavan.zt.R;
import com.sollavan.zt.vo.base.MyApplication;

//公司信息
public class Position_ComapnyInfo extends Activity{

	private TextView tv_companyInfo;
	private TextView tv_companyName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		System.out.println("启动Position_ComapnyInfo");
		setContentView(R.layout.position_companyinfo);
		
		tv_companyInfo = (TextView) this.findViewById(R.id.companyinfo_tv_companyinfo);
		tv_companyName = (TextView) this.findViewById(R.id.companyinfo_tv_companyname);
		
		// Shows whatever company info was last stored in MyApplication, so it reflects the most
		// recently loaded position.
		tv_companyInfo.setText(((MyApplication)getApplication()).getCompanyInfo());
		tv_companyName.setText(((MyApplication)getApplication()).getCompanyName());
		
	
	}
	

	
}
