/*
 * Holds one area group, an id and a name, with two lists of child ids and child names, all null
 * until set. Nothing ties the two lists together, so an id and its name must share an index by the
 * caller's own care.
 */
package com.sollavan.zt.vo.simplepage;

import java.util.ArrayList;

public class SearchAreaVo {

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
