// Stand-in for Baidu's map SDK (a renderer): plain views on a plain surface.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
    private final BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.context = context.getApplicationContext();
        FrameLayout surface = new FrameLayout(context);
        surface.setBackgroundColor(0xFFE8F0E0);
        addView(surface, new LayoutParams(-1, -1));
        TextView logo = new TextView(context);
        logo.setText("map");
        addView(logo, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START));
        map = new BaiduMap(surface);
    }

    public BaiduMap getMap() { return map; }
    /**
     * No zoom controls exist here, so this does nothing; Baidu's map view shows them until hidden.
     */
    public void showZoomControls(boolean show) { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { map.clear(); }
}
