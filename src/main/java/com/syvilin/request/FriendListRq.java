/*
 * Builds a located request for a friend list that carries petInfo.petOwnerID only when search is
 * non-empty. Each call starts from a fresh base envelope.
 */
package com.syvilin.request;

import android.content.Context;

import com.seldanix.tool._Tool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  朋友列表
 * */
public class FriendListRq extends ApiInfo {
	public FriendListRq(Context context) {
		super(context);
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	/*** petinfo 中的 petOwnerID */
	private String search;

	@Override
	public String getRequestValue() {
		JSONObject object = getObject();
		// Without a search value only the base envelope is sent.
		if (!_Tool.isNull(search)) {
			try {
				JSONObject petInfo = new JSONObject();
				petInfo.put("petOwnerID", getSearch());
				object.put("petInfo", petInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object.toString();
	}
}
