/*
 * Builds a located request that adds a userInfo block with focusUserID and a petInfo block with
 * petOwnerID, each only when its value is non-empty. Both blocks can appear together, and with
 * neither set only the base envelope is sent.
 */
package com.syvilin.request;

import android.content.Context;

import com.seldanix.tool._Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionRq extends ApiInfo {

	/*** userinfo 关注用户的id */
	private String focusUserID;
	/** petinfo 请求用户的id */
	private String search;

	public String getFocusUserID() {
		return focusUserID;
	}

	public void setFocusUserID(String focusUserID) {
		this.focusUserID = focusUserID;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public AttentionRq(Context context) {
		super(context);
	}

	@Override
	public String getRequestValue() {
		// A fresh envelope on every call, so setting the fields and calling again gives a new
		// request.
		JSONObject object = getObject();
		try {
			if (!_Tool.isNull(focusUserID)) {
				JSONObject userInfo = new JSONObject();
				userInfo.put("focusUserID", getFocusUserID());
				object.put("userInfo", userInfo);
			}
			if (!_Tool.isNull(search)) {
				JSONObject petInfo = new JSONObject();
				// The search field is sent under the name petOwnerID.
				petInfo.put("petOwnerID", getSearch());
				object.put("petInfo", petInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
