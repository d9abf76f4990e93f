package com.syvilin.httprequset;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * Every callback carries the tag, so one listener can serve several requests.
 */
public interface HttpRequestInterfer {

	/**
	 * 请求开始 所做的工作 对话框，等
	 * 
	 * @param tag
	 */
	void onTaskRequestStart(int tag);

	/**
	 * 对返回的数据做出处理
	 * 
	 * @param tag
	 * @param json
	 *            响应的数据
	 */
	void onTaskRequestSuccess(int tag, JSONObject json);

	/**
	 * 请求失败 ，做出未来得及处理的工作
	 * 
	 * @param tag
	 */
	void onTaskRequestFailure(int tag);

	/**
	 * 任务进行中
	 * 
	 * @param tag
	 * @param values
	 */
	void onTaskRequestProgress(int tag, Integer... values);

	/**
	 * 图片返回成功
	 * 
	 * @param tag
	 * @param bitmp
	 */
	void onTaskRequestImageSuccess(int tag, Bitmap bitmp);
}
