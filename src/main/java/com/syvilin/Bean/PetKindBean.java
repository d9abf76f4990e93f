/*
 * Builds the list of pet types from a reply. Each element of its sortList array becomes one bean,
 * with sortID and sortName copied in array order.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pet type (sortID, sortName) from a sortList reply.
 */
public class PetKindBean {

	private String sortID;
	private String sortName;

	public String getSortID() {
		return sortID;
	}
	public String getSortName() {
		return sortName;
	}

	/**
	 * Throws JSONException when sortList or either key in an element is missing. An empty array
	 * yields an empty list.
	 */
	public static List<PetKindBean> getPetKindsList(JSONObject json) throws JSONException {
		List<PetKindBean> list = new ArrayList<PetKindBean>();
		JSONArray array = json.getJSONArray("sortList");
		for (int i = 0; i < array.length(); i++) {
			PetKindBean bean = new PetKindBean();
			bean.sortID = array.getJSONObject(i).getString("sortID");
			bean.sortName = array.getJSONObject(i).getString("sortName");
			list.add(bean);
		}
		return list;
	}
}
