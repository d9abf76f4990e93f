package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 我的信息----积分集合
 */
public class IntegralBean {

	/**
	 * Points and level are strings, so numeric use needs parsing. myPointsList starts empty, not
	 * null, until the setter replaces it.
	 */
	private String myPoints;
	private String myLevel;
	private List<IntegralBea> myPointsList = new ArrayList<IntegralBea>();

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

	public List<IntegralBea> getMyPointsList() {
		return myPointsList;
	}

	public void setMyPointsList(List<IntegralBea> myPointsList) {
		this.myPointsList = myPointsList;
	}

}
