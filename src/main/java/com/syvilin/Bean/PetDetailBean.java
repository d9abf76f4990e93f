/*
 * Gathers string fields, a list of PetDetailPetBean and three nested beans (PetNewsInfoBean,
 * PetDeailShouBean and PetDeatilVieoBean) behind plain getters and setters. Only petList has a
 * default, an empty list. The nested beans and all strings start null, so callers must check them
 * before reading their members. hasFocus, hasFriend, hasFocused, hasBlock and isMember are strings
 * rather than booleans, so callers compare text instead of testing a flag.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

/***
 * 宠物信息
 */
public class PetDetailBean {

	private String api_name;
	/**
	 * The field is named UUID in capitals, and the parameter uUID does not shadow it, so setUUID
	 * assigns it without this.
	 */
	private String UUID;
	private String version;
	private String userID;
	private List<PetDetailPetBean> petList = new ArrayList<PetDetailPetBean>();
	/**
	 * hasFocus and hasFocused are distinct fields with their own accessors; setting one leaves the
	 * other unchanged.
	 */
	private String hasFocus;
	private PetNewsInfoBean newsInfo;
	private PetDeailShouBean shoutInfo;
	private PetDeatilVieoBean videoInfo;
	private String hasFriend;
	private String hasFocused;
	private String hasBlock;
	private String isMember;
	public String getIsMember() {
		return isMember;
	}
	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}
	
	
	public String getApi_name() {
		return api_name;
	}
	public void setApi_name(String api_name) {
		this.api_name = api_name;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUUID() {
		return UUID;
	}
	public void setUUID(String uUID) {
		UUID = uUID;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public String getHasFocus() {
		return hasFocus;
	}
	public void setHasFocus(String hasFocus) {
		this.hasFocus = hasFocus;
	}
	public String getHasFriend() {
		return hasFriend;
	}
	public void setHasFriend(String hasFriend) {
		this.hasFriend = hasFriend;
	}
	public String getHasFocused() {
		return hasFocused;
	}
	public void setHasFocused(String hasFocused) {
		this.hasFocused = hasFocused;
	}
	public String getHasBlock() {
		return hasBlock;
	}
	public void setHasBlock(String hasBlock) {
		this.hasBlock = hasBlock;
	}
	
	/**
	 * Returns null until setVideoInfo is called; nothing here creates a default.
	 */
	public PetDeatilVieoBean getVideoInfo() {
		return videoInfo;
	}
	public void setVideoInfo(PetDeatilVieoBean videoInfo) {
		this.videoInfo = videoInfo;
	}
	public List<PetDetailPetBean> getPetList() {
		return petList;
	}
	public void setPetList(List<PetDetailPetBean> petList) {
		this.petList = petList;
	}	
	public PetNewsInfoBean getNewsInfo() {
		return newsInfo;
	}
	public void setNewsInfo(PetNewsInfoBean newsInfo) {
		this.newsInfo = newsInfo;
	}
	public PetDeailShouBean getShoutInfo() {
		return shoutInfo;
	}
	public void setShoutInfo(PetDeailShouBean shoutInfo) {
		this.shoutInfo = shoutInfo;
	}
	

}
