/*
 * Wraps android.util.Log. Each public method passes its message to a private helper, which writes
 * it only while the static is_log flag is true. The one-argument overloads use the tag "info". The
 * static block sets the flag to true, and setNoshowLog clears it for the rest of the process, with
 * no method here to set it again.
 */
package com.seldanix.tool;

import android.util.Log;

public class _L {
    private static boolean is_log;

    static {
        is_log = true;
    }

    public static void i(String msg) {
        showI("info", msg);
    }

    public static void i(String tag, String msg) {
        showI(tag, msg);
    }

    public static void e(String msg) {
        showE("info", msg);
    }

    public static void e(String tag, String msg) {
        showE(tag, msg);
    }

    public static void v(String msg) {
        showV("info", msg);
    }

    public static void v(String tag, String msg) {
        showV(tag, msg);
    }

    public static void d(String tag, String msg) {
        showD(tag, msg);
    }

    public static void d(String msg) {
        showD("info", msg);
    }

    public static void w(String tag, String msg) {
        showW(tag, msg);
    }

    public static void w(String msg) {
        showW("info", msg);
    }

    private static void showI(String tag, String msg) {
        if (is_log)
            Log.i(tag, msg);
    }

    private static void showE(String tag, String msg) {
        if (is_log)
            Log.e(tag, msg);
    }

    private static void showV(String tag, String msg) {
        if (is_log)
            Log.v(tag, msg);
    }

    private static void showW(String tag, String msg) {
        if (is_log)
            Log.w(tag, msg);
    }

    private static void showD(String tag, String msg) {
        if (is_log)
            Log.d(tag, msg);
    }

    /**
     * A one-way switch: after this call, every helper returns without calling Log.
     */
    public static void setNoshowLog() {
        is_log = false;
    }

}
