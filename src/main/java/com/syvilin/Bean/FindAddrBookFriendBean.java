/*
 * Plain holder of eight string fields. Each getter and setter reads or stores its field as is,
 * with no validation or conversion, and every field starts null.
 */
package com.syvilin.Bean;

/***
 *
 * 通讯录添加朋友
 */
public class FindAddrBookFriendBean {

	/**
	 * Every field, id included, stays a String; none is parsed or checked here.
	 */
	private String id;
	private String petName;
	private String petStype;
	private String petImage;
	private String userName;
	private String useImage;
	private String lookName;
	private String petStatu;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPetName() {
		return petName;
	}
	public void setPetName(String petName) {
		this.petName = petName;
	}
	public String getPetStype() {
		return petStype;
	}
	public void setPetStype(String petStype) {
		this.petStype = petStype;
	}
	public String getPetImage() {
		return petImage;
	}
	public void setPetImage(String petImage) {
		this.petImage = petImage;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUseImage() {
		return useImage;
	}
	public void setUseImage(String useImage) {
		this.useImage = useImage;
	}
	public String getLookName() {
		return lookName;
	}
	public void setLookName(String lookName) {
		this.lookName = lookName;
	}
	/**
	 * Returns whatever was last set, or null if nothing was.
	 */
	public String getPetStatu() {
		return petStatu;
	}
	public void setPetStatu(String petStatu) {
		this.petStatu = petStatu;
	}
	
	
}
