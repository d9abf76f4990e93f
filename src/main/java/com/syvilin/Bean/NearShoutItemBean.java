/*
 * A mutable record of one shout in the nearby list. It joins the shout's text, time and agree
 * data, its author's profile and member flag, the pet's details, and two child lists: attached
 * images and comments, each comment carrying its own replies. Every field has an unchecked getter
 * and setter. NearShoutBean.petList holds these items.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

/***
 * 附近 ， 用户列表 。
 */
public class NearShoutItemBean {

	/**
	 * Counts, IDs, times, birthdays and location are all strings, stored unparsed. Parse them
	 * before any arithmetic or comparison, and allow for null.
	 */
	private String agreeStatus;
	private String userLastLocation;
	private String shoutContent;
	private String userImage;
	private String petAge;
	private String shoutTime;
	private String petName;
	/**
	 * userBirthday is text in whatever form was stored; _Tool.birthdayToAge expects "yyyy-MM-dd"
	 * or a bare year.
	 */
	private String userBirthday;
	private String petID;
	private String userID;
	private String petSex;
	private String shoutID;
	private String petImageUrl;
	private String userSex;
	private String userName;
	/**
	 * shoutAgreeCount is text: to add one, parse it, increment, and store the new string back
	 * through setShoutAgreeCount.
	 */
	private String shoutAgreeCount;
	/**
	 * petBirthday and petAge are independent strings; nothing here keeps them consistent.
	 */
	private String petBirthday;
	/**
	 * Both lists start empty, so reading them before any set gives an empty list, not null. The
	 * getters hand back the live list, so edits made through it change this bean. The setters
	 * replace the list object and may store null.
	 */
	private List<NearShoutImageBean> newsImageList = new ArrayList<NearShoutImageBean>();
	private List<NearShoutCommentBean> comments = new ArrayList<NearShoutCommentBean>();
 /**
  * isMember is a String, not a boolean, and starts null until set.
  */
 private String isMember;

	public String getIsMember() {
		return isMember;
	}
	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}
	/**
	 * Each comment is a NearShoutCommentBean with its own reList, so replies form a second level
	 * below this list.
	 */
	public List<NearShoutCommentBean> getComments() {
		return comments;
	}
	public void setComments(List<NearShoutCommentBean> comments) {
		this.comments = comments;
	}
	 
	/**
	 * agreeStatus and shoutAgreeCount are separate fields, so changing one leaves the other as it
	 * was; a caller updating both must set each.
	 */
	public String getAgreeStatus() {
		return agreeStatus;
	}
	public void setAgreeStatus(String agreeStatus) {
		this.agreeStatus = agreeStatus;
	}
	public String getUserLastLocation() {
		return userLastLocation;
	}
	public void setUserLastLocation(String userLastLocation) {
		this.userLastLocation = userLastLocation;
	}
	public String getShoutContent() {
		return shoutContent;
	}
	public void setShoutContent(String shoutContent) {
		this.shoutContent = shoutContent;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	public String getPetAge() {
		return petAge;
	}
	public void setPetAge(String petAge) {
		this.petAge = petAge;
	}
	public String getShoutTime() {
		return shoutTime;
	}
	public void setShoutTime(String shoutTime) {
		this.shoutTime = shoutTime;
	}
	public String getPetName() {
		return petName;
	}
	public void setPetName(String petName) {
		this.petName = petName;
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
	public String getPetSex() {
		return petSex;
	}
	public void setPetSex(String petSex) {
		this.petSex = petSex;
	}
	public String getShoutID() {
		return shoutID;
	}
	public void setShoutID(String shoutID) {
		this.shoutID = shoutID;
	}
	public String getPetImageUrl() {
		return petImageUrl;
	}
	public void setPetImageUrl(String petImageUrl) {
		this.petImageUrl = petImageUrl;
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
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getShoutAgreeCount() {
		return shoutAgreeCount;
	}
	public void setShoutAgreeCount(String shoutAgreeCount) {
		this.shoutAgreeCount = shoutAgreeCount;
	}
	public String getPetBirthday() {
		return petBirthday;
	}
	public void setPetBirthday(String petBirthday) {
		this.petBirthday = petBirthday;
	}
	/**
	 * Each entry wraps a single url, in the order the entries were added or parsed.
	 */
	public List<NearShoutImageBean> getNewsImageList() {
		return newsImageList;
	}
	public void setNewsImageList(List<NearShoutImageBean> newsImageList) {
		this.newsImageList = newsImageList;
	}

}
