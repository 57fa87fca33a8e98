package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (the SDK is not served by any registry).
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
