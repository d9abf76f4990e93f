/*
 * Plain holder for a voter's name, today's vote count, a date string and total votes.
 */
package com.syvilin.yijun;

public class VoteInfo {
	public String name;
	public int todayVote;
	public String date;
	public int totalVote;
}
