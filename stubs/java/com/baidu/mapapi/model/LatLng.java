// Stand-in for Baidu's map SDK (a renderer): plain views on a plain surface.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
}
