/*
 * Returns the ID of the device's default time zone, such as "Europe/Paris".
 */
package com.seldanix.tool;

import java.util.TimeZone;

public class _TimeZone {
    public static String getZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

}
