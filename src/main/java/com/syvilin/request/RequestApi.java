/*
 * General request builder that keeps one JSON object for all its methods. Whichever method runs
 * first creates the object, with location data or without it, and later calls add to that same
 * object. The addJsonObject overloads attach caller-built blocks or plain strings under any key.
 */
package com.syvilin.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 此类是通用的 请求api添加  外部直接调用  或者 获取数据实体后调用
 *   */
public class RequestApi extends ApiInfo {

	public RequestApi(Context context) {
		super(context);
	}

	/**
	 * Created once and then shared, so the first builder call decides whether LBSInfo is present;
	 * for example, getNoLoctionJson first makes a later getRequestValue also return the version
	 * without location.
	 */
	private JSONObject jsonObject;

	public String getNoLoctionJson() {
		if (jsonObject == null)
			jsonObject = getNoLoctionJsonObject();
		return jsonObject.toString();
	}

	@Override
	public String getRequestValue() {
		if (jsonObject == null)
			jsonObject = getObject();
		return jsonObject.toString();
	}

	/** 添加平台type */
	public String getAndroidValue() {
		if (jsonObject == null)
			jsonObject = getObject();
		JSONObject mobileInfo = new JSONObject();
		try {
			mobileInfo.put("platform", "1");
			// The platformInfo block stays in the shared object, so later getRequestValue calls
			// include it too.
			jsonObject.put("platformInfo", mobileInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public void addJsonObject(String key, JSONObject jObject) {
		if (jsonObject == null)
			jsonObject = getObject();
		try {
			// Putting under an existing key replaces the earlier value.
			jsonObject.put(key, jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void addJsonObject(String key, String value){
		if (jsonObject == null)
			jsonObject = getObject();
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
