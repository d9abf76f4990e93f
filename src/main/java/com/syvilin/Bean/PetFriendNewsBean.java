/*
 * Carries one feed post for display: the poster, the pet, the text, its images and time, a link, a
 * type, the like count and status, and the comments with their replies. Every setter stores its
 * argument unchanged and every getter returns the stored object. The list getters therefore hand
 * out the live lists, which callers may fill in place without calling a setter.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One post in the main feed, with its images and comments. Fields are stored as set, with no
 * checks.
 */
public class PetFriendNewsBean {
	// 朋友圈主界面
	private String newsID;// 该条新鲜事ID
	private String userID;
	/**
	 * Membership is kept as text, not as a boolean, so readers compare the string themselves.
	 */
	private String isMember;
	private String userImage;
	private String userName;
	private String petID;
	private String newsDetail;
	/**
	 * Starts empty, so a post without images reads as an empty list. newsImage is a separate
	 * single value and is not kept in step with this list.
	 */
	private List<String> newsImageList = new ArrayList<String>();
	private String newsImage;
	private String newsTime;
	private String weburl;
	/**
	 * The type is free text. Nothing here checks it against weburl or the image fields.
	 */
	private String newsType;
	/**
	 * Count and status are independent text. Changing agreeStatus does not adjust agreeCount, so
	 * callers must update both.
	 */
	private String agreeCount;
	private String agreeStatus;
	/**
	 * Starts empty. setComments stores the given list itself, so later edits to that list show
	 * here.
	 */
	private List<PetFriendCommentBean> comments = new ArrayList<PetFriendCommentBean>();


	
	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getIsMember() {
		return isMember;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}

	public String getUserID() {
		return userID;
	}

	public String getAgreeStatus() {
		return agreeStatus;
	}

	public void setAgreeStatus(String agreeStatus) {
		this.agreeStatus = agreeStatus;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public void setNewsImage(String newsImage) {
		this.newsImage = newsImage;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public String getNewsID() {
		return newsID;
	}

	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}

	public String getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(String agreeCount) {
		this.agreeCount = agreeCount;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPetID() {
		return petID;
	}

	public void setPetID(String petID) {
		this.petID = petID;
	}

	public String getNewsDetail() {
		return newsDetail;
	}

	public void setNewsDetail(String newsDetail) {
		this.newsDetail = newsDetail;
	}

	/**
	 * Returns the live list, so images added through it become part of this post.
	 */
	public List<String> getNewsImageList() {
		return newsImageList;
	}

	/**
	 * Stores the given list itself. A null argument makes getNewsImageList return null instead of
	 * the initial empty list.
	 */
	public void setNewsImageList(List<String> newsImageList) {
		this.newsImageList = newsImageList;
	}

	public List<PetFriendCommentBean> getComments() {
		return comments;
	}

	/**
	 * Passing null makes getComments return null instead of an empty list.
	 */
	public void setComments(List<PetFriendCommentBean> comments) {
		this.comments = comments;
	}

}
