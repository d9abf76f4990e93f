/*
 * Holds two string values and a list of IntegralRecordBean entries behind plain getters and
 * setters; the list starts empty rather than null.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 我的信息----积分集合
 */
public class IntegralBean {

	private String myPoints;
	private String myLevel;
	private List<IntegralRecordBean> myPointsList = new ArrayList<IntegralRecordBean>();

	public String getMyPoints() {
		return myPoints;
	}

	public void setMyPoints(String myPoints) {
		this.myPoints = myPoints;
	}

	public String getMyLevel() {
		return myLevel;
	}

	public void setMyLevel(String myLevel) {
		this.myLevel = myLevel;
	}

	public List<IntegralRecordBean> getMyPointsList() {
		return myPointsList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through the getter.
	 */
	public void setMyPointsList(List<IntegralRecordBean> myPointsList) {
		this.myPointsList = myPointsList;
	}

}
