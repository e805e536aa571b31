// Stand-in for Baidu's map SDK (a renderer): plain views on a plain surface.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng target) { return new MapStatusUpdate(target, null); }
    public static MapStatusUpdate newMapStatus(MapStatus status) { return new MapStatusUpdate(null, status); }
}
