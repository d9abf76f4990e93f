/*
 * Shows the message as a short Toast. It must run on a thread with a Looper, normally the UI
 * thread.
 */
package com.seldanix.tool;

import android.content.Context;
import android.widget.Toast;

public class _T {
    public static void show(Context context, String message) {
        toastShow(context, message);
    }

    private static void toastShow(Context context, String toastString) {
        Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
    }
}
