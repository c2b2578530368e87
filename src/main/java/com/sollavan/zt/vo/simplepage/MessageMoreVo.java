/*
 * Holds one news row: its id, its title, the list-wide total count, and the column id needed to
 * request further pages. Every field is a string that starts empty.
 */
package com.sollavan.zt.vo.simplepage;

/**
 * 某一栏目下资讯的一行。groupId 是栏目的ID，翻页时再用它请求下一页。
 */
public class MessageMoreVo {
	private String id = "";//资讯ID
	private String title = "";//标题
	private String totalCount = "";//总条数
	private String groupId = "";//栏目ID
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
