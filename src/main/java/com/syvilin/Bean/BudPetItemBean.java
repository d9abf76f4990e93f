/*
 * A read-only record of strings with no setters, so values stay exactly as the reply sent them.
 */
package com.syvilin.Bean;

/**
 * One entry of the pet contest ranking or search (petList / searchList); Gson fills the
 * fields by JSON key.
 */
public class BudPetItemBean {

	private String petID;
	private String userid;
	private String userName;
	private String petName;
	/**
	 * voteCount is text: parse it before sorting or adding, and allow for null when the key is
	 * absent.
	 */
	private String voteCount;
	private String topMaleFemale;
	private String petImageUrl;
	private String userImageUrl;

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
	public String getVoteCount() {
		return voteCount;
	}
	public String getTopMaleFemale() {
		return topMaleFemale;
	}
	public String getPetImageUrl() {
		return petImageUrl;
	}
	public String getUserImageUrl() {
		return userImageUrl;
	}
}
