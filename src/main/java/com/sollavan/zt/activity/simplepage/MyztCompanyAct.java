/*
 * Shows a company's name and description, parsed from the XML in the "xmlString" extra, over a
 * background chosen by the saved skin setting.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollavan.zt.R;
import com.sollavan.zt.vo.simplepage.CompanyVo;
import com.sollavan.zt.xmlparse.XmlParse;

public class MyztCompanyAct extends Activity {
	private TextView tv_title, tv_detail;
	private LinearLayout lay;
	private CompanyVo vo;

	/**
	 * Must run after setContentView, because it looks up views in that layout.
	 */
	private void init() {
		Intent intent = getIntent();
		String str = intent.getExtras().getString("xmlString");
		// The XML is parsed as given; no header is prepended here.
		vo = XmlParse.parseXmlMyztCompany(str);
		tv_title = (TextView) this.findViewById(R.id.message_detail_tv_title);
		tv_detail = (TextView) this.findViewById(R.id.message_detail_tv_detail);
		lay = (LinearLayout) this.findViewById(R.id.message_detail_lay);
		SharedPreferences sp = this.getSharedPreferences("skin",
				Context.MODE_PRIVATE);
		String skintype = sp.getString("skintype", "0");
		// The same "skin" preference as the resume list. Values outside "0" to "4" keep the
		// layout's background.
		if (skintype.equals("0")) {
			lay.setBackgroundResource(R.drawable.back0);
		} else if (skintype.equals("1")) {
			lay.setBackgroundResource(R.drawable.back1);
		} else if (skintype.equals("2")) {
			lay.setBackgroundResource(R.drawable.back2);
		} else if (skintype.equals("3")) {
			lay.setBackgroundResource(R.drawable.back3);
		} else if (skintype.equals("4")) {
			lay.setBackgroundResource(R.drawable.back4);
		}
		tv_title.setText(vo.getCompanyname());
		tv_detail.setText(vo.getCompanyinfo());
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.out.println("启动MyztCompanyAct");
		setContentView(R.layout.messagedetail);
		init();
	}
}
