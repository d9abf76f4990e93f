/*
 * Exactly one of the two methods is called per attempt, posted to the main looper.
 */
package com.syvilin.chat;

/**
 * Result of an XmppConnectManege connection attempt, delivered on the UI thread.
 */
public interface XmppConnectInterfer {
	void onConnectSuccess();

	void onConnectFailure();
}
