/*
 * Four read-only strings with no setters; a missing key leaves its field null.
 */
package com.syvilin.Bean;

/**
 * One reply to a comment (reList of PetFriendCommentBean / NearShoutCommentBean); Gson fills it by JSON key.
 */
public class CommentReplyBean {

	private String userName;
	private String time;
	private String comment;
	private String imageUrl;

	public String getUserName() {
		return userName;
	}
	public String getTime() {
		return time;
	}
	public String getComment() {
		return comment;
	}
	public String getImageUrl() {
		return imageUrl;
	}
}
