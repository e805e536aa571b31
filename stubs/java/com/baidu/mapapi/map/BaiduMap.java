// Stand-in for Baidu's map SDK (a renderer): plain views on a plain surface.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final FrameLayout surface;
    private final List<Marker> markers = new ArrayList<>();
    private MapStatus status = new MapStatus(null, 12f);
    private OnMarkerClickListener listener;

    BaiduMap(FrameLayout surface) {
        this.surface = surface;
        surface.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
    }

    public void setMyLocationEnabled(boolean enabled) { }
    public void setMyLocationData(MyLocationData data) { }
    /**
     * Moves the markers at once with no animation, unlike Baidu's animateMapStatus.
     */
    public void animateMapStatus(MapStatusUpdate update) { setMapStatus(update); }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { listener = l; }

    public void setMapStatus(MapStatusUpdate u) {
        MapStatus s = u.status;
        status = s == null ? new MapStatus(u.target, status.zoom)
                : new MapStatus(s.target != null ? s.target : status.target, s.zoom);
        place();
    }

    public Overlay addOverlay(OverlayOptions options) {
        // Only marker options are handled, and any other overlay options fail this cast, whereas
        // Baidu's map also draws other overlays such as polylines.
        MarkerOptions o = (MarkerOptions) options;
        Marker m = new Marker(o.position, o.icon);
        ImageView v = m.view = new ImageView(surface.getContext());
        v.setImageBitmap(o.icon.getBitmap());
        v.setTag(m);
        v.setOnClickListener(x -> {
            if (listener != null) {
                listener.onMarkerClick(m);
            }
        });
        surface.addView(v, new FrameLayout.LayoutParams(-2, -2));
        markers.add(m);
        place();
        return m;
    }

    public void clear() {
        surface.removeAllViews();
        markers.clear();
    }

    // Linear projection around the target, clamped inside the surface (so at 0,0 before layout).
    private void place() {
        double ppd = 256 * Math.pow(2, status.zoom) / 360;
        for (Marker m : markers) {
            LatLng p = m.getPosition();
            LatLng t = status.target == null ? p : status.target;
            Bitmap b = m.getIcon().getBitmap();
            m.view.setX(clamp(surface.getWidth() - b.getWidth(), (p.longitude - t.longitude) * ppd));
            m.view.setY(clamp(surface.getHeight() - b.getHeight(), (t.latitude - p.latitude) * ppd));
        }
    }

    private static float clamp(int free, double offset) {
        return (float) Math.max(0, Math.min(free / 2.0 + offset, free));
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
