/*
 * Holds one comment under a feed post: its text, id, time text, the commenter's name and avatar
 * link, and the replies under it. Each value is set and read back unchanged, with no checks or
 * conversion.
 */
package com.syvilin.Bean;

import java.util.ArrayList;
import java.util.List;

public class PetFriendCommentBean {
	// 朋友圈主界面，评论的bean
	private String content;
	private String petNewsCommentID;
	/**
	 * The time is kept as the text it was given. Nothing here parses it or orders comments by it.
	 */
	private String time;
	private String petNewsCommentUserName;
	private String petNewsCommentUserImageUrl;
	/**
	 * Starts empty, so a comment with no replies reads as an empty list. setReList(null) would
	 * replace that with null.
	 */
	private List<CommentReplyBean> reList = new ArrayList<CommentReplyBean>();
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPetNewsCommentID() {
		return petNewsCommentID;
	}
	public void setPetNewsCommentID(String petNewsCommentID) {
		this.petNewsCommentID = petNewsCommentID;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPetNewsCommentUserName() {
		return petNewsCommentUserName;
	}
	public void setPetNewsCommentUserName(String petNewsCommentUserName) {
		this.petNewsCommentUserName = petNewsCommentUserName;
	}
	public String getPetNewsCommentUserImageUrl() {
		return petNewsCommentUserImageUrl;
	}
	public void setPetNewsCommentUserImageUrl(String petNewsCommentUserImageUrl) {
		this.petNewsCommentUserImageUrl = petNewsCommentUserImageUrl;
	}
	/**
	 * Returns the live list, so adding a reply through it changes this comment directly.
	 */
	public List<CommentReplyBean> getReList() {
		return reList;
	}
	/**
	 * Keeps the given list itself, so later changes to it show here.
	 */
	public void setReList(List<CommentReplyBean> reList) {
		this.reList = reList;
	}
	

	
	
}
