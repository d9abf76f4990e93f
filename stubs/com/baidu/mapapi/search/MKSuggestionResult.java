/* Stand-in for the Baidu search SDK's MKSuggestionResult: a result type of a search this app never runs. */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
