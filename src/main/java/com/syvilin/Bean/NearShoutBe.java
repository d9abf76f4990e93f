package com.syvilin.Bean;

/**
 * One attachment of a shout (NearShoutBea.newsImageList); Gson fills it by JSON key.
 */
public class NearShoutBe {

	private String url;

	public String getUrl() {
		return url;
	}
}
