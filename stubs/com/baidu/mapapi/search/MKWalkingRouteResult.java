/* Stand-in for the Baidu search SDK's MKWalkingRouteResult: a result type of a search this app never runs. */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
