// Stand-in for Baidu's map SDK (a renderer): plain views on a plain surface.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.widget.ImageView;
import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;
    ImageView view;

    Marker(LatLng position, BitmapDescriptor icon) { this.position = position; this.icon = icon; }
    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (view != null) {
            view.setImageBitmap(icon.getBitmap());
        }
    }
    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }
    public Bundle getExtraInfo() { return extraInfo; }
}
