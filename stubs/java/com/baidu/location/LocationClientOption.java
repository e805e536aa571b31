// Stand-in for Baidu's location SDK (a device) over Android's location services.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setLocationMode(LocationMode mode) { }
    public void setOpenGps(boolean openGps) { }
    /**
     * Ignored here, so fixes stay in Android's WGS84; Baidu's SDK converts them to the named
     * system.
     */
    public void setCoorType(String coorType) { }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIsNeedAddress(boolean need) { }
    public void setNeedNewVersionRgc(boolean need) { }
    public void setIsNeedLocationPoiList(boolean need) { }
    public enum LocationMode { Hight_Accuracy }
}
