/*
 * Callback for TakePhotoDialog's two entries and its cancel entry.
 */
package com.syvilin.dialog;

public interface ThreeButtonBack{
	void takePiture();
	void takePhoto();
	void cancel();
}
