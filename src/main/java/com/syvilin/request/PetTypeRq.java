/*
 * Builds located requests for pet types, sharing one stored object between its two methods.
 * getRequestValue always rebuilds that object and adds mobileInfo.selType 1. getChildPet reuses
 * the stored object and adds sortInfo.sortID, so after getRequestValue it carries both blocks.
 */
package com.syvilin.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取宠物品种
 */
public class PetTypeRq extends ApiInfo {

	public PetTypeRq(Context context) {
		super(context);
	}

	/**
	 * Shared by both methods; a later getRequestValue replaces it and drops any sortInfo.
	 */
	private JSONObject object;

	@Override
	public String getRequestValue() {
		object = getObject();
		JSONObject mobileInfo = new JSONObject();
		try {
			mobileInfo.put("selType", "1");
			object.put("mobileInfo", mobileInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	public String getChildPet(String childId) {
		JSONObject sortInfo = new JSONObject();
		// Called before getRequestValue, the object has no mobileInfo block.
		if (object == null)
			object = getObject();
		try {
			sortInfo.put("sortID", childId);
			// Repeated calls overwrite sortID, so only the latest child ID is sent.
			object.put("sortInfo", sortInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
