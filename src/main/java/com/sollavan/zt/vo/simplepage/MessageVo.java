/*
 * Holds one group, an id and a name, plus two lists of child ids and child names; toString prints
 * all four. Nothing here checks that the two lists match in length or order.
 */
package com.sollavan.zt.vo.simplepage;

import java.util.ArrayList;

public class MessageVo {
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
	 * The setter keeps the caller's list itself, so later changes to that list show through
	 * getChildId.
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
	@Override
	public String toString() {
		return "MessageVo [groupId=" + groupId + ", groupName=" + groupName
				+ ", childId=" + childId + ", childName=" + childName + "]";
	}
	
}
