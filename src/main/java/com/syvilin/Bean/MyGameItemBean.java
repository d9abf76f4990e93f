/*
 * A mutable record of one contest voter: identity, images, sex, vote time and vote counts, each a
 * String with an unchecked getter and setter, except isMember. Fields start null and stay null
 * until set.
 */
package com.syvilin.Bean;

public class MyGameItemBean {

	/**
	 * The vote time and both vote counts are stored as strings, not numbers. Compare or add them
	 * only after parsing, and allow for null.
	 */
	private String userVoteTime;
	private String userID;
	private String userName;
	private String userImageUrl;
	private String totalVotedCount;
	private String todayVotedCount;
	/**
	 * isMember has no getter or setter here, so only code inside this class can read or change it.
	 */
	private String isMember;
	private String userSex;
	private String petImageUrl;
   /**
    * Setters store any string as given, null included.
    */
   public String getUserSex() {
	return userSex;
}
public void setUserSex(String userSex) {
	this.userSex = userSex;
}
public String getPetImageUrl() {
	return petImageUrl;
}
public void setPetImageUrl(String petImageUrl) {
	this.petImageUrl = petImageUrl;
}
public String getUserVoteTime() {
	return userVoteTime;
}
public void setUserVoteTime(String userVoteTime) {
	this.userVoteTime = userVoteTime;
}
public String getUserID() {
	return userID;
}
public void setUserID(String userID) {
	this.userID = userID;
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
/**
 * String order puts "10" before "9", so vote counts sorted with compareTo come out wrong unless
 * parsed first.
 */
public String getTotalVotedCount() {
	return totalVotedCount;
}
public void setTotalVotedCount(String totalVotedCount) {
	this.totalVotedCount = totalVotedCount;
}
public String getTodayVotedCount() {
	return todayVotedCount;
}
public void setTodayVotedCount(String todayVotedCount) {
	this.todayVotedCount = todayVotedCount;
}



}
