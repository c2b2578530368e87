/*
 * Presents a saved job as a three-tab screen whose content lives in a single frame container. A
 * tab click repaints the three button backgrounds and replaces the container's view with the decor
 * view of the child activity for that tab. The child is started through the local activity manager
 * under a fixed id per tab. onCreate caches the views, colours the tab row by the skin preference
 * and calls init, which loads the collected-position child as the first tab. The listeners and
 * init both depend on the container field, so they work only after the lookups in onCreate.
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

//收藏的职位 - 职位信息
public class PositionDetail_CollecAct extends ActivityGroup{

	private Button btnModule1;
	private Button btnModule2;
	private Button btnModule3;
	/**
	 * The only view shown below the tab row. It is emptied before each child's decor view is
	 * added.
	 */
	private FrameLayout container;
	private LinearLayout lay;
	//初始化状态
	public void init()
	{
		//先清除，然后启动第一个模块，并且装入到容器中
		container.removeAllViews();
		// CLEAR_TOP tells the local activity manager to restart a "Module1" child that is already
		// running, so the first tab opens freshly when the group is created.
		container.addView(getLocalActivityManager().startActivity("Module1", new Intent(this, Position_PositionInfo_Collec.class).addFlags
				(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		
		
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which fixes the window's features.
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
		// These match init, which shows the first tab, so the highlighted button and the visible
		// content agree from the start.
		btnModule2.setBackgroundResource(R.drawable.job_tab_button_bg_center);
		btnModule3.setBackgroundResource(R.drawable.job_tab_button_bg_right);
		
		lay = (LinearLayout) this.findViewById(R.id.btnModule_lay);
		
		// An absent key reads as "0" (back0). A value other than "0" to "4" matches no branch and
		// leaves the layout's own background.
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

		// Called after every findViewById, because init uses container.
		init();
		
		//职位信息
		btnModule1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				//设置选中项的取值
				btnModule1.setBackgroundResource(R.drawable.job_tab_button_left_selected);
				btnModule2.setBackgroundResource(R.drawable.job_tab_button_bg_center);
				btnModule3.setBackgroundResource(R.drawable.job_tab_button_bg_right);

				// Clearing first keeps a single child in the frame and avoids adding a resumed
				// child's decor view while it still has a parent, which addView rejects.
				container.removeAllViews();
				Intent intent = new Intent(PositionDetail_CollecAct.this, Position_PositionInfo_Collec.class);
				// Without CLEAR_TOP, a Module1 child that is still running may be brought back
				// with its old state instead of being recreated.
				container.addView(getLocalActivityManager().startActivity("Module1",intent)
					.getDecorView());
			}
			
		});
		
		//公司信息
		btnModule2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				//设置选中项的取值
				btnModule2.setBackgroundResource(R.drawable.job_tab_button_center_selected);
				btnModule1.setBackgroundResource(R.drawable.job_tab_button_bg_left);
				btnModule3.setBackgroundResource(R.drawable.job_tab_button_bg_right);
			
				container.removeAllViews();
				Intent intent = new Intent(PositionDetail_CollecAct.this, Position_ComapnyInfo.class);
 				// Module2 is the company info page. The same id is reused on every click, so the
 				// manager can resume the earlier instance.
 				container.addView(getLocalActivityManager().startActivity("Module2",intent)
						.getDecorView());
			}
			
		});
		
		//公司其他职位
		btnModule3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				//设置选中项的取值
				btnModule1.setBackgroundResource(R.drawable.job_tab_button_bg_left);
				btnModule3.setBackgroundResource(R.drawable.job_tab_button_right_selected);
				btnModule2.setBackgroundResource(R.drawable.job_tab_button_bg_center);

				
				container.removeAllViews();
				Intent intent = new Intent(PositionDetail_CollecAct.this, Position_AnotherJob.class);
				// Module3 loads the list of the company's other positions.
				container.addView(getLocalActivityManager().startActivity("Module3",intent)
					.getDecorView());
			}
		});
	}
}
