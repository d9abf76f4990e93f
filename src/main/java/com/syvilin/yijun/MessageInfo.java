/*
 * Plain holder for one message board entry shown by MessageBoardAdapter.
 */
package com.syvilin.yijun;

public class MessageInfo {
	public String user;
	public String anotherUser;
	public String message;
	public String distance;
}
