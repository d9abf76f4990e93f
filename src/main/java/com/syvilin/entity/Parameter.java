/*
 * Holds one network request parameter as a plain pair of a request key and its text value, set and
 * read through getters and setters.
 */
package com.syvilin.entity;

/**
 * 网络请求参数实体类
 */
public class Parameter {
	/**
	 * 请求的key
	 */
	private String requestHttpKey;
	/**
	 * 请求的内容
	 */
	private String value;

	public String getRequestHttpKey() {
		return requestHttpKey;
	}
	public void setRequestHttpKey(String requestHttpKey) {
		this.requestHttpKey = requestHttpKey;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

}
