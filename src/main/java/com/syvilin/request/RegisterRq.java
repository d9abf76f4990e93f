/*
 * Holds the fields of a registration form and turns them into the JSON body for the register
 * request. Setters fill the account, owner and pet fields in any order. getRequestValue reads them
 * all at once, hashes the password and renames fields to the server's keys: the owner fields
 * become userName, userSex and userBirthday, petstype becomes petType and petBreed becomes
 * petSubType.
 */
package com.syvilin.request;

import android.content.Context;

import com.syvilin.utils.Md5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration body: the base body plus userInfo (account, MD5 password, owner), type{type}
 * ("0" with a pet, "1" without) and, with a pet, petInfo.
 */
public class RegisterRq extends ApiInfo {
	/**
	 * Fields left null are dropped when org.json puts them, so they do not appear under userInfo
	 * or petInfo.
	 */
	private String userNum, userMail, userPwd, userId, type;
	private String owerName, owerSex, owerBirthday;
	private String petName, petSex, petstype, petBreed, petBirthday;

	public RegisterRq(Context context) {
		super(context);
	}

	public String getUserNum() {
		return userNum;
	}
	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}
	public String getUserMail() {
		return userMail;
	}
	public void setUserMail(String userMail) {
		this.userMail = userMail;
	}
	public String getUserPwd() {
		return userPwd;
	}
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setOwerName(String owerName) {
		this.owerName = owerName;
	}
	public void setOwerSex(String owerSex) {
		this.owerSex = owerSex;
	}
	public void setOwerBirthday(String owerBirthday) {
		this.owerBirthday = owerBirthday;
	}
	public void setPetName(String petName) {
		this.petName = petName;
	}
	public void setPetSex(String petSex) {
		this.petSex = petSex;
	}
	public void setPetstype(String petstype) {
		this.petstype = petstype;
	}
	public void setPetBreed(String petBreed) {
		this.petBreed = petBreed;
	}
	public void setPetBirthday(String petBirthday) {
		this.petBirthday = petBirthday;
	}

	@Override
	public String getRequestValue() {
		JSONObject json = getObject();
		try {
			JSONObject userInfo = new JSONObject();
			userInfo.put("userID", userId);
			userInfo.put("userMobilePhoneNumber", userNum);
			userInfo.put("userEmailAddress", userMail);
			// The body carries the Md5 result of userPwd, not the typed text; getUserPwd still
			// returns the typed text.
			userInfo.put("userPassword", new Md5().getMD5ofStr(userPwd));
			userInfo.put("userName", owerName);
			userInfo.put("userSex", owerSex);
			userInfo.put("userBirthday", owerBirthday);
			JSONObject typeInfo = new JSONObject();
			typeInfo.put("type", type);
			json.put("userInfo", userInfo);
			json.put("type", typeInfo);
			// Pet data is attached only for type "0"; otherwise the pet setters have no effect on
			// the body.
			if ("0".equals(type)) {
				JSONObject petInfo = new JSONObject();
				petInfo.put("petName", petName);
				petInfo.put("petSex", petSex);
				petInfo.put("petType", petstype);
				petInfo.put("petSubType", petBreed);
				petInfo.put("petBirthday", petBirthday);
				json.put("petInfo", petInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
