/*
 * Builds the common JSON envelope that request subclasses extend. Every envelope has an apiInfo
 * block with the fixed version and app name, and a cellsInfo block with the saved user ID, UUID,
 * IMEI, IMSI and phonePlatform 1. getObject also adds an LBSInfo block with the current time and
 * the saved coordinates. Subclasses call one of the builders, add their own blocks, and return the
 * text from getRequestValue. Device identifiers are read once and cached in static fields shared
 * by every instance.
 */
package com.syvilin.request;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.syvilin.utils.SaveData;
import com.seldanix.tool._L;
import com.seldanix.tool._T;
import com.seldanix.tool._Tool;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 *  
 *  此类是通用的 请求api添加  外部直接调用  或者 获取数据实体后调用
 */
public abstract class ApiInfo {
	private String version = "1";
	private String appName = "SyviLin";
	protected Context context;

	public ApiInfo(Context context) {
		this.context = context;
	}

	/** 为内部作为app启动时没有定位 */
	protected JSONObject getNoLoctionJsonObject() {
		// With a null context the result stays an empty object with no blocks.
		JSONObject jObject = new JSONObject();
		if (context == null) {
			_L.e("ApiInfo---null");
		} else {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("version", version);
				jsonObject.put("appName", appName);
				JSONObject cellsInfo = new JSONObject();
				cellsInfo.put("userID", SaveData.getUserId(context));
				cellsInfo.put("UUID", getUuid());
				cellsInfo.put("IMEI", getImei());
				cellsInfo.put("IMSI", getImsi());
				cellsInfo.put("phonePlatform", "1");
				/** 生成json */
				jObject.put("apiInfo", jsonObject);// end ApiInfo
				jObject.put("cellsInfo", cellsInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jObject;
	}

	/**
	 * 获取需要定位 并且有用户信息的json对象
	 */
	protected JSONObject getObject() {
		// Each call builds a new object, so lbsTime reflects the moment of the call, not of
		// construction.
		JSONObject jObject = new JSONObject();
		if (context == null) {
			_T.show(context, "ApiInfo---null");
		} else {
			try {

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("version", version);
				jsonObject.put("appName", appName);
				JSONObject lBSInfo = new JSONObject();
				lBSInfo.put("lbsTime", _Tool.getCuurTime());
				lBSInfo.put("longitude", SaveData.getLon(context));
				lBSInfo.put("latitude", SaveData.getLat(context));
				JSONObject cellsInfo = new JSONObject();
				cellsInfo.put("userID", SaveData.getUserId(context));
				cellsInfo.put("UUID", getUuid());
				cellsInfo.put("IMEI", getImei());
				cellsInfo.put("IMSI", getImsi());
				cellsInfo.put("phonePlatform", "1");
				/** 生成json */
				jObject.put("apiInfo", jsonObject);// end ApiInfo
				jObject.put("LBSInfo", lBSInfo);
				jObject.put("cellsInfo", cellsInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return jObject;
	}

	/** 获得json字符串 */
	public abstract String getRequestValue();

	/**
	 * Static caches outlive any single request, so IMEI, IMSI and UUID are looked up once per
	 * process and reused by every subclass.
	 */
	private static String imei;
	private static String imsi;
	/** uuid */
	private static String uuid;

	private String getImei() {
		// The TelephonyManager is fetched lazily per instance and shared by getImei and getImsi.
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		// The lookup is repeated only while the cached value is empty, so an empty result is
		// retried on the next request.
		if (_Tool.isNull(imei))
			imei = telephonyManager.getDeviceId();
		return imei;
	}

	private String getImsi() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		if (_Tool.isNull(imsi))
			imsi = telephonyManager.getSubscriberId();
		return imsi;
	}

	private TelephonyManager telephonyManager;

	/**
	 * Reads the UUID saved by SaveData and caches it like the device identifiers.
	 */
	private String getUuid() {
		if (_Tool.isNull(uuid))
			uuid = SaveData.getUuid(context);
		return uuid;
	}

}
