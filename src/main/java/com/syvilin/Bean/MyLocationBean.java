/*
 * A mutable pair of strings with plain getters and setters. distance is kept as display text, so
 * its unit is whatever the setter received.
 */
package com.syvilin.Bean;

/**
 * A nearby place: its name and distance text.
 */
public class MyLocationBean {

	private String addrName;
	private String distance;

	public String getAddrName() {
		return addrName;
	}
	public void setAddrName(String addrName) {
		this.addrName = addrName;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
