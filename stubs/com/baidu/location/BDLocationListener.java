/* Stand-in for the Baidu location SDK's listener (old interface with onReceivePoi). */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
