/*
 * Adapts a list of strings to one-line picker rows. The list is held by reference, so the count
 * and the text follow the caller's list, and getItem returns the string at that position.
 */
package com.sollavan.zt.widget.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollavan.zt.R;

import java.util.ArrayList;

/**
 * 功能：场馆、日期、行业和类型的选择列表，每项一行文字
 */
public class SearchVocationAdapt extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> mData;

	public SearchVocationAdapt(Context context, ArrayList<String> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = list;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on each call, ignoring convertView, in the same layout that
		// SearchTimeAdapt uses.
		convertView = mInflater.inflate(R.layout.search_vocation_listitem, null);
		TextView name = (TextView) convertView
				.findViewById(R.id.searchvocation_tv_name);
		name.setText(mData.get(position));
		return convertView;
	}
}
