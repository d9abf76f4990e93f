/*
 * Holds search filters on pets and their owners and serializes them as one flat JSON object for a
 * request. Callers set the filters, then call getRequestValue, which reads each filter through its
 * getter and writes it under a fixed key. Unlike SaveEditUserDataRq, it starts from a new
 * JSONObject rather than from getObject, so nothing from the base class enters the body.
 */
package com.syvilin.request;

import android.content.Context;

import com.syvilin.ac.R;
import com.seldanix.tool._Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectionRq extends ApiInfo {
	/**
	 * These start null and stay null through their getters. Android's JSONObject.put drops null
	 * values, so an unset filter is absent from the request.
	 */
	private String petSex, petType, subType, petAge, userSex, userAge, userConstellation, lastLogin;
	/**
	 * Defaulting to "0" means all four wanted-type keys are sent even when never set.
	 */
	private String petWanty1 = "0", petWanty2 = "0", petWanty3 = "0", petWanty4 = "0";

	public SelectionRq(Context context) {
		super(context);
	}

	// Only the local parameter is replaced; the caller's field keeps its value.
	private void setString(String ss) {
		if (_Tool.isNull(ss))
			ss = context.getString(R.string.no_limit);
	}

	public String getLastLogin() {
		// The call has no effect on the result, because setString replaces only its parameter.
		// This getter and the other filter getters therefore return the stored field unchanged,
		// including null.
		setString(lastLogin);
		return lastLogin;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getPetSex() {
		setString(petSex);
		return petSex;
	}

	public void setPetSex(String petSex) {
		this.petSex = petSex;
	}

	public String getPetType() {
		setString(petType);
		return petType;
	}

	public void setPetType(String petType) {
		this.petType = petType;
	}

	public String getSubType() {
		setString(subType);
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getPetAge() {
		setString(petAge);
		return petAge;
	}

	public void setPetAge(String petAge) {
		this.petAge = petAge;
	}

	public String getUserSex() {
		setString(userSex);
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserAge() {
		setString(userAge);
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	public String getUserConstellation() {
		setString(userConstellation);
		return userConstellation;
	}

	public void setUserConstellation(String userConstellation) {
		this.userConstellation = userConstellation;
	}

	public String getPetWanty1() {
		return petWanty1;
	}

	public void setPetWanty1(String petWanty1) {
		this.petWanty1 = petWanty1;
	}

	public String getPetWanty2() {
		return petWanty2;
	}

	public void setPetWanty2(String petWanty2) {
		this.petWanty2 = petWanty2;
	}

	public String getPetWanty3() {
		return petWanty3;
	}

	public void setPetWanty3(String petWanty3) {
		this.petWanty3 = petWanty3;
	}

	public String getPetWanty4() {
		return petWanty4;
	}

	public void setPetWanty4(String petWanty4) {
		this.petWanty4 = petWanty4;
	}

	@Override
	public String getRequestValue() {
		JSONObject json = new JSONObject();
		try {
			json.put("Sex", this.getPetSex());
			json.put("Type", this.getPetType());
			json.put("subType", this.getSubType());
			json.put("petAge", this.getPetAge());
			json.put("userSex", this.getUserSex());
			json.put("userAge", this.getUserAge());
			json.put("userConstellation", this.getUserConstellation());
			json.put("lastLogin", this.getLastLogin());
			// petWanty1 goes under the unnumbered "wantedType" key, and petWanty2 to petWanty4 go
			// under "wantedType2" to "wantedType4".
			json.put("wantedType", this.getPetWanty1());
			json.put("wantedType2", this.getPetWanty2());
			json.put("wantedType3", this.getPetWanty3());
			json.put("wantedType4", this.getPetWanty4());
		} catch (JSONException e) {
			// The exception is only printed, and the partly filled object is still returned.
			e.printStackTrace();
		}
		return json.toString();
	}
}
