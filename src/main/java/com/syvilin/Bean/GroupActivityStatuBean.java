/*
 * Holds fourteen string fields, each with a getter and setter that store and return the value
 * unchanged. No field is parsed or checked, so values such as petAge and userBirthday stay in
 * whatever text form the caller supplies, and any field not set reads as null.
 */
package com.syvilin.Bean;

/***
 * 用户信息和宠物信息
 */
public class GroupActivityStatuBean {
	/**
	 * Kept as a String rather than a number, so no age arithmetic or range check happens here.
	 */
	private String petAge;
	private String userImageUrl;
	private String petWantedType;
	private String petName;
	private String userSign;
	/**
	 * Also a String; no date format is enforced.
	 */
	private String userBirthday;
	/**
	 * petID and userID are independent strings; nothing in this class ties one to the other.
	 */
	private String petID;
	private String userID;
	private String petSubType;
	private String petSex;
	private String petImageUrl;
	private String petType;
	private String userSex;
	private String userName;

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}

	public String getPetAge() {
		return petAge;
	}

	public void setPetAge(String petAge) {
		this.petAge = petAge;
	}

	public String getPetWantedType() {
		return petWantedType;
	}

	public void setPetWantedType(String petWantedType) {
		this.petWantedType = petWantedType;
	}

	public String getPetName() {
		return petName;
	}

	public void setPetName(String petName) {
		this.petName = petName;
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

	public String getPetID() {
		return petID;
	}

	public void setPetID(String petID) {
		this.petID = petID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPetSubType() {
		return petSubType;
	}

	public void setPetSubType(String petSubType) {
		this.petSubType = petSubType;
	}

	public String getPetSex() {
		return petSex;
	}

	public void setPetSex(String petSex) {
		this.petSex = petSex;
	}

	public String getPetImageUrl() {
		return petImageUrl;
	}

	public void setPetImageUrl(String petImageUrl) {
		this.petImageUrl = petImageUrl;
	}

	public String getPetType() {
		return petType;
	}

	public void setPetType(String petType) {
		this.petType = petType;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Stores the reference it is given, null included.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
