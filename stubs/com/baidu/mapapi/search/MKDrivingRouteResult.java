/* Stand-in for the Baidu search SDK's MKDrivingRouteResult: a result type of a search this app never runs. */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
