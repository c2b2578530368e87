/*
 * Shows one message in full. It reads the XML string passed in the intent extras, parses it into a
 * MessageDetailVo, and shows its title and HTML detail. The page background is picked from the
 * saved "skintype" preference.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollavan.zt.R;
import com.sollavan.zt.vo.simplepage.MessageDetailVo;
import com.sollavan.zt.xmlparse.XmlParse;

public class MessageDetailAct extends Activity {

	private TextView tv_title, tv_detail;
	private LinearLayout lay;
	private MessageDetailVo vo;

	private void init() {
		// 获取数据
		Intent intent = this.getIntent();
		Bundle bun = intent.getExtras();
		// MessageMoreAct puts the reply XML under "xmlString". If the intent carries no extras,
		// bun is null and this line throws.
		String xmlString = bun.getString("xmlString");
		vo = XmlParse.parseXmlPosition_MsgDetail(xmlString);
		// 控件赋值
		tv_title = (TextView) findViewById(R.id.message_detail_tv_title);
		tv_detail = (TextView) findViewById(R.id.message_detail_tv_detail);
		lay = (LinearLayout) findViewById(R.id.message_detail_lay);

		// 皮肤切换
		SharedPreferences share = getSharedPreferences("skin", MODE_PRIVATE);
		String skintype = share.getString("skintype", "0");
		// Skin values "0" to "4" select back0 to back4. Any other stored value leaves the layout's
		// own background in place.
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

		tv_title.setText(vo.getTitle());
		// The detail arrives with its tags escaped. Restoring them before Html.fromHtml makes them
		// render as markup; for example "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and shows in
		// bold.
		tv_detail.setText(Html.fromHtml(vo.getDetail().replace("&lt;", "<")
				.replace("&gt;", ">")));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.out.println("启动MessageAct");
		setContentView(R.layout.messagedetail);
		// init runs after setContentView because its findViewById calls need the inflated layout.
		init();
	}

}
