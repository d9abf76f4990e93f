/*
 * Builds a located request with a userInfo block holding blockUserID and, only when non-empty, a
 * comment taken from conent. Each call starts from a fresh envelope.
 */
package com.syvilin.request;

import android.content.Context;

import com.seldanix.tool._Tool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *         拉入黑名单
 * */
public class PullBackRq extends ApiInfo {
	private String conent;
	/** 要加入黑名单的id */
	private String blockUserID;

	public String getConent() {
		return conent;
	}

	public void setConent(String conent) {
		this.conent = conent;
	}

	public String getBlockUserID() {
		return blockUserID;
	}

	public void setBlockUserID(String blockUserID) {
		this.blockUserID = blockUserID;
	}

	public PullBackRq(Context context) {
		super(context);
	}

	@Override
	public String getRequestValue() {
		JSONObject object = getObject();
		JSONObject userInfo = new JSONObject();

		try {
			// Put unconditionally; a null ID makes Android's put drop the key instead of failing.
			userInfo.put("blockUserID", getBlockUserID());
			// The field conent is sent under the name comment.
			if (!_Tool.isNull(conent))
				userInfo.put("comment", getConent());
			object.put("userInfo", userInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
