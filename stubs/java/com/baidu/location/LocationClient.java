// Stand-in for Baidu's location SDK (a device) over Android's location services.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationListener updates;

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) { this.option = option; }
    public void registerLocationListener(BDAbstractLocationListener l) { listeners.add(l); }

    public void start() {
        if (updates != null) {
            return;
        }
        updates = this::deliver;
        // A scan span of 0 or less still gives updates every 1000 ms, from GPS only, whereas
        // Baidu's SDK locates once for a span of 0.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                option.scanSpan > 0 ? option.scanSpan : 1000, 0, updates, Looper.getMainLooper());
    }

    public void stop() {
        if (updates != null) {
            manager.removeUpdates(updates);
            updates = null;
        }
    }

    private void deliver(Location loc) {
        List<Poi> pois = new ArrayList<>();
        try {
            for (Address a : new Geocoder(context).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1)) {
                pois.add(new Poi(Objects.toString(a.getFeatureName(), ""), Objects.toString(a.getAddressLine(0), "")));
            }
        } catch (Exception e) {
            pois.clear();
        }
        BDLocation bd = new BDLocation(loc, pois);
        for (BDAbstractLocationListener l : listeners) {
            l.onReceiveLocation(bd);
        }
    }
}
