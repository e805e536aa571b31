// Stand-in for Baidu's map SDK (a renderer): plain views on a plain surface.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final MapStatus status;

    MapStatusUpdate(LatLng target, MapStatus status) { this.target = target; this.status = status; }
}
