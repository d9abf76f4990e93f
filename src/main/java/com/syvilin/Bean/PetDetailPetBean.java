/*
 * Holds, as a plain mutable data holder, one user's profile together with one pet's details and
 * related lists for a detail view. Every scalar value is stored as an unvalidated String,
 * including ages, birthdays, sexes and the star value, so any parsing or formatting happens in the
 * code that fills or reads the bean. Each field has a getter and setter that read or assign it
 * directly, with no other logic and no required call order.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

public class PetDetailPetBean {

	/**
	 * The user fields run from here to the user image list, interleaved with the pet fields; no
	 * field links a pet to its user except both sitting in this same bean.
	 */
	private String userId;
	private String userName;
	private String userImageUrl;
	private String userLocation;
	private String userLastLogin;
	private String userSign;
	private String petID;
	private String petName;
	private String petImageUrl;
	/**
	 * Unlike the two lists below, this one has no initializer, so it is null until set and callers
	 * should check before iterating.
	 */
	private List<String> petImageList;
	/**
	 * Starts as an empty ArrayList, so the getter returns a non-null, empty list until a setter
	 * replaces it.
	 */
	private List<OtherPetListInfoBean> otherPetsListInfo = new ArrayList<OtherPetListInfoBean>();
	private List<PetDeatilGroupBean> groupList = new ArrayList<PetDeatilGroupBean>();
	private String userSex;
	private String userBirthday;
	private String petType;
	private String petSubName;
	private String petSubType;
	private String petFavorite;// 选择的常用用品+
	private String userDescription;
	private String petSite;
	private String petSex;// 对方的性别
	/**
	 * Birthday and age are separate strings; nothing here derives one from the other, so they can
	 * disagree if only one is set.
	 */
	private String petBirthday;
	private String petAge;// 宠物的年龄
	private String petNickName;
	/**
	 * Null until set, like the pet image list above.
	 */
	private List<String> userImageListInfo;
	/**
	 * The four wanted-type values are fixed, numbered slots rather than a list; any of them may
	 * stay null, and no order or uniqueness among them is enforced.
	 */
	private String petWantedType;
	private String petWantedType2;
	private String petWantedType3;
	private String petWantedType4;
	private String userStar;
	
		/**
		 * Returns the stored list itself, so a caller adding or removing items changes this bean's
		 * state directly.
		 */
		public List<String> getUserImageListInfo() {
		return userImageListInfo;
	}

	public void setUserImageListInfo(List<String> userImageListInfo) {
		this.userImageListInfo = userImageListInfo;
	}

	public String getUserStar() {
		return userStar;
	}

	public void setUserStar(String userStar) {
		this.userStar = userStar;
	}

	public String getPetID() {
		return petID;
	}

	public void setPetID(String petID) {
		this.petID = petID;
	}

	public String getPetName() {
		return petName;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}

	public String getPetImageUrl() {
		return petImageUrl;
	}

	public void setPetImageUrl(String petImageUrl) {
		this.petImageUrl = petImageUrl;
	}

	public List<String> getPetImageList() {
		return petImageList;
	}

	public void setPetImageList(List<String> petImageList) {
		this.petImageList = petImageList;
	}

	/**
	 * Same reference behavior as the other list getters: edits to the returned list are edits to
	 * the bean.
	 */
	public List<OtherPetListInfoBean> getOtherPetsListInfo() {
		return otherPetsListInfo;
	}

	/**
	 * Assigns the given list as is; passing null replaces the initial empty list, and the getter
	 * then returns null.
	 */
	public void setOtherPetsListInfo(
			List<OtherPetListInfoBean> otherPetsListInfo) {
		this.otherPetsListInfo = otherPetsListInfo;
	}

	public List<PetDeatilGroupBean> getGroupList() {
		return groupList;
	}

	/**
	 * Like the other list setters, this drops the default empty list, so a null argument leaves
	 * the group list null.
	 */
	public void setGroupList(List<PetDeatilGroupBean> groupList) {
		this.groupList = groupList;
	}

	public String getPetSex() {
		return petSex;
	}

	public void setPetSex(String petSex) {
		this.petSex = petSex;
	}

	public String getPetAge() {
		return petAge;
	}

	public void setPetAge(String petAge) {
		this.petAge = petAge;
	}

	public String getPetNickName() {
		return petNickName;
	}

	public void setPetNickName(String petNickName) {
		this.petNickName = petNickName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}

	public String getUserLastLogin() {
		return userLastLogin;
	}

	public void setUserLastLogin(String userLastLogin) {
		this.userLastLogin = userLastLogin;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserBirthday() {
		return userBirthday;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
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

	public String getPetFavorite() {
		return petFavorite;
	}

	public void setPetFavorite(String petFavorite) {
		this.petFavorite = petFavorite;
	}

	public String getUserDescription() {
		return userDescription;
	}

	public void setUserDescription(String userDescription) {
		this.userDescription = userDescription;
	}

	public String getPetSite() {
		return petSite;
	}

	public void setPetSite(String petSite) {
		this.petSite = petSite;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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
	 * Each wanted-type getter returns null until its setter has been called.
	 */
	public String getPetWantedType() {
		return petWantedType;
	}

	public void setPetWantedType(String petWantedType) {
		this.petWantedType = petWantedType;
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

	public String getPetWantedType4() {
		return petWantedType4;
	}

	public void setPetWantedType4(String petWantedType4) {
		this.petWantedType4 = petWantedType4;
	}

}
