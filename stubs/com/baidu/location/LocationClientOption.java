/* Stand-in for the Baidu location SDK's options: accepted and ignored, since the stand-in client reports a set position. */
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {
	}

	public void setScanSpan(int millis) {
	}

	public void setAddrType(String type) {
	}

	public void setCoorType(String type) {
	}

	public void setPriority(int priority) {
	}

	public void setPoiExtraInfo(boolean on) {
	}

	public void setProdName(String name) {
	}
}
