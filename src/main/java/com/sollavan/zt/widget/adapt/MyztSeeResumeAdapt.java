/*
 * Backs the list of people who viewed the resume or sent an interview invite, each row showing a
 * name, a time and a checkbox. The caller's isSelected map is shared: getView reads it to restore
 * each checkbox and its skin image, and the per-row listener stores every toggle back, so the
 * caller can collect ticked rows or change the map for select-all and redraw.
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
 * 功能：谁看过我的简历 & 谁邀请我面试
 */
public class MyztSeeResumeAdapt extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	public ArrayList<Map<String, Object>> mData;
	/**
	 * Must have an entry for each position in mData; unboxing a missing entry throws
	 * NullPointerException.
	 */
	public Map<Integer, Boolean> isSelected;

	/**
	 * Stores the given list and map references themselves, so rows and selection stay shared with
	 * the caller.
	 */
	public MyztSeeResumeAdapt(Context context,
			ArrayList<Map<String, Object>> listMap,
			Map<Integer, Boolean> isSelected) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = listMap;
		this.isSelected = isSelected;
		this.context = context;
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
		// A new row is inflated on every call; the passed convertView is not used.
		convertView = mInflater.inflate(R.layout.myzt_seeresume_listitem, null);
		holder.name = (TextView) convertView
				.findViewById(R.id.myzt_seeresume_tv_name);
		holder.time = (TextView) convertView
				.findViewById(R.id.myzt_seeresume_tv_time);
		holder.checkbox = (CheckBox) convertView
				.findViewById(R.id.myzt_seeresume_ck);

		// 多选和全选功能的实现
		holder.checkbox.setChecked(isSelected.get(position));
		convertView.setTag(holder);
		// Each map needs "name" and "time" entries, or toString on the null value throws.
		holder.name.setText(mData.get(position).get("name").toString());
		holder.time.setText(mData.get(position).get("time").toString());
		// Set after setChecked so loading the stored state does not trigger a write back.
		holder.checkbox.setOnCheckedChangeListener(new onClickLis(position));
		// With no stored skin "0" is used; "0" to "4" choose checkyes0 to checkyes4, other values
		// keep the layout's own image.
		if (isSelected.get(position)) {
			// 按当前皮肤设置选中的checkbox的图片
			SharedPreferences sp = context.getSharedPreferences("skin", Context.MODE_PRIVATE);
			String skintype = sp.getString("skintype", "0");
			if (skintype.equals("0")) {
				holder.checkbox.setButtonDrawable(R.drawable.checkyes0);
			} else if (skintype.equals("1")) {
				holder.checkbox.setButtonDrawable(R.drawable.checkyes1);
			} else if (skintype.equals("2")) {
				holder.checkbox.setButtonDrawable(R.drawable.checkyes2);
			} else if (skintype.equals("3")) {
				holder.checkbox.setButtonDrawable(R.drawable.checkyes3);
			} else if (skintype.equals("4")) {
				holder.checkbox.setButtonDrawable(R.drawable.checkyes4);
			}
		} else {
			holder.checkbox.setButtonDrawable(R.drawable.checkno);// 设置checkbox的图片
		}

		return convertView;
	}

	public final class ViewHolder {
		// 控件
		public TextView name;
		public TextView time;
		public CheckBox checkbox;

	}

	// 响应checkbox的点击事件
	class onClickLis implements CheckBox.OnCheckedChangeListener {
		/**
		 * Holds the row index taken when getView built this listener.
		 */
		int pos = 0;

		public onClickLis(int pos) {
			this.pos = pos;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Updates the image at once on tap, matching what getView would draw for the new
			// state.
			if (isChecked) {
				SharedPreferences sp = context.getSharedPreferences("skin", Context.MODE_PRIVATE);
				String skintype = sp.getString("skintype", "0");
				if (skintype.equals("0")) {
					buttonView.setButtonDrawable(R.drawable.checkyes0);
				} else if (skintype.equals("1")) {
					buttonView.setButtonDrawable(R.drawable.checkyes1);
				} else if (skintype.equals("2")) {
					buttonView.setButtonDrawable(R.drawable.checkyes2);
				} else if (skintype.equals("3")) {
					buttonView.setButtonDrawable(R.drawable.checkyes3);
				} else if (skintype.equals("4")) {
					buttonView.setButtonDrawable(R.drawable.checkyes4);
				}
			} else {
				buttonView.setButtonDrawable(R.drawable.checkno);// 设置checkbox的图片
			}
			// Stored state is what getView restores when the row is drawn again.
			isSelected.put(pos, isChecked);
		}

	}
}
