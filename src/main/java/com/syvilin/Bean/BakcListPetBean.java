/*
 * Holds only String fields with getters and no setters, so once Gson fills a card, other code can
 * only read it. Every value, ages and flags included, stays as the text the reply carried, and a
 * missing key leaves its field null. The four wanted-type fields are separate keys rather than a
 * list, so each must be read on its own.
 */
package com.syvilin.Bean;

/**
 * One pet card of a friends / follows / fans / blacklist / search reply (BakcListBean.petList)
 * or a shake reply; Gson fills the fields by JSON key.
 */
public class BakcListPetBean {

	/**
	 * IDs are text; compare them with equals, not ==.
	 */
	private String petID;
	private String userid;
	private String userName;
	private String petName;
	private String subName;
	private String petType;
	private String petSex;
	/**
	 * petAge is text and must be parsed before any arithmetic.
	 */
	private String petAge;
	private String petImageUrl;
	private String userImageUrl;
	private String userSex;
	private String userSign;
	private String userBirthday;
	private String userStar;
	private String userLastLogin;
	/**
	 * isMember is a string flag, not a boolean; test its text.
	 */
	private String isMember;
	private String petWantedType;
	private String petWantedType2;
	private String petWantedType3;
	private String petWantedType4;

	public String getPetID() {
		return petID;
	}
	public String getUserid() {
		return userid;
	}
	public String getUserName() {
		return userName;
	}
	public String getPetName() {
		return petName;
	}
	public String getSubName() {
		return subName;
	}
	public String getPetType() {
		return petType;
	}
	public String getPetSex() {
		return petSex;
	}
	public String getPetAge() {
		return petAge;
	}
	public String getPetImageUrl() {
		return petImageUrl;
	}
	public String getUserImageUrl() {
		return userImageUrl;
	}
	public String getUserSex() {
		return userSex;
	}
	public String getUserSign() {
		return userSign;
	}
	public String getUserBirthday() {
		return userBirthday;
	}
	public String getUserStar() {
		return userStar;
	}
	public String getUserLastLogin() {
		return userLastLogin;
	}
	public String getIsMember() {
		return isMember;
	}
	public String getPetWantedType() {
		return petWantedType;
	}
	public String getPetWantedType2() {
		return petWantedType2;
	}
	public String getPetWantedType3() {
		return petWantedType3;
	}
	public String getPetWantedType4() {
		return petWantedType4;
	}
}
