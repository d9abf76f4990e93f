/*
 * Three read-only strings; points stays text and needs parsing before summing.
 */
package com.syvilin.Bean;

/**
 * One points record (IntegralBean.myPointsList); Gson fills the fields by JSON key.
 */
public class IntegralRecordBean {

	private String content;
	private String time;
	private String points;

	public String getContent() {
		return content;
	}
	public String getTime() {
		return time;
	}
	public String getPoints() {
		return points;
	}
}
