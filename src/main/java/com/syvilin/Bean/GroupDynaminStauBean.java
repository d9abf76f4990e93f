/*
 * A mutable holder filled through setters, with every field a string. Only six fields have
 * getters; id, isOk, petImage, petStypeImage, userImage and distance can be set but have no getter
 * here.
 */
package com.syvilin.Bean;

/**
 * Sample row of the group activity list built by GroupInfoActivity.
 */
public class GroupDynaminStauBean {

	private String id;
	private String groupName;
	private String groupPrompt;
	private String isOk;
	private String petImage;
	private String petName;
	private String petStype;
	private String petStypeImage;
	/**
	 * The uerName spelling is shared by setUerName and getUerName, so callers must use those exact
	 * names.
	 */
	private String uerName;
	private String userImage;
	private String time;
	private String distance;

	public void setId(String id) {
		this.id = id;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setGroupPrompt(String groupPrompt) {
		this.groupPrompt = groupPrompt;
	}
	public void setIsOk(String isOk) {
		this.isOk = isOk;
	}
	public void setPetImage(String petImage) {
		this.petImage = petImage;
	}
	public void setPetName(String petName) {
		this.petName = petName;
	}
	public void setPetStype(String petStype) {
		this.petStype = petStype;
	}
	public void setPetStypeImage(String petStypeImage) {
		this.petStypeImage = petStypeImage;
	}
	public void setUerName(String uerName) {
		this.uerName = uerName;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getGroupName() {
		return groupName;
	}
	public String getGroupPrompt() {
		return groupPrompt;
	}
	public String getPetName() {
		return petName;
	}
	public String getPetStype() {
		return petStype;
	}
	public String getUerName() {
		return uerName;
	}
	public String getTime() {
		return time;
	}
}
