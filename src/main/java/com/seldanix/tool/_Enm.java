/*
 * Lists the three connection states that _Network.getConnectType returns.
 */
package com.seldanix.tool;

public enum _Enm {
    WIFI,MOBILE,OFF
}
