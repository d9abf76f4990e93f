/*
 * String constants for chat data: ChatKey groups the field keys of a stored chat record, while the
 * outer constants hold the keys for avatar-click data, the RIGHT and LEFT markers for own and
 * other messages, and a text type value.
 */
package com.syvilin.onther;

/** 
 * 提取公共静态数据类
 */
public class ChatStatic {

    /**资料对象的key*/
	public static class ChatKey{
		/**
		 * Each key's value is the literal text written and read under that key, so changing a
		 * value breaks readers of records saved with the old one.
		 */
		public static final String ID="id";
		public static final String CHATCONTENT="chatContent";
		public static final String CHATTIME="chatTime";
		public static final String TALBEKEY="talbeKey";
		public static final String TYPE="type";
		public static final String USERNAME="userName";
		public static final String USERIMAGE="userImage";
		public static final String IsMember="IsMember";
	}
	/**fragment点击头像对象的key*/
	public static final String TITLEIMAGE="titleImage";
	public static final String NAME="name";
	public static final String IMAGE="image";
	public static final String TYPE="type";
	/**自己*/
	public static final String RIGHT="RIGHT";
	/**别人*/
	public static final String LEFT="LEFT";
	/**
	 * Same spelling as TYPE's key is avoided: TYPE is a key, TEXT is a value stored under it.
	 */
	public static final String TEXT="text";
}
