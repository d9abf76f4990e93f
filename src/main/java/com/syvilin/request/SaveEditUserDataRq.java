/*
 * Collects a user's profile and one pet's profile as plain strings and turns them into JSON
 * request bodies. Callers fill the fields through the setters and then call a serializer.
 * getRequestValue adds nested "userInfo" and "petInfo" objects to the object obtained from
 * getObject, while getPetInfo adds only "petInfo". Nothing is validated, and each value is written
 * as it stands.
 */
package com.syvilin.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveEditUserDataRq extends ApiInfo {
	/**
	 * userID, petSite and petFavorite start as empty strings, so they are sent even when never
	 * set. The other fields start null, and Android's JSONObject.put drops a key whose value is
	 * null, so an unset petSex, for example, does not appear in petInfo.
	 */
	private String userID = "", petSex, petNickName, petType, petSite = "", petFavorite = "", petName, petSubType,
			petBirthday, petID;
	/**
	 * The wanted-type flags default to "0", so all four keys are sent with "0" unless a caller
	 * changes them.
	 */
	private String petWantedType = "0", petWantedType1 = "0", petWantedType2 = "0", petWantedType3 = "0";
	/**
	 * These start null, so any left unset are omitted from userInfo.
	 */
	private String userSex, userSign, userBirthday, userName, userDescription;
	public SaveEditUserDataRq(Context context) {
		super(context);
	}

	public String getUserDescription() {
		return userDescription;
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public String getPetWantedType1() {
		return petWantedType1;
	}

	public void setPetWantedType1(String petWantedType1) {
		this.petWantedType1 = petWantedType1;
	}

	public String getPetWantedType2() {
		return petWantedType2;
	}

	public void setPetWantedType2(String petWantedType2) {
		this.petWantedType2 = petWantedType2;
	}

	public String getPetWantedType3() {
		return petWantedType3;
	}

	public void setPetWantedType3(String petWantedType3) {
		this.petWantedType3 = petWantedType3;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public String getUserBirthday() {
		return userBirthday;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPetSex() {
		return petSex;
	}

	public void setPetSex(String petSex) {
		this.petSex = petSex;
	}

	public String getPetNickName() {
		return petNickName;
	}

	public void setPetNickName(String petNickName) {
		this.petNickName = petNickName;
	}

	public String getPetType() {
		return petType;
	}

	public void setPetType(String petType) {
		this.petType = petType;
	}

	public String getPetSite() {
		return petSite;
	}

	public void setPetSite(String petSite) {
		this.petSite = petSite;
	}

	public String getPetFavorite() {
		return petFavorite;
	}

	public void setPetFavorite(String petFavorite) {
		this.petFavorite = petFavorite;
	}

	public String getPetName() {
		return petName;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}

	public String getPetWantedType() {
		return petWantedType;
	}

	public void setPetWantedType(String petWantedType) {
		this.petWantedType = petWantedType;
	}

	public String getPetSubType() {
		return petSubType;
	}

	public void setPetSubType(String petSubType) {
		this.petSubType = petSubType;
	}

	public String getPetBirthday() {
		return petBirthday;
	}

	public void setPetBirthday(String petBirthday) {
		this.petBirthday = petBirthday;
	}

	public String getPetID() {
		return petID;
	}

	public void setPetID(String petID) {
		this.petID = petID;
	}

	@Override
	public String getRequestValue() {
		// Both nested objects are filled first and attached last, so a put failing inside either
		// of them leaves the returned string without userInfo and petInfo.
		JSONObject json = getObject();
		try {
			JSONObject userInfo = new JSONObject();
			userInfo.put("userSex", getUserSex());
			userInfo.put("userSign", getUserSign());
			userInfo.put("userBirthday", getUserBirthday());
			userInfo.put("userID", getUserID());
			userInfo.put("userName", getUserName());
			userInfo.put("userDescription", getUserDescription());

			JSONObject petInfo = new JSONObject();
			petInfo.put("petSex", getPetSex());
			petInfo.put("petNickName", getPetNickName());
			petInfo.put("petType", getPetType());
			petInfo.put("petSite", getPetSite());
			petInfo.put("petFavorite", getPetFavorite());
			petInfo.put("petName", getPetName());
			petInfo.put("petWantedType", getPetWantedType());
			// Field and key numbers are offset by one: petWantedType1 goes to "petWantedType2", 2
			// to "petWantedType3", and 3 to "petWantedType4", while petWantedType takes the
			// unnumbered key.
			petInfo.put("petWantedType2", getPetWantedType1());
			petInfo.put("petWantedType3", getPetWantedType2());
			petInfo.put("petWantedType4", getPetWantedType3());
			petInfo.put("petSubType", getPetSubType());
			petInfo.put("petBirthday", getPetBirthday());
			petInfo.put("petID", getPetID());

			json.put("userInfo", userInfo);
			json.put("petInfo", petInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Writes the same thirteen pet keys with the same offset numbering as getRequestValue, so a
	 * change to the pet keys must be made in both methods.
	 */
	public String getPetInfo() {
		JSONObject json = getObject();
		JSONObject petInfo = new JSONObject();
		try {
			petInfo.put("petSex", getPetSex());
			petInfo.put("petNickName", getPetNickName());
			petInfo.put("petType", getPetType());
			petInfo.put("petSite", getPetSite());
			petInfo.put("petFavorite", getPetFavorite());
			petInfo.put("petName", getPetName());
			petInfo.put("petWantedType", getPetWantedType());
			petInfo.put("petWantedType2", getPetWantedType1());
			petInfo.put("petWantedType3", getPetWantedType2());
			petInfo.put("petWantedType4", getPetWantedType3());
			petInfo.put("petSubType", getPetSubType());
			petInfo.put("petBirthday", getPetBirthday());
			petInfo.put("petID", getPetID());
			json.put("petInfo", petInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
