/*
 * Shows one fair position's details. It reads an XML fragment from the Intent's "xmlString" extra,
 * parses it with the BaseParam.XML_TITLE prefix into a FairPosDetailVo, and puts its name, company
 * and detail into three text views. The background comes from the saved skin setting.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollavan.zt.R;
import com.sollavan.zt.vo.base.BaseParam;
import com.sollavan.zt.vo.simplepage.FairPosDetailVo;
import com.sollavan.zt.xmlparse.XmlParse;

/**
 * 显示担当职务的详细信息
 */
public class FailPosition_InfoAct extends Activity {

	// 名字
	private TextView tv_name;
	// 公司
	private TextView tv_company;
	// 明细
	private TextView tv_detail;

	private LinearLayout lay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("启动activi-activityCheckBox-oncreate");

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fail_position_info);

		tv_name = (TextView) findViewById(R.id.fail_positioninfo_tv_name);
		tv_company = (TextView) findViewById(R.id.fail_positioninfo_tv_company);
		tv_detail = (TextView) findViewById(R.id.fail_positioninfo_tv_detail);
		lay = (LinearLayout) findViewById(R.id.fail_positioninfo_lay);
		
		// skin pref
		SharedPreferences sharedPreference1 = getSharedPreferences(
				"skin", MODE_PRIVATE);
		// A missing setting defaults to "0"; each value from "0" to "4" picks its own background,
		// and any other value leaves the layout's own.
		String type = sharedPreference1.getString("skintype", "0");

		if(type.equals("0")) {
			lay.setBackgroundResource(R.drawable.back0);
		} else if(type.equals("1")) {
			lay.setBackgroundResource(R.drawable.back1);
		} else if(type.equals("2")) {
			lay.setBackgroundResource(R.drawable.back2);
		} else if(type.equals("3")) {
			lay.setBackgroundResource(R.drawable.back3);
		} else if(type.equals("4")) {
			lay.setBackgroundResource(R.drawable.back4);
		}
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The Intent must carry extras holding "xmlString", or getString fails on a null bundle.
		String xml = bundle.getString("xmlString");

		// The same prefix-then-parse step used by the fair list screens, here producing a single
		// detail object.
		FairPosDetailVo pos = XmlParse
				.parseXmlPosition_FairPosDetail(BaseParam.XML_TITLE + xml);

		tv_name.setText(pos.getName());
		tv_company.setText(pos.getCompany());
		tv_detail.setText(pos.getDetail());
	}

}
