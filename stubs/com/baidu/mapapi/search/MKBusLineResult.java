/* Stand-in for the Baidu search SDK's MKBusLineResult: a result type of a search this app never runs. */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
