/*
 * Working replacement for LoonAndroid's ResponseEntity: the result of a FastHttp request (HTTP status or -1
 * when no response came, body text or null, and the InternetConfig key the request was made with).
 */
package com.android.pc.ioc.internet;

public class ResponseEntity {
	private final int status;
	private final String content;
	private final int key;

	ResponseEntity(int status, String content, int key) {
		this.status = status;
		this.content = content;
		this.key = key;
	}

	public int getStatus() {
		return status;
	}

	public String getContentAsString() {
		return content;
	}

	public int getKey() {
		return key;
	}
}
