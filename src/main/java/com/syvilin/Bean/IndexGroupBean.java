/*
 * Read-only strings with no setters. groupSize and groupRank are text, so numeric use needs
 * parsing and must allow for null.
 */
package com.syvilin.Bean;

/**
 * One of my groups (data[0].myGroupLists[]); Gson fills the fields by JSON key.
 */
public class IndexGroupBean {

	private String groupID;
	private String groupName;
	private String groupImageUrl;
	private String groupSize;
	private String groupDescription;
	private String groupRank;
	private String groupType;
	private String groupSortname;

	public String getGroupID() {
		return groupID;
	}
	public String getGroupName() {
		return groupName;
	}
	public String getGroupImageUrl() {
		return groupImageUrl;
	}
	public String getGroupSize() {
		return groupSize;
	}
	public String getGroupDescription() {
		return groupDescription;
	}
	public String getGroupRank() {
		return groupRank;
	}
	public String getGroupType() {
		return groupType;
	}
	public String getGroupSortname() {
		return groupSortname;
	}
}
