/*
 * Builds a located request with a pageInfo block and a userInfo block that filters either by owner
 * or by sex. A non-empty search wins: ownerID is sent and sex is left out. Otherwise sex is sent.
 */
package com.syvilin.request;

import android.content.Context;

import com.seldanix.tool._Tool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据限制条件 查询 我的宠物朋友
 * */
public class BudPetRq extends ApiInfo {

	/*** userinfo中的 ownerID */
	private String search;
	/** 性别 */
	private String sex;

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Unset, this is 0, which is sent as page "0".
	 */
	private int pageIndex;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public BudPetRq(Context context) {
		super(context);
	}

	@Override
	public String getRequestValue() {

		// Built fresh per call, so changing pageIndex and calling again gives the next page with a
		// new timestamp.
		JSONObject jObject = getObject();
		JSONObject pageInfo = new JSONObject();
		JSONObject userInfo = new JSONObject();

		try {
			/** 生成json */

			/** 分页 */
			pageInfo.put("page", String.valueOf(pageIndex));

			/** 用户信息 */

			if (!_Tool.isNull(search))
				userInfo.put("ownerID", getSearch());
			else
				userInfo.put("sex", getSex());

			jObject.put("pageInfo", pageInfo);
			jObject.put("userInfo", userInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject.toString();
	}

}
