// Stand-in for Baidu's location SDK (a device) over Android's location services.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
