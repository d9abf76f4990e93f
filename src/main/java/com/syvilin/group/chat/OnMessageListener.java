/*
 * Callback that receives each chat Message a MessageReceiver delivers.
 */
package com.syvilin.group.chat;

import org.jivesoftware.smack.packet.Message;

public abstract interface OnMessageListener {

	public abstract void processMessage(Message message);
}
