/*
 * Shows, on a page with no title bar, the text that the previous screen passed in the "xmlString"
 * extra.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.sollavan.zt.R;

/**
 * 最新公告：显示由上一个界面传来的 "xmlString"
 */
public class MoreHelpAct extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.morehelp);
		TextView tv = (TextView) findViewById(R.id.morehelp_tv);
		tv.setText(getIntent().getExtras().getString("xmlString"));
	}

}
