/*
 * Adapts a string array to one-line rows for picking a time. The array is kept by reference, and
 * the position serves as both the index and the item id.
 */
package com.sollavan.zt.widget.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollavan.zt.R;

/**
 * 功能：时间选择列表，每项一行文字
 */
public class SearchTimeAdapt extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] mData;

	public SearchTimeAdapt(Context context, String[] data) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
	}

	public int getCount() {
		return mData.length;
	}

	public Object getItem(int position) {
		return mData[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Uses the same item layout as SearchVocationAdapt and inflates a new row on each call,
		// ignoring convertView.
		convertView = mInflater.inflate(R.layout.search_vocation_listitem, null);
		TextView name = (TextView) convertView
				.findViewById(R.id.searchvocation_tv_name);
		name.setText(mData[position]);
		return convertView;
	}
}
