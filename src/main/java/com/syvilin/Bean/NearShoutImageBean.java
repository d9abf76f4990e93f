/*
 * Holds one image address as a read-only string, null when the key is missing.
 */
package com.syvilin.Bean;

/**
 * One attachment of a shout (NearShoutItemBean.newsImageList); Gson fills it by JSON key.
 */
public class NearShoutImageBean {

	private String url;

	public String getUrl() {
		return url;
	}
}
