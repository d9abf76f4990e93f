/*
 * Callback pair for LoginDialog: succes for OK, cancle for cancel.
 */
package com.syvilin.dialog;

public interface TwoButtonBack{
	void succes();
	void cancle();
}
