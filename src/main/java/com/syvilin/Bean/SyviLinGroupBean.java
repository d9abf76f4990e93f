/*
 * Holds four string fields and a list of strings, each with a getter and setter that store the
 * value as given; petGroups starts as an empty list rather than null.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

/***
 * 创建多人对话
 */
public class SyviLinGroupBean {

	private String regionName;
	private String petGroupsType;
	private String lastLocation;
	private String isNeedLocation;
	private List<String> petGroups = new ArrayList<String>();

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getPetGroupsType() {
		return petGroupsType;
	}

	public void setPetGroupsType(String petGroupsType) {
		this.petGroupsType = petGroupsType;
	}

	public String getLastLocation() {
		return lastLocation;
	}

	public void setLastLocation(String lastLocation) {
		this.lastLocation = lastLocation;
	}

	public String getIsNeedLocation() {
		return isNeedLocation;
	}

	/**
	 * isNeedLocation is a String, not a boolean, so its meaning depends on the text callers put in
	 * it.
	 */
	public void setIsNeedLocation(String isNeedLocation) {
		this.isNeedLocation = isNeedLocation;
	}

	public List<String> getPetGroups() {
		return petGroups;
	}

	public void setPetGroups(List<String> petGroups) {
		this.petGroups = petGroups;
	}


}
