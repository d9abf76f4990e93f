/*
 * Holds eight string fields with getters and setters that store and return values unchanged;
 * fields that are never set read as null.
 */
package com.syvilin.Bean;

/***
 * 其他宠物的宠物信息
 */
public class OtherPetListInfoBean {

	/**
	 * petAge and petBirthday are kept as separate strings; nothing here derives one from the other
	 * or checks that they agree.
	 */
	private String petAge;
	private String petBirthday;
	private String petID;
	private String petImageUrl;
	private String petName;
	private String petType;
	/**
	 * petSubType and petSubName are stored separately, and this class never keeps them in step.
	 */
	private String petSubType;
	private String petSubName;
	public String getPetSubName() {
		return petSubName;
	}
	public void setPetSubName(String petSubName) {
		this.petSubName = petSubName;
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
	public String getPetImageUrl() {
		return petImageUrl;
	}
	public void setPetImageUrl(String petImageUrl) {
		this.petImageUrl = petImageUrl;
	}
	public String getPetName() {
		return petName;
	}
	public void setPetName(String petName) {
		this.petName = petName;
	}
	public String getPetType() {
		return petType;
	}
	public void setPetType(String petType) {
		this.petType = petType;
	}
	public String getPetSubType() {
		return petSubType;
	}
	public void setPetSubType(String petSubType) {
		this.petSubType = petSubType;
	}
	public String getPetAge() {
		return petAge;
	}
	public void setPetAge(String petAge) {
		this.petAge = petAge;
	}
}
