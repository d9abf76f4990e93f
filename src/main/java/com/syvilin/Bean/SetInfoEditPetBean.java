/*
 * Holds one pet's editable profile as strings: id, sex, type and sub type, names, age and
 * birthday, favourite items, site, four wanted-type slots, and its extra images. Setters store
 * values unchanged and getters return them. Any format rule for these strings therefore lives in
 * the code that fills or reads them.
 */
package com.syvilin.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Editable pet details. Because this is Serializable, every field, including each list element,
 * must itself be serializable.
 */
public class SetInfoEditPetBean implements Serializable {
	/**
	 * Changing this value makes earlier serialized copies of this class unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String petID;
	private String petSex;
	/**
	 * Type and sub type are separate strings. Nothing here keeps petSubType or petSubName matching
	 * petType.
	 */
	private String petType;
	private String petSubType;
	/**
	 * petName, petNickName and petSubName are three distinct values with their own accessors.
	 * Setting one leaves the others as they were.
	 */
	private String petName;
	private String petAge;
	/**
	 * Age and birthday are kept apart. Nothing here keeps them consistent with each other.
	 */
	private String petBirthday;
	private String petFavorite;// 选择的常用用品+
	private String petNickName;// 宠物的昵称
	private String petSubName;// 宠物的具体品种名称
	/**
	 * Kept as plain text with no format checks.
	 */
	private String petSite;
	/**
	 * Four independent slots. An unset slot stays null.
	 */
	private String petWantedType;
	private String petWantedType2;
	private String petWantedType3;
	private String petWantedType4;
	/**
	 * Holds SetInfoEditImageBean entries, which are Serializable. It starts empty, so the list is not
	 * null unless set to null.
	 */
	private List<SetInfoEditImageBean> petImageList = new ArrayList<SetInfoEditImageBean>();

	public String getPetAge() {
		return petAge;
	}

	public void setPetAge(String petAge) {
		this.petAge = petAge;
	}

	public String getPetSite() {
		return petSite;
	}

	public void setPetSite(String petSite) {
		this.petSite = petSite;
	}

	public String getPetNickName() {
		return petNickName;
	}

	public void setPetNickName(String petNickName) {
		this.petNickName = petNickName;
	}

	public String getPetWantedType() {
		return petWantedType;
	}

	/**
	 * Each wanted-type slot has its own setter. Filling slot 1 does not shift any values into
	 * slots 2 to 4.
	 */
	public void setPetWantedType(String petWantedType) {
		this.petWantedType = petWantedType;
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

	public String getPetID() {
		return petID;
	}

	public void setPetID(String petID) {
		this.petID = petID;
	}

	public String getPetWantedType3() {
		return petWantedType3;
	}

	public void setPetWantedType3(String petWantedType3) {
		this.petWantedType3 = petWantedType3;
	}

	public String getPetWantedType2() {
		return petWantedType2;
	}

	public void setPetWantedType2(String petWantedType2) {
		this.petWantedType2 = petWantedType2;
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

	public String getPetType() {
		return petType;
	}

	public void setPetType(String petType) {
		this.petType = petType;
	}

	public String getPetWantedType4() {
		return petWantedType4;
	}

	public void setPetWantedType4(String petWantedType4) {
		this.petWantedType4 = petWantedType4;
	}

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

	/**
	 * Returns the live list, so images added through it belong to this bean and are serialized
	 * with it.
	 */
	public List<SetInfoEditImageBean> getPetImageList() {
		return petImageList;
	}

	/**
	 * The given list is stored as-is. If its class is not serializable, serializing this bean
	 * fails with NotSerializableException.
	 */
	public void setPetImageList(List<SetInfoEditImageBean> petImageList) {
		this.petImageList = petImageList;
	}
}
