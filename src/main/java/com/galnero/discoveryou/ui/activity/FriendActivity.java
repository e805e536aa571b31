/*
 * Reads the friend passed as the Serializable "user" extra and titles the screen with the friend's
 * nickname. It shows the formatted address or a fallback text. It then centres the Baidu map at
 * zoom 16 on the friend's lat/lng, with a marker drawn from a layout. The MapView is forwarded
 * onResume, onPause and onDestroy.
 */
package com.galnero.discoveryou.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.bean.FriendBean;

/**
 * One friend's name, last address and a marker at that position (the "user" extra).
 */
public class FriendActivity extends BaseActivity {
    private MapView mapView;

    @Override
    protected int getContentResId() {
        return R.layout.activity_friend;
    }

    @Override
    protected void onUIReady() {
        // The extra must be present with a non-null position, or the lines below throw.
        FriendBean.DataBean user = (FriendBean.DataBean) getIntent().getSerializableExtra("user");
        initTitleBar(user.getFriend_nickname());
        String address = user.getPosition().getFormatted_address();
        ((TextView) findViewById(R.id.tv_address)).setText(TextUtils.isEmpty(address) ? "未获取到位置" : address);
        mapView = findViewById(R.id.friend_mapView);
        // Uses the top-level lat/lng rather than position's latitude/longitude, so the marker and
        // the address come from different fields.
        LatLng point = new LatLng(user.getLat(), user.getLng());
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(16f).build()));
        // The marker icon is rendered once, from a view inflated at this point.
        mapView.getMap().addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.location_header_view, null))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy(), while the activity is still intact.
        mapView.onDestroy();
        super.onDestroy();
    }
}
