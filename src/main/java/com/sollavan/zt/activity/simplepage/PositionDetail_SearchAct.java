/*
 * Groups a searched job's details into three tabs that share one frame container. Each button
 * click resets the three tab backgrounds, empties the container and adds the decor view of the
 * child activity that the local activity manager starts under that tab's id. onCreate inflates the
 * layout, stores the views in fields, applies the skin background to the tab row and finishes with
 * init, which shows the search-result position info. The same group is opened from the
 * other-positions list when the user taps a position.
 */
package com.sollavan.zt.activity.simplepage;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sollavan.zt.R;

//职位搜索 - 职位信息
public class PositionDetail_SearchAct extends ActivityGroup{

	private Button btnModule1;
	private Button btnModule2;
	private Button btnModule3;
	/**
	 * Frame that receives the current child's decor view. Only one is attached at a time.
	 */
	private FrameLayout container;
	private LinearLayout lay;
	//初始化状态
	public void init()
	{
		//先清除，然后启动第一个模块，并且装入到容器中
		container.removeAllViews();
		// With CLEAR_TOP the local activity manager tears down a running "Module1" child and
		// starts a new one, so init does not reuse stale position info.
		container.addView(getLocalActivityManager().startActivity("Module1", new Intent(this, Position_PositionInfo_Search.class).addFlags
				(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature request is only accepted before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The theme must be set before setContentView builds the window.
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.positiondetail);
		
		btnModule1 = (Button) this.findViewById(R.id.btnModule1);
		btnModule2 = (Button) this.findViewById(R.id.btnModule2);
		btnModule3 = (Button) this.findViewById(R.id.btnModule3);
		container = (FrameLayout) this.findViewById(R.id.containerBody);
		//设置选中项的取值
		btnModule1.setBackgroundResource(R.drawable.job_tab_button_left_selected);
		btnModule2.setBackgroundResource(R.drawable.job_tab_button_bg_center);
		btnModule3.setBackgroundResource(R.drawable.job_tab_button_bg_right);
		
		lay = (LinearLayout) this.findViewById(R.id.btnModule_lay);
		
		// Defaults to "0", so an unset skin gives back0. Values outside "0" to "4" change nothing.
		String skintype = this.getSharedPreferences("skin", Context.MODE_PRIVATE).getString("skintype", "0");
		
		if (skintype.equals("0")) {
			// 主题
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
		
		// init needs container, so it can only follow the view lookups.
		init();
		
		
		btnModule1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				//设置选中项的取值
				btnModule1.setBackgroundResource(R.drawable.job_tab_button_left_selected);
				btnModule2.setBackgroundResource(R.drawable.job_tab_button_bg_center);
				btnModule3.setBackgroundResource(R.drawable.job_tab_button_bg_right);
				// Removes the old child's view, because the decor view of a resumed child can
				// still be attached here and addView would refuse it.
				container.removeAllViews();

				Intent intent = new Intent(PositionDetail_SearchAct.this, Position_PositionInfo_Search.class);
				// Started without CLEAR_TOP, so the running Module1 child, if any, is resumed
				// rather than recreated.
				container.addView(getLocalActivityManager().startActivity("Module1",intent)
					.getDecorView());
			}
			
		});
		
		btnModule2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				//设置选中项的取值
				btnModule2.setBackgroundResource(R.drawable.job_tab_button_center_selected);
				btnModule1.setBackgroundResource(R.drawable.job_tab_button_bg_left);
				btnModule3.setBackgroundResource(R.drawable.job_tab_button_bg_right);
			
				container.removeAllViews();
				Intent intent = new Intent(PositionDetail_SearchAct.this, Position_ComapnyInfo.class);
 				// The company info child, kept under "Module2".
 				container.addView(getLocalActivityManager().startActivity("Module2",intent)
						.getDecorView());
			}
			
		});
		
		btnModule3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				//设置选中项的取值
				btnModule1.setBackgroundResource(R.drawable.job_tab_button_bg_left);
				btnModule3.setBackgroundResource(R.drawable.job_tab_button_right_selected);
				btnModule2.setBackgroundResource(R.drawable.job_tab_button_bg_center);

				
				container.removeAllViews();
				Intent intent = new Intent(PositionDetail_SearchAct.this, Position_AnotherJob.class);
				// The company's other positions, kept under "Module3". Tapping one of them reopens
				// this group.
				container.addView(getLocalActivityManager().startActivity("Module3",intent)
					.getDecorView());
			}
		});
	}
	
}
