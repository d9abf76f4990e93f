/*
 * Builds the JSON request body for one page of a user's shouts.
 */
package com.syvilin.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user's news / shouts page: the base body plus pageInfo{page}, userInfo{userID} and
 * shoutTypeInfo{id: type}; with a time set (LookNewUpdateActivity), timeInfo{newTime} asks for what came after it.
 */
public class FriendEnventRq extends ApiInfo {
	private String type;
	private String userID;
	private String time;
	private int pageIndex;

	public FriendEnventRq(Context context) {
		super(context);
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Adds the paging, user and type sections to the object from getObject(). org.json drops a key
	 * whose value is null, so an unset userID or type leaves userInfo or shoutTypeInfo empty.
	 * pageIndex defaults to 0 and is sent as a string, e.g. "0".
	 */
	@Override
	public String getRequestValue() {
		JSONObject jsonObject = getObject();
		// On a JSONException, the object is returned with whatever was put into it so far.
		try {
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("page", String.valueOf(pageIndex));
			JSONObject userInfo = new JSONObject();
			userInfo.put("userID", userID);
			JSONObject shoutTypeInfo = new JSONObject();
			shoutTypeInfo.put("id", type);
			jsonObject.put("pageInfo", pageInfo);
			jsonObject.put("userInfo", userInfo);
			jsonObject.put("shoutTypeInfo", shoutTypeInfo);
			// timeInfo is added only after setTime has been called with a non-null value.
			if (time != null)
				jsonObject.put("timeInfo", new JSONObject().put("newTime", time));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
