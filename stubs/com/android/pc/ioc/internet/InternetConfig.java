/*
 * Working replacement for LoonAndroid's InternetConfig: carries the caller's request key, which FastHttp
 * copies into the ResponseEntity.
 */
package com.android.pc.ioc.internet;

public class InternetConfig {
	private int key;

	public void setKey(int key) {
		this.key = key;
	}

	public int getKey() {
		return key;
	}
}
