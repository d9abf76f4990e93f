package com.syvilin.yijun;

/**
 * A rule entry (ruleList[]); DiscoveryActivity only declares a list of it.
 */
public class RuleInfo {
}
