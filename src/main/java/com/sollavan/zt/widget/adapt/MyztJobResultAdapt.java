/*
 * Feeds a list view of applied-for jobs, one row per map in mData, with a checkbox on each.
 * Selection lives in the isSelected map shared with the caller: getView reads it to set each box
 * and its skin-dependent image, and each row's listener writes changes back, so the caller can
 * read the selection or change the map and have a redraw show it.
 */
package com.sollavan.zt.widget.adapt;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sollavan.zt.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：我申请的职位
 */
public class MyztJobResultAdapt extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	public ArrayList<Map<String, Object>> mData;
	/**
	 * Needs an entry for every position from 0 to mData.size() - 1; a missing one unboxes null and
	 * throws NullPointerException in getView.
	 */
	public Map<Integer, Boolean> isSelected;

	/**
	 * Keeps the caller's list and map objects, not copies, which lets ticks made here reach the
	 * caller.
	 */
	public MyztJobResultAdapt(Context context,
			ArrayList<Map<String, Object>> listMap, Map<Integer, Boolean> isSelected) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = listMap;
		this.isSelected = isSelected;
		this.context=context;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 页面显示
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(
				R.layout.myzt_jobresult_listitem, null);
		holder.name = (TextView) convertView
				.findViewById(R.id.myzt_jobresult_tv_name);
		holder.company = (TextView) convertView
				.findViewById(R.id.myzt_jobresult_tv_company);
		holder.status = (TextView) convertView
				.findViewById(R.id.myzt_jobresult_tv_status);
		holder.time = (TextView) convertView
				.findViewById(R.id.myzt_jobresult_tv_time);
		holder.checkbox = (CheckBox) convertView
				.findViewById(R.id.myzt_jobresult_ck);
		
		//多选和全选功能的实现
		holder.checkbox.setChecked(isSelected.get(position));
		
		convertView.setTag(holder);
		// Each row map must hold "name", "company", "status" and "time"; a missing key gives null
		// and toString throws.
		holder.name.setText(mData.get(position).get("name").toString());
		holder.company.setText(mData.get(position).get("company").toString());
		holder.status.setText(mData.get(position).get("status").toString());
		holder.time.setText(mData.get(position).get("time").toString());
		// Attached only after setChecked, so restoring the saved state does not fire it and write
		// back into isSelected.
		holder.checkbox.setOnCheckedChangeListener(new onClickLis(position));
		// skintype defaults to "0" when unset; "0" to "4" pick checkyes0 to checkyes4, and any
		// other value leaves the layout's image.
		if (isSelected.get(position)) {
			//按当前皮肤设置选中的checkbox的图片
			SharedPreferences sp = context.getSharedPreferences("skin", Context.MODE_PRIVATE);
			String skintype=sp.getString("skintype", "0");
			if(skintype.equals("0")){
				holder.checkbox.setButtonDrawable(R.drawable.checkyes0);
			}else if(skintype.equals("1")){
				holder.checkbox.setButtonDrawable(R.drawable.checkyes1);
			}else if(skintype.equals("2")){
				holder.checkbox.setButtonDrawable(R.drawable.checkyes2);
			}else if(skintype.equals("3")){
				holder.checkbox.setButtonDrawable(R.drawable.checkyes3);
			}else if(skintype.equals("4")){
				holder.checkbox.setButtonDrawable(R.drawable.checkyes4);
			}
		}else{
			holder.checkbox.setButtonDrawable(R.drawable.checkno);//设置checkbox的图片
		}

		return convertView;
	}

	public final class ViewHolder {
		// 控件
		public TextView name;
		public TextView company;
		public TextView status;
		public TextView time;
		public CheckBox checkbox;

	}

	// 响应checkbox的点击事件
	class onClickLis implements CheckBox.OnCheckedChangeListener {
		/**
		 * Fixes the row index at creation, since the toggle must update that row's entry later.
		 */
		int pos = 0;

		public onClickLis(int pos) {
			this.pos = pos;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				SharedPreferences sp = context.getSharedPreferences("skin", Context.MODE_PRIVATE);
				String skintype=sp.getString("skintype", "0");
				if(skintype.equals("0")){
					buttonView.setButtonDrawable(R.drawable.checkyes0);
				}else if(skintype.equals("1")){
					buttonView.setButtonDrawable(R.drawable.checkyes1);
				}else if(skintype.equals("2")){
					buttonView.setButtonDrawable(R.drawable.checkyes2);
				}else if(skintype.equals("3")){
					buttonView.setButtonDrawable(R.drawable.checkyes3);
				}else if(skintype.equals("4")){
					buttonView.setButtonDrawable(R.drawable.checkyes4);
				}
			}else{
				buttonView.setButtonDrawable(R.drawable.checkno);// 设置checkbox的图片
			}
			// Done after the image change; the next getView and the caller both read this entry.
			isSelected.put(pos, isChecked);
		}

	}

}
