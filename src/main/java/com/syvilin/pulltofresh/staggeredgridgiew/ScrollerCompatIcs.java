/*
 * Wraps Scroller.getCurrVelocity so the ICS-level call sits in one annotated method.
 */
package com.syvilin.pulltofresh.staggeredgridgiew;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompatIcs {

    /**
     * TargetApi only silences the lint check; it does no runtime version test.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
