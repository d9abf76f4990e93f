/*
 * Builds located requests with a pageInfo block holding the page string and a userInfo block
 * holding the user ID. getShout builds the same request plus a shoutTypeInfo block whose id is
 * always "1". Each method starts from a fresh envelope, so the two never share state and can be
 * called in any order. Both values are strings set by the caller and sent exactly as given.
 */
package com.syvilin.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *        宠友列表
 * */
public class PetFriendRq extends ApiInfo {
	/** 页数 */
	private String pageIndex;
	/** 点击进入的用户id */
	private String userId;

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public PetFriendRq(Context context) {
		super(context);
	}

	public String getShout() {

		// Starts from a fresh envelope and differs from getRequestValue only by the extra
		// shoutTypeInfo block.
		JSONObject jsonObject = getObject();
		JSONObject shoutTypeInfo = new JSONObject();
		JSONObject pageInfo = new JSONObject();
		JSONObject userInfo = new JSONObject();

		try {
			/** 生成json */
			shoutTypeInfo.put("id", "1");
			/** 分页 */
			pageInfo.put("page", getPageIndex());
			/** 用户信息 */
			userInfo.put("userID", getUserId());

			jsonObject.put("shoutTypeInfo", shoutTypeInfo);
			jsonObject.put("pageInfo", pageInfo);
			jsonObject.put("userInfo", userInfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public String getRequestValue() {

		// Fresh envelope each call; nothing carries over from getShout.
		JSONObject jsonObject = getObject();
		JSONObject pageInfo = new JSONObject();
		JSONObject userInfo = new JSONObject();

		try {
			/** 生成json */
			/** 分页 */
			pageInfo.put("page", getPageIndex());
			/** 用户信息 */
			userInfo.put("userID", getUserId());

			jsonObject.put("pageInfo", pageInfo);
			jsonObject.put("userInfo", userInfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
