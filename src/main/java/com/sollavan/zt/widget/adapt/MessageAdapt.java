/*
 * Adapts a list of maps to news rows. Every map must hold non-null "title" and "info" values, and
 * a "fid" of "0" marks a column header whose bar background follows skintype. The list is kept by
 * reference in the public mData, so the count and the rows always reflect its current contents.
 */
package com.sollavan.zt.widget.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollavan.zt.R;

import java.util.List;
import java.util.Map;

/**
 * 功能：求职资讯列表。fid 为 "0" 的是栏目行，按皮肤显示栏目条；其余是栏目下的资讯行
 */
public class MessageAdapt extends BaseAdapter {
	private LayoutInflater mInflater;
	public List<Map<String, Object>> mData;
	private String skintype;

	public MessageAdapt(Context context, List<Map<String, Object>> listMap,
			String skintype) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = listMap;
		this.skintype = skintype;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A fresh row is inflated every time, so a header background set on one row cannot carry
		// over to another.
		convertView = mInflater.inflate(R.layout.message_listitem, null);
		holder.lay = (LinearLayout) convertView
				.findViewById(R.id.message_item_lay);
		holder.title = (TextView) convertView
				.findViewById(R.id.message_item_tv_title);
		holder.info = (TextView) convertView
				.findViewById(R.id.message_item_tv_info);
		convertView.setTag(holder);
		// A missing or null "title" or "info" throws a NullPointerException here.
		holder.title.setText(mData.get(position).get("title").toString());
		holder.info.setText(mData.get(position).get("info").toString());
		// String.equals also checks the type, so fid must be the String "0", and an Integer 0
		// gives a normal row; only skins "0" to "4" have a bar, and any other value leaves the
		// layout's own background.
		if ("0".equals(mData.get(position).get("fid"))) {
			// 栏目行按当前皮肤设置背景
			if (skintype.equals("0")) {
				holder.lay.setBackgroundResource(R.drawable.bar_0);
			} else if (skintype.equals("1")) {
				holder.lay.setBackgroundResource(R.drawable.bar_1);
			} else if (skintype.equals("2")) {
				holder.lay.setBackgroundResource(R.drawable.bar_2);
			} else if (skintype.equals("3")) {
				holder.lay.setBackgroundResource(R.drawable.bar_3);
			} else if (skintype.equals("4")) {
				holder.lay.setBackgroundResource(R.drawable.bar_4);
			}
		}
		return convertView;
	}

	public final class ViewHolder {
		// 控件
		public LinearLayout lay;
		public TextView title;
		public TextView info;
	}
}
