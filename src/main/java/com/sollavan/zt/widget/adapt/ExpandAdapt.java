/*
 * Adapts area or position groups to an ExpandableListView. Each constructor copies group names and
 * child lists from the vo list into two parallel lists, with index i of groupName pairing with
 * index i of childName. The getters read only these lists, so later changes to the caller's vo
 * list are not seen, while each child list is whatever getChildName returned, kept by reference.
 */
package com.sollavan.zt.widget.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sollavan.zt.vo.simplepage.SearchAreaVo;
import com.sollavan.zt.vo.simplepage.SearchPositionVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：地点和职位的二级列表，组和子项的顺序与传入的列表相同
 */
public class ExpandAdapt extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private List<String> groupName = new ArrayList<String>();
	private List<ArrayList<String>> childName = new ArrayList<ArrayList<String>>();

	public ExpandAdapt(Context context, List<SearchAreaVo> list) {
		this.mInflater = LayoutInflater.from(context);
		for (SearchAreaVo vo : list) {
			groupName.add(vo.getGroupName());
			childName.add(vo.getChildName());
		}
	}

	/**
	 * The third argument only tells this constructor apart from the area one, whose list type
	 * erases to the same List.
	 */
	public ExpandAdapt(Context context, List<SearchPositionVo> list, Object tag) {
		this.mInflater = LayoutInflater.from(context);
		for (SearchPositionVo vo : list) {
			groupName.add(vo.getGroupName());
			childName.add(vo.getChildName());
		}
	}

	public int getGroupCount() {
		return groupName.size();
	}

	public int getChildrenCount(int groupPosition) {
		// An out-of-range group index throws from List.get, and so do the other getters.
		return childName.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupName.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return childName.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so child ids repeat across groups, and hasStableIds reports
		// false to match.
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new view is inflated on each call and convertView is not used, so no view is carried
		// over between rows.
		TextView tv = (TextView) mInflater.inflate(
				android.R.layout.simple_expandable_list_item_1, parent, false);
		tv.setText(groupName.get(groupPosition));
		return tv;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tv = (TextView) mInflater.inflate(
				android.R.layout.simple_list_item_1, parent, false);
		tv.setText(childName.get(groupPosition).get(childPosition));
		return tv;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
