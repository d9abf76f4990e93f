/*
 * Callback that receives the view and its new on or off state.
 */
package com.syvilin.utils;

import android.view.View;

/**
 * Listener for a switch state change
 */
public interface OnChangedListener {
    void OnChanged(View view, boolean CheckState);
}
