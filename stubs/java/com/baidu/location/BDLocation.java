// Stand-in for Baidu's location SDK (a device) over Android's location services.
package com.baidu.location;

import android.location.Location;
import java.util.List;

public class BDLocation {
    private final Location location;
    private final List<Poi> poiList;

    BDLocation(Location location, List<Poi> poiList) { this.location = location; this.poiList = poiList; }
    public double getLatitude() { return location.getLatitude(); }
    public double getLongitude() { return location.getLongitude(); }
    public float getDirection() { return location.getBearing(); }
    public List<Poi> getPoiList() { return poiList; }
}
