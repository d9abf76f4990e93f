/*
 * Builds a located request with a type, a page number and optional filters, keeping one JSON
 * object across calls. addJsonObect replaces that object with a fresh envelope plus a filtersInfo
 * block parsed from the given JSON text. getRequestValue reuses the object, building it only if
 * absent, and overwrites type and pageInfo each time. Filters therefore must be added before
 * getRequestValue, and they stay for every later page.
 */
package com.syvilin.request;

import android.content.Context;

import com.seldanix.tool._Tool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近宠友
 * */
public class NearListRq extends ApiInfo {

	/** 请求中 type 字段的值 */
	private String stype = "0";

	/** 页数 */
	private int pageIndex = 0;

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public NearListRq(Context context) {
		super(context);
	}

	/**
	 * Reused between calls, so the LBS time stays the one from when it was built.
	 */
	private JSONObject jObject;

	/** 重新生成请求对象 并加入筛选条件 */
	public void addJsonObect(String json) {
		jObject = getObject();
		try {
			// Text that is not valid JSON throws; the exception is printed and the request goes
			// out without filtersInfo.
			if (!_Tool.isNull(json))
				jObject.put("filtersInfo", new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getRequestValue() {
		if (jObject == null)
			jObject = getObject();
		try {

			/** 生成json */
			jObject.put("type", stype);

			/** 分页 */
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("page", String.valueOf(pageIndex));
			jObject.put("pageInfo", pageInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject.toString();
	}
}
