/*
 * Keeps one location client running for the current trace entity and posts each location it
 * reports to the server's addPoint path. initTrace sets the shared static state: a call with null
 * or with the same entity returns early, while a new entity stops the previous client before
 * replacing it. Each upload carries latitude, longitude, the first nearby place's name and address
 * when there is one, and the battery percentage; upload failures are only logged.
 */
package com.galnero.discoveryou.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.galnero.discoveryou.App;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The trace service: uploads this device's fixes, with the battery level, for the signed-in user's
 * entity.
 */
public class UserInfoUtils {
    /**
     * The entity the running client reports for; null until the first initTrace.
     */
    private static String traceEntity;
    private static LocationClient traceClient;

    /**
     * Once per entity. Another entity (another user signed in on this device) takes over the
     * uploads from the previous one.
     */
    public static void initTrace(final String entity) {
        if (entity == null || entity.equals(traceEntity)) {
            return;
        }
        if (traceClient != null) {
            traceClient.stop();
        }
        traceEntity = entity;
        traceClient = new LocationClient(App.getContext());
        LocationClientOption option = new LocationClientOption();
        // A scan span of 15 000 ms asks for a location about every 15 seconds, and so one upload
        // each time.
        option.setScanSpan(15 * 1000);
        // Requests the nearby place list that name and address are read from.
        option.setIsNeedLocationPoiList(true);
        traceClient.setLocOption(option);
        traceClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                List<Poi> pois = location.getPoiList();
                // Only the first place is used; with none, name and address are sent as empty
                // strings.
                Poi poi = pois.isEmpty() ? null : pois.get(0);
                Map<String, String> map = new HashMap<>();
                // entity is the parameter captured by this listener, so every upload from this
                // client names the entity it was started for.
                map.put("entity", entity);
                map.put("latitude", String.valueOf(location.getLatitude()));
                map.put("longitude", String.valueOf(location.getLongitude()));
                map.put("name", poi == null ? "" : poi.getName());
                map.put("address", poi == null ? "" : poi.getAddr());
                // The battery is read on each location, so every point carries the level at that
                // moment.
                map.put("power", String.valueOf(AppUtils.getBatteryLevel()));
                ApiService.POST_SERVICE(App.getContext(), "https://app-server.example/front/trace/addPoint", map, new OnRequestDataListener() {
                    @Override
                    public void requestSuccess(int code, JSONObject json, String msg) {
                    }

                    @Override
                    public void requestFailure(int code, String msg) {
                        // Failures are logged and dropped; the point is not queued or sent again.
                        LogUtils.d("addPoint: " + msg);
                    }

                    @Override
                    public void Finish() {
                    }
                });
            }
        });
        traceClient.start();
    }
}
