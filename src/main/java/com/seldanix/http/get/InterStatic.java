/*
 * Holds the status code that both request classes treat as success.
 */
package com.seldanix.http.get;

public class InterStatic {
    public static final int HTTP_OK = 200;

}
