/*
 * Adapts a list of maps to search history rows showing name, company, area and time. The public
 * mData is the caller's list, held by reference, so the count and the rows follow its current
 * contents. Each map must hold all four keys with non-null values, or toString throws in getView.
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
import java.util.Map;

/**
 * 功能：搜索历史结果列表，与键职结果列表相同但没有复选框
 */
public class SearchHistoryAdapt extends BaseAdapter {
	private LayoutInflater mInflater;
	public ArrayList<Map<String, Object>> mData;

	public SearchHistoryAdapt(Context context,
			ArrayList<Map<String, Object>> listMap) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = listMap;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * Item ids are positions, so they change whenever the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 页面显示
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Every call inflates a new row and ignores convertView, so the holder tagged on it always
		// describes that new row.
		convertView = mInflater.inflate(R.layout.search_history_listitem, null);
		holder.name = (TextView) convertView
				.findViewById(R.id.searchresult_tv_name);
		holder.company = (TextView) convertView
				.findViewById(R.id.searchresult_tv_company);
		holder.area = (TextView) convertView
				.findViewById(R.id.searchresult_tv_area);
		holder.time = (TextView) convertView
				.findViewById(R.id.searchresult_tv_time);
		convertView.setTag(holder);
		holder.name.setText(mData.get(position).get("name").toString());
		holder.company.setText(mData.get(position).get("company").toString());
		holder.area.setText(mData.get(position).get("area").toString());
		holder.time.setText(mData.get(position).get("time").toString());
		return convertView;
	}

	public final class ViewHolder {
		// 控件
		public TextView name;
		public TextView company;
		public TextView area;
		public TextView time;
	}
}
