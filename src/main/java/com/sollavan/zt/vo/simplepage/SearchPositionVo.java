/*
 * Holds one group, by id and name, together with lists of its child ids and child names.
 */
package com.sollavan.zt.vo.simplepage;

import java.util.ArrayList;

public class SearchPositionVo {
	private String groupId;
	private String groupName;
	private ArrayList<String> childId;
	private ArrayList<String> childName;
	
	
	public ArrayList<String> getChildId() {
		return childId;
	}
	public ArrayList<String> getChildName() {
		return childName;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	/**
	 * Stores the caller's list object itself, so later changes to it show through getChildId;
	 * nothing checks that it matches childName in length.
	 */
	public void setChildId(ArrayList<String> childId) {
		this.childId = childId;
	}
	public void setChildName(ArrayList<String> childName) {
		this.childName = childName;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	
}
