/*
 * Plain holder for one chat message: user ID, text, time, a from value, display name, membership
 * flag and avatar, all strings set once by the constructor and read directly as public fields.
 */
package com.syvilin.onther;

public class ChatMsg {
	 public String userid;
	 public String msg;
	 public String date;
	 public String from;
	 public String userName;
	 public String isMember;
	 public String userImage;
	 public ChatMsg(String userid,String msg,String date,String from,String userName,String isMember,String userImage){
		 this.userid=userid;
		 this.msg=msg;
		 this.date=date;
		 this.from=from;
		 this.userName=userName;
		 this.isMember=isMember;
		 this.userImage=userImage;
	 }
}
