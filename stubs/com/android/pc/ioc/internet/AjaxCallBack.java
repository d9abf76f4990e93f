/*
 * Working replacement for LoonAndroid's AjaxCallBack: receives a FastHttp response on the main thread
 * unless stop() returns true.
 */
package com.android.pc.ioc.internet;

public interface AjaxCallBack {
	void callBack(ResponseEntity response);

	boolean stop();
}
