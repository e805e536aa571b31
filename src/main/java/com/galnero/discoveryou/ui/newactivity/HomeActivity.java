/*
 * Shows the home map: the Baidu location client reports a fix every 15 seconds, and
 * MyLocationListener centers the map on it, fills the time and address labels, saves the
 * coordinates to SpfUtils and redraws all markers. When the stored "open" value is "1", the own
 * marker carries the user's photo and getFriendList adds one marker per friend; otherwise a plain
 * position icon is drawn. onResume reloads the profile through getUserInfo, whose photo path the
 * next fix reuses. Marker photos arrive through MarkerHeaderTarget, and tapping a friend marker
 * opens FriendActivity or a VIP dialog depending on the stored vip value.
 */
package com.galnero.discoveryou.ui.newactivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.bean.FriendBean;
import com.galnero.discoveryou.bean.InfoBean;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.ui.activity.FriendActivity;
import com.galnero.discoveryou.ui.activity.InfoEditActivity;
import com.galnero.discoveryou.ui.activity.LoginActivity;
import com.galnero.discoveryou.ui.activity.TrackActivity;
import com.galnero.discoveryou.ui.activity.VipPayActivity;
import com.galnero.discoveryou.ui.dialog.VipNoticeDialog;
import com.galnero.discoveryou.utils.ActivityUtils;
import com.galnero.discoveryou.utils.LogUtils;
import com.galnero.discoveryou.utils.SpfUtils;
import com.galnero.discoveryou.utils.TimeUtils;
import com.galnero.discoveryou.utils.TimeUtilsTwo;
import com.galnero.discoveryou.utils.ToastUtils;
import com.galnero.discoveryou.utils.UserInfoUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Map view whose lifecycle is forwarded from onResume, onPause and onDestroy; it is set to
     * null in onDestroy, which is what the listener's null check detects.
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;

    /**
     * Last fix received by MyLocationListener, in the bd09ll coordinates requested in
     * initLocation.
     */
    private double latitude;
    private double longitude;
    /**
     * Photo path from the last getUserInfo reply; while it is empty, the own marker shows the
     * default header image.
     */
    private String minePhotourl = "";
    private DrawerLayout drawer_part;
    private RelativeLayout home_menu_rel, home_seting_rel;
    private RelativeLayout wgxdr_rel, quanzi_rel, setting_rel, onekeybj_rel;
    private TextView tvTime, tvAddress, adressname_tv;
    private TextView home_track;
    private ImageView userphoto, home_photo;
    private TextView userphone, nickame_name;
    private ImageView home_addfriend_img;
    private ImageView home_onewarning_img;
    private ImageView home_header_edit;

    @Override
    protected int getContentResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onUIReady() {

    }

    @Override
    public void initViews() {
        super.initViews();
        // Every view must be looked up before setOnLisener runs, since that method calls
        // setOnClickListener on these fields and would fail on a null one.
        drawer_part = findViewById(R.id.drawer_part);
        home_menu_rel = findViewById(R.id.home_menu_rel);
        home_seting_rel = findViewById(R.id.home_seting_rel);
        mMapView = findViewById(R.id.home_mapView);
        mMapView.showZoomControls(false);
        tvTime = findViewById(R.id.home_time);
        tvAddress = findViewById(R.id.home_address);
        adressname_tv = findViewById(R.id.adressname_tv);
        home_track = findViewById(R.id.home_track);
        userphoto = findViewById(R.id.userphoto);
        home_photo = findViewById(R.id.home_photo);
        userphone = findViewById(R.id.userphone);
        nickame_name = findViewById(R.id.nickame_name);
        wgxdr_rel = findViewById(R.id.wgxdr_rel);
        quanzi_rel = findViewById(R.id.quanzi_rel);
        setting_rel = findViewById(R.id.setting_rel);
        onekeybj_rel = findViewById(R.id.onekeybj_rel);
        home_addfriend_img = findViewById(R.id.home_addfriend_img);
        home_onewarning_img = findViewById(R.id.home_onewarning_img);
        home_header_edit = findViewById(R.id.home_header_edit);
        setOnLisener();
    }

    @Override
    public void initData() {
        super.initData();
        // initLocation reads mMapView, which initViews assigns.
        initLocation();
    }

    public void setOnLisener() {
        home_menu_rel.setOnClickListener(this);
        home_seting_rel.setOnClickListener(this);
        wgxdr_rel.setOnClickListener(this);
        quanzi_rel.setOnClickListener(this);
        setting_rel.setOnClickListener(this);
        onekeybj_rel.setOnClickListener(this);
        home_addfriend_img.setOnClickListener(this);
        home_onewarning_img.setOnClickListener(this);
        home_track.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every item except the menu button checks the stored "open" value first: when it is "1",
        // the tap opens the target screen, and for any other value, including a missing one, it
        // opens LoginActivity instead.
        switch (v.getId()) {
            case R.id.home_menu_rel:
                drawer_part.openDrawer(Gravity.LEFT);
                break;
            case R.id.home_seting_rel://跳转到设置界面
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(InfoEditActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
                break;
            case R.id.wgxdr_rel://我关心的人
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(MyFriendListActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
                break;
            case R.id.quanzi_rel://朋友圈
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(FriendCircleActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
                break;
            case R.id.setting_rel://设置
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(UserInfoActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
                break;
            case R.id.onekeybj_rel://一键报警
            // Falls through so that the drawer item and the map's warning image both lead to
            // WarningActivity.
            case R.id.home_onewarning_img:
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(WarningActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
                break;
            case R.id.home_track://轨迹
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(TrackActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
                break;
            case R.id.home_addfriend_img:
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(AddFriendActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LogUtils.d("location=" + bdLocation);
            // mMapView is null after onDestroy, so a fix that arrives late is dropped instead of
            // touching a destroyed map.
            if (bdLocation == null || null == mMapView) {
                return;
            }
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            SpfUtils.saveString("NOW_LAT", String.valueOf(latitude));
            SpfUtils.saveString("NOW_LON", String.valueOf(longitude));
            List<Poi> poiList = bdLocation.getPoiList();
            // Only the first POI of the list is used, and both labels below depend on it, so no
            // POI gives both placeholder texts.
            Poi poi = (poiList == null || poiList.isEmpty()) ? null : poiList.get(0);
            if (poi == null || TextUtils.isEmpty(poi.getName())) {
                adressname_tv.setText("(未获取到)");
            } else {
                // For a POI named "Park", the label reads "(Park)".
                adressname_tv.setText("(" + poi.getName() + ")");
            }
            String addr = poi == null ? null : poi.getAddr();
            if (addr == null || TextUtils.isEmpty(addr.trim())) {
                tvAddress.setText("未获取到");
            } else {
                tvAddress.setText(addr);
            }
            // addr is saved even when it is null or blank, so the stored "location" can be empty.
            SpfUtils.saveString("location", addr);
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(bdLocation.getDirection())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            LatLng center = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // Only the center changes, so the zoom set in initLocation, or any zoom the user
            // chose, is kept between fixes.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(center);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
            // Removes every overlay from the previous fix, friend markers included, so with a
            // 15-second scan span the own marker is redrawn and the friend list fetched again
            // about every 15 seconds.
            mBaiduMap.clear();
            tvTime.setText(TimeUtils.getNowString());
            if ("1".equals(SpfUtils.getString("open"))) {
                View headericonview = LayoutInflater.from(HomeActivity.this).inflate(R.layout.location_header_view, null);
                LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                ImageView iv_l_header = headericonview.findViewById(R.id.iv_l_header);
                MarkerHeaderTarget headerTarget = new MarkerHeaderTarget(iv_l_header, headericonview);
                if (TextUtils.isEmpty(minePhotourl)) {
                    iv_l_header.setImageResource(R.drawable.ic_header_default);
                } else {
                    RequestOptions options = RequestOptions.errorOf(R.drawable.ic_header_default)
                            .circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    // The load starts before fromView below, so a picture that Glide delivers at
                    // once is already in the view when the icon is captured, and a later delivery
                    // reaches the marker through headerTarget once marker is set.
                    Glide.with(HomeActivity.this).load("http://app-server.example" + minePhotourl).apply(options).into(headerTarget);
                }
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(headericonview);
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(descriptor);
                // Assigned after addOverlay because the marker only exists now; a Glide result
                // that arrives before this line finds marker null and only updates the view.
                headerTarget.marker = (Marker) mBaiduMap.addOverlay(option);
                getFriendList();
            } else {
                // Not logged in: a fixed position icon, with no photo, no friend markers and no
                // extra info, so a tap on it is ignored by onMarkerClickListener.
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mypostoin_icon);
                LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                OverlayOptions options = new MarkerOptions().position(ll).icon(bitmap);
                mBaiduMap.addOverlay(options);
            }
        }
    }

    @Override
    public void onResume() {
        // The map view is resumed before the base class; onPause pauses it in the same order.
        mMapView.onResume();
        super.onResume();
        // The dialog appears on every resume while location is off, so leaving settings without
        // enabling it shows it again.
        if (!isLocationEnabled()) {
            showLoationServieDagilog();
        }
        setPermission();
        if ("1".equals(SpfUtils.getString("open"))) {
            getUserInfo();
        } else {
            userphoto.setImageResource(R.drawable.ic_header_default);
            nickame_name.setText("未登录");
            userphone.setText("您还未登陆");
        }
    }

    /**
     * Posts the stored token and, on success, fills the drawer with the name, phone and photo,
     * stores the trace entity, photo path, creation time and possibly the VIP level, and sets the
     * VIP badge.
     */
    private void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        ApiService.POST_SERVICE_DATA(HomeActivity.this, "https://app-server.example/front/user/getUser", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject obj, String msg) {
                InfoBean infoBean = new Gson().fromJson(obj.toString(), InfoBean.class);
                if (TextUtils.isEmpty(infoBean.getName())) {
                    nickame_name.setText("快去设置个昵称吧！");
                } else {
                    nickame_name.setText(infoBean.getName());
                }
                userphone.setText(infoBean.getPhone());
                UserInfoUtils.initTrace(infoBean.getEntity());
                SpfUtils.saveString("ENTRY_NAME", infoBean.getEntity());//轨迹服务
                // The next location fix uses this path for the own marker, so the photo appears on
                // the map only after the following fix.
                minePhotourl = infoBean.getPhotoUrl();
                RequestOptions options = RequestOptions.errorOf(R.drawable.ic_header_default)
                        .circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(HomeActivity.this).load("http://app-server.example" + infoBean.getPhotoUrl()).apply(options).into(userphoto);
                Glide.with(HomeActivity.this).load("http://app-server.example" + infoBean.getPhotoUrl()).apply(options).into(home_photo);
                SpfUtils.saveString("upload_domain", infoBean.getPhotoUrl());
                SpfUtils.saveString("LOGIN_TIME", infoBean.getCreateTime());
                // The vip value is written only when TimeUtilsTwo.differentDays reports more than
                // 1 between the account's creation time and today; otherwise the stored value,
                // which onMarkerClickListener checks, stays as it was.
                if (TimeUtilsTwo.differentDays(infoBean.getCreateTime(), TimeUtilsTwo.getTodayTime2()) > 1) {
                    SpfUtils.putInt("vip", infoBean.getLevel());
                }
                // The badge follows the level from this reply, not the stored vip value, so the
                // two can differ.
                if (infoBean.getLevel() == 1) {
                    home_header_edit.setImageResource(R.mipmap.vip_on);
                } else {
                    home_header_edit.setImageResource(R.mipmap.vip_off);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void Finish() {

            }
        });
    }

    /**
     * Starts the location client with a 15000 ms scan span, which makes MyLocationListener run
     * repeatedly, then shows a fixed starting position and zoom 14 so the map is not blank before
     * the first fix.
     */
    private void initLocation() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setOpenGps(true);
        // bd09ll gives coordinates in the system the Baidu map draws in, so a fix can be placed on
        // the map without conversion.
        option.setCoorType("bd09ll");
        option.setScanSpan(15 * 1000);//设置15秒更新一次
        option.setIsNeedAddress(true);//可选是否需要地址信息
        option.setNeedNewVersionRgc(true);
        // The address and the POI list are what the listener reads for its two labels; without
        // them both labels show their placeholder texts.
        option.setIsNeedLocationPoiList(true);//可选是否需求周边poi信息
        mLocationClient.setLocOption(option);
        MyLocationListener myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
        MyLocationData locData = new MyLocationData.Builder().
                accuracy(0f).direction(0f)
                .latitude(39.92)
                .longitude(116.46)
                .build();
        mBaiduMap.setMyLocationData(locData   //这里可以地图先更新到这里，不要空白等待
        );
        mMapView.removeViewAt(1);//去掉百度的logo
        float zoomLevel = 14.0f;
        MapStatus mapStatus = new MapStatus.Builder()
                .zoom(zoomLevel)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    public void setPermission() {
        // Asks for coarse and fine location on every resume; a refusal only shows a toast, and
        // location updates keep running with whatever the system allows.
        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastUtils.showToast("您为开启定位权限，部分功能将无法使用！");
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Requests only page 1 with a page size of 50, so no further page is ever asked for here; a
     * failed request leaves the map without friend markers and shows nothing.
     */
    public void getFriendList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("page", "1");
        map.put("pageSize", "50");
        ApiService.POST_SERVICE(HomeActivity.this, "https://app-server.example/front/userFriend/getFriendList", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String msg) {
                FriendBean friendBeans = new Gson().fromJson(object.toString(), FriendBean.class);
                // An empty or missing list returns early, leaving only the own marker drawn by the
                // listener.
                if (friendBeans.getData() == null || friendBeans.getData().size() <= 0)
                    return;
                for (FriendBean.DataBean bean : friendBeans.getData()) {
                    // Each friend is drawn at the latitude and longitude from the reply, with the
                    // same photo header layout and MarkerHeaderTarget refresh as the own marker.
                    LatLng point = new LatLng(bean.getLat(), bean.getLng());
                    View headericonview = LayoutInflater.from(HomeActivity.this).inflate(R.layout.location_header_view, null);
                    ImageView iv_l_header = headericonview.findViewById(R.id.iv_l_header);
                    MarkerHeaderTarget headerTarget = new MarkerHeaderTarget(iv_l_header, headericonview);
                    if (TextUtils.isEmpty(bean.getPhotoUrl())) {
                        iv_l_header.setImageResource(R.drawable.ic_header_default);
                    } else {
                        RequestOptions options = RequestOptions.errorOf(R.drawable.ic_header_default)
                                .circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        Glide.with(HomeActivity.this).load("http://app-server.example" + bean.getPhotoUrl()).apply(options).into(headerTarget);
                    }
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(headericonview);
                    OverlayOptions option = new MarkerOptions()
                            .position(point)
                            .icon(descriptor);
                    Marker marker = (Marker) mBaiduMap.addOverlay(option);
                    headerTarget.marker = marker;
                    Bundle bundle = new Bundle();
                    // The friend bean travels with the marker, so onMarkerClickListener can read
                    // it back under "userbean" without another request.
                    bundle.putSerializable("userbean", bean);
                    marker.setExtraInfo(bundle);
                    mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
            }

            @Override
            public void Finish() {
            }
        });
    }

    BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // markers without friend data (e.g. the own position) are ignored
            Bundle extraInfo = marker.getExtraInfo();
            if (extraInfo == null) {
                return false;
            }
            // A stored vip value of 1 opens the friend's screen with the bean; any other value,
            // including none stored, shows a dialog whose confirm button opens VipPayActivity.
            FriendBean.DataBean bean = (FriendBean.DataBean) extraInfo.getSerializable("userbean");
            if (SpfUtils.getInt("vip") == 1) {
                Intent intent = new Intent(HomeActivity.this, FriendActivity.class);
                intent.putExtra("user", bean);
                startActivity(intent);
            } else {
                VipNoticeDialog dialog = new VipNoticeDialog(HomeActivity.this);
                dialog.show();
                dialog.setOnItemClickLicener(new VipNoticeDialog.OnItemClickLicener() {
                    @Override
                    public void isSure() {
                        startActivity(new Intent(HomeActivity.this, VipPayActivity.class));
                    }

                    @Override
                    public void isCancle() {

                    }
                });
            }

            return false;
        }
    };

    /**
     * From KitKat on, the LOCATION_MODE setting decides, and a missing setting counts as off; on
     * older systems any non-empty list of allowed providers counts as on.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Offers to open the location settings; confirming tries the location settings screen, then
     * the general settings screen, and both choices close the dialog.
     */
    public void showLoationServieDagilog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.logo);
        builder.setTitle("弹出警告框");
        builder.setMessage("您未开启定位服务,是否去开启？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 部分机型上这里可能会无法跳转而闪退，防止这种情况发生
                try {
                    startActivity(intent); // 此为设置定位界面
                } catch (ActivityNotFoundException e) {
                    // 跳去相应设置界面失败，跳去手机系统设置
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                dialog.cancel();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The location client is stopped before the map is destroyed so no new fix is requested
        // for a map that is going away.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Shows a picture in a marker's header view once Glide has it, then draws the marker's icon
     * again from that view, as the icon is a copy of the view taken when the marker was added.
     */
    private static class MarkerHeaderTarget extends DrawableImageViewTarget {
        /**
         * The inflated marker layout; it is captured again in redrawMarker because a marker icon
         * does not follow later changes to the view.
         */
        private final View headerView;
        /**
         * Set only after the marker is added; until then a delivered picture only updates the
         * view.
         */
        private Marker marker;

        MarkerHeaderTarget(ImageView header, View headerView) {
            super(header);
            this.headerView = headerView;
        }

        @Override
        protected void setResource(Drawable resource) {
            // Called with the loaded picture, which is set into the ImageView before the icon is
            // redrawn, so the snapshot includes it.
            super.setResource(resource);
            redrawMarker();
        }

        @Override
        public void setDrawable(Drawable drawable) {
            // Called with placeholder and error drawables, so the default header from errorOf also
            // reaches the marker when a load fails.
            super.setDrawable(drawable);
            redrawMarker();
        }

        private void redrawMarker() {
            if (marker != null) {
                // A new descriptor is built from the whole header view each time, replacing the
                // icon captured when the marker was added.
                marker.setIcon(BitmapDescriptorFactory.fromView(headerView));
            }
        }
    }
}
