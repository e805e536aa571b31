/*
 * Shows the user's own position on a Baidu map and lets the user follow a friend's last stored
 * position by phone number. On creation it asks for location permissions, builds the map and
 * LocationClient, then fetches the user's profile; that success loads the avatar and starts
 * location, and MyLocationListener redraws the marker and address fields on every fix. A number
 * typed in, or one returned from a list screen, goes to getFriendDetail, which stops self-location
 * and on its first success starts an interval that repeats the lookup. onPause disposes that
 * interval and onResume resumes it. latitude, longitude, phone, mUserId and mNick are shared by
 * the self-location path and the friend path, so whichever wrote last decides where the recenter
 * and track buttons point.
 */
package com.galnero.discoveryou.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseFragment;
import com.galnero.discoveryou.bean.FriendDetailBean;
import com.galnero.discoveryou.bean.InfoBean;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.ui.activity.AddResultActivity;
import com.galnero.discoveryou.ui.activity.ContactActivity;
import com.galnero.discoveryou.ui.activity.FriendListActivity;
import com.galnero.discoveryou.ui.activity.TrackActivity;
import com.galnero.discoveryou.ui.activity.VipPayActivity;
import com.galnero.discoveryou.utils.ActivityUtils;
import com.galnero.discoveryou.utils.LogUtils;
import com.galnero.discoveryou.utils.RegexUtils;
import com.galnero.discoveryou.utils.SpfUtils;
import com.galnero.discoveryou.utils.TimeUtils;
import com.galnero.discoveryou.utils.UserInfoUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Serves as the listener for both the VIP hint dialog (onVipYes) and the add-friend confirmation
 * dialog (onFragmentInteraction).
 */
public class LocationFragment extends BaseFragment implements VipHintFragment.OnVipListener, CommonDialogFragment.OnFragmentInteractionListener {

    @BindView(R.id.tracing_mapView)
    MapView mMapView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * Shared by both paths: started by the profile load and the recenter button, stopped while a
     * friend is shown and on destroy.
     */
    private LocationClient mLocationClient;
    private BaiduMap mBaiduMap;
    /**
     * Request code handed to requestPermissions; onRequestPermissionsResult only forwards to
     * super, so the outcome is never checked here.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;
    /**
     * Last position shown, written by each location fix and by each friend lookup; read by the
     * recenter button and by the friend marker callback.
     */
    private double latitude, longitude;//经度与纬度
    /**
     * Number of the friend being followed; set by the add button or a picked list result, then
     * reused by every poll and by the add-friend request.
     */
    private String phone;
    /**
     * Null until the first profile load succeeds; onVipYes does nothing while it is null.
     */
    private InfoBean mInfoBean;
    /**
     * onVipYes starts the payment screen with this code; RESULT_OK reloads the profile.
     */
    private static final int VIP_RESULT_CODE = 103;
    private static final int CENTE_QUESTION = 1010;
    private static final int ADD_QUESTION = 1020;
    /**
     * Shared by the friend list and contact screens, so both results are handled by the same case.
     */
    private static final int REQUESTION_CODE = 10011;
    /**
     * Polling subscription: null before the first friend success, disposed in onPause and
     * onDestroyView; a null or disposed value is what lets getFriendDetail start a new interval.
     */
    private Disposable mSubscribe;
    /**
     * Passed to TrackActivity with mNick; holds the own profile until a friend lookup overwrites
     * both.
     */
    private String mUserId;
    private String mNick;
    /**
     * Filled asynchronously by Glide, so fixes that arrive before the image loads draw a marker
     * with no avatar.
     */
    private Drawable mUserHeader;
    /**
     * True from creation until onStop; onResume reloads the profile only after a stop, so a resume
     * straight after creation doesn't fetch a second time.
     */
    private boolean isForeground = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The map and LocationClient are built before initData because its success callback calls
     * mLocationClient.start().
     */
    @Override
    public void onFragmentCreated(View view) {
        isForeground = true;
        getPersimmions();//百度地图的定位权限
        initLocation();//初始化百度地图
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        isForeground = false;
    }

    /**
     * Posts the token, parses the reply into InfoBean, stores yx_token, loads the avatar, passes
     * the identity to UserInfoUtils.initTrace, keeps id and nickname, then starts location.
     * Failures only toast. Runs on creation, on a resume after a stop, on OK results from the VIP
     * or add screens, and when a list screen returns an empty phone.
     */
    private void initData() {
        String token = getToken();
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("token", token);
        ApiService.POST_SERVICE_DATA(getActivity(), "https://www.api-server.example/api/user/details", infoMap, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject responseDate, String msg) {
                mInfoBean = new Gson().fromJson(responseDate.toString(), InfoBean.class);
                SpfUtils.saveString("yx_token", mInfoBean.getYx_token());
                // Circle-cropped, with the default header as placeholder and error image, and
                // Glide's disk cache skipped.
                RequestOptions requestOptions = RequestOptions.circleCropTransform().dontAnimate().circleCrop().error(R.drawable.normal_header).placeholder(R.drawable.normal_header).diskCacheStrategy(DiskCacheStrategy.NONE);
                // The profile holds a path, which is appended to the image host.
                Glide.with(getActivity()).load("http://app-server.example" + mInfoBean.getHead_portrait()).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mUserHeader = resource;
                    }
                });
                UserInfoUtils.initTrace(mInfoBean.getIdentity());
                mUserId = mInfoBean.getUser_id();
                mNick = mInfoBean.getNickname();
                mLocationClient.start();//开启定位
            }

            @Override
            public void requestFailure(int code, String msg) {
                toast(msg);
            }

            @Override
            public void Finish() {

            }
        });
    }

    /**
     * High accuracy with GPS, bd09ll coordinates and a 1000 ms scan span, so the listener fires
     * about once a second; the address and POI list are requested because the listener fills the
     * text fields from the first POI.
     */
    private void initLocation() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(getActivity());
        //LocationClientOption是百度地图sdk里面配置Android端定位SDK参数的类。是用来配置定位SDK的各种参数的。
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setOpenGps(true);//可选，设置是否使用gps，默认false
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        option.setScanSpan(1000);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);//需要地址信息
        option.setNeedNewVersionRgc(true);
        option.setIsNeedLocationPoiList(true);//可选，是否需要POI结果

        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        mLocationClient.setLocOption(option);
        //结果监听，异步获取定位结果
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        mLocationClient.start();//开启定位
        // A fixed starting position is shown until the first real fix arrives.
        MyLocationData locData = new MyLocationData.Builder().accuracy(0).direction(0).latitude(39.92).longitude(116.46).build();
        mBaiduMap.setMyLocationData(locData);
        //隐藏百度的logo
        mMapView.removeViewAt(1);
        //放大比例
        MapStatus mapStatus = new MapStatus.Builder().zoom(14.0f)//地图缩放级别
                .build();
        //显示地图状态
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        // Zoom level 14 is applied once here; later fixes only move the center.
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }


    /**
     * A disposed subscription with a known phone means onPause stopped polling; one lookup is
     * made, and its success starts a new interval because mSubscribe is disposed.
     */
    @Override
    public void onResume() {
        mMapView.onResume();
        if (mSubscribe != null) {
            if (mSubscribe.isDisposed()) {
                if (phone!=null){
                    getFriendDetail(phone);
                }
            }
        }
        if (!isForeground) {//避免重复执行
            isForeground = true;
            initData();
        }
        super.onResume();

    }

    /**
     * Polling stops while the fragment is not visible, so no lookups run in the background.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        if (mSubscribe != null) {
            if (!mSubscribe.isDisposed()) {
                mSubscribe.dispose();
            }
        }
        super.onPause();
    }

    /**
     * Location stops before the map is destroyed; nulling mMapView makes the listener's null check
     * drop any fix that still arrives.
     */
    @Override
    public void onDestroy() {
        mLocationClient.stop();// 退出时销毁定位
        //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_location;
    }

    /**
     * One Intent is built up front and filled by whichever branch needs it.
     */
    @OnClick({R.id.currentosition, R.id.iv_track, R.id.tv_add, R.id.tv_contactList, R.id.tv_addressList})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.currentosition:
                // Location restarts asynchronously, so the center jumps first to the stored
                // coordinates (a friend's if a lookup ran last) and the next fix then moves it to
                // the own position.
                mLocationClient.start();
                LatLng point = new LatLng(latitude, longitude);
                //地图移动到当前位置
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);

                mBaiduMap.setMapStatus(mapStatusUpdate);
                break;


            case R.id.iv_track:
                // After a successful friend lookup mUserId and mNick belong to the friend, so the
                // track screen opens for them.
                intent.setClass(getActivity(), TrackActivity.class);
                intent.putExtra("user_id", mUserId);
                intent.putExtra("nick", mNick);
                startActivity(intent);
                break;
            case R.id.tv_add:
                // The number must pass the simple mobile check and differ from the stored own
                // "mobile"; entering one's own number only shows a toast and sends no request.
                String phonenumber = etPhone.getText().toString().trim();
                String mobile = SpfUtils.getString("mobile");
                if (RegexUtils.isMobileSimple(phonenumber)) {
                    if (!phonenumber.equals(mobile)) {
                        phone = phonenumber;
                        getFriendDetail(phone);
                    } else {
                        toast("不能添加本手机号!");
                    }
                } else {
                    toast("请检查手机号!");
                }
                break;
            case R.id.tv_contactList:
                intent.setClass(getActivity(), FriendListActivity.class);
                startActivityForResult(intent, REQUESTION_CODE);
                break;
            case R.id.tv_addressList:
                intent.setClass(getActivity(), ContactActivity.class);
                startActivityForResult(intent, REQUESTION_CODE);
                break;


        }
    }

    /**
     * Opens the payment screen with nickname, VIP flag and expiry; an OK result reloads the
     * profile through onActivityResult.
     */
    @Override
    public void onVipYes() {
        if (mInfoBean != null) {
            Intent intent = new Intent();
            intent.putExtra("nick", mInfoBean.getNickname());
            intent.putExtra("vip", mInfoBean.getVip());
            intent.putExtra("time", mInfoBean.getVip_expire_time());
            intent.setClass(getActivity(), VipPayActivity.class);
            startActivityForResult(intent, VIP_RESULT_CODE);
        }

    }

    /**
     * Confirm action of the add-friend dialog: sends the followed phone as both nickname and
     * phone, keeps the progress view up until Finish, and opens AddResultActivity on success.
     */
    @Override
    public void onFragmentInteraction() {
        showHD();
        String token = getToken();
        Map<String, String> addmap = new HashMap<>();
        addmap.put("token", token);
        addmap.put("nickname", phone);
        addmap.put("phone", phone);
        ApiService.POST_SERVICE(getActivity(), "https://www.api-server.example/api/user/addfriend", addmap, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject responseDate, String msg) {
                ActivityUtils.startActivity(AddResultActivity.class);
            }

            @Override
            public void requestFailure(int code, String msg) {
                toast(msg);
            }

            @Override
            public void Finish() {
                dismissHD();
            }
        });
    }

    /**
     * Inner class, so each fix writes the fragment's fields and views directly.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        /**
         * 定位请求回调函数
         *
         * @param location 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtils.d("location=" + location);
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            List<Poi> poiList = location.getPoiList();
            // Only the first POI is used for the name and address fields.
            Poi poi = (poiList == null || poiList.isEmpty()) ? null : poiList.get(0);
            // No place, or an empty name or address, shows a placeholder text instead of a blank field.
            if (poi != null && !TextUtils.isEmpty(poi.getName())) {
                tvAddressName.setText(poi.getName());
            } else {
                tvAddressName.setText("未获取到");
            }
            // The address is trimmed before the check, so a whitespace-only address also shows the
            // placeholder.
            if (poi != null && poi.getAddr() != null && !TextUtils.isEmpty(poi.getAddr().trim())) {
                tvAddress.setText(poi.getAddr());
            } else {
                tvAddress.setText("未获取到");
            }

            MyLocationData locData = new MyLocationData.Builder().direction(location.getDirection())
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
            // The map follows every fix, about once a second with the 1000 ms scan span.
            mBaiduMap.animateMapStatus(update);

            // Clearing first keeps one marker on the map and also removes any friend marker drawn
            // earlier.
            mBaiduMap.clear();
            // The marker is an inflated layout holding the avatar, turned into a bitmap; tvTime is
            // restamped with the current time on every fix.
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.location_header_view, null);
            ImageView header = headerView.findViewById(R.id.iv_l_header);
            header.setImageDrawable(mUserHeader);
            tvTime.setText(TimeUtils.getNowString());
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(headerView);
            MarkerOptions options = new MarkerOptions().position(latLng).icon(descriptor);
            mBaiduMap.addOverlay(options);


        }

    }


    /**
     * 使用百度地图的必须获取动态权限 定位权限 写SD卡的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // Runtime checks only exist from Android M; older versions return without requesting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            //定位精确定位权限
            if (getActivity().checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.ACCESS_FINE_LOCATION");
            }
            //定位粗略定位权限
            if (getActivity().checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.ACCESS_COARSE_LOCATION");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The return value is ignored; only whether the permission is added to the list
                // matters.
                addPermission(permissions, "android.permission.FOREGROUND_SERVICE");
            }

            //写SD卡的权限
            if (addPermission(permissions, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // All missing permissions go in one request; initLocation runs right after without
            // waiting for the answer.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Returns false only after adding a denied permission with no rationale to the list. Example:
     * storage granted gives true and nothing added; denied with rationale gives true and nothing
     * added; denied otherwise is added and gives false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    /**
     * 动态权限申请 返回权限 结果回调
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 授予的权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * default sits above the REQUESTION_CODE case, which is still matched by value since Java
     * switch cases don't depend on order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case VIP_RESULT_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    initData();
                }
                break;
            case ADD_QUESTION:
                if (resultCode == Activity.RESULT_OK) {
                    initData();
                }
                break;
            default:
                break;

            case REQUESTION_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // A non-empty phone becomes the followed number and is looked up at once;
                        // an empty one reloads the profile; a null Intent does nothing.
                        String pickedPhone = data.getStringExtra("phone");
                        if (!TextUtils.isEmpty(pickedPhone)) {
                            phone = pickedPhone;
                            getFriendDetail(phone);
                        } else {
                            initData();
                        }
                    }
                }
                break;
        }


    }

    /**
     * Fetches a friend's last stored position. The first success starts the polling loop, later
     * successes only redraw. A 10005 failure offers to add the number as a friend, unless that offer
     * is still open; any other failure shows the server's message.
     */
    private void getFriendDetail(String friendPhone) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("token", getToken());
        infoMap.put("phone", friendPhone);
        ApiService.POST_SERVICE(getActivity(), "https://www.api-server.example/api/v2/location", infoMap, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject responseDate, String msg) {
                // Only one interval runs at a time. Its first tick has zero delay, so starting it
                // sends a second lookup right away.
                if (mSubscribe == null || mSubscribe.isDisposed()) {
                    updateHalfDetail();//循环
                }
                FriendDetailBean friendDetailBean = new Gson().fromJson(responseDate.toString(), FriendDetailBean.class);
                FriendDetailBean.DataBean dataBean = friendDetailBean.getData();
                // Replacing the own id and nickname makes the track button open the friend's
                // track.
                mUserId = dataBean.getUser_id();
                mNick = dataBean.getFriend_nickname();
                tvAddress.setVisibility(View.VISIBLE);
                tvAddressName.setText(dataBean.getPosition().getName());
                tvAddress.setText(dataBean.getPosition().getFormatted_address());
                // Self-location stops so the listener doesn't clear the friend's marker and
                // recenter on the own position.
                mLocationClient.stop();
                latitude = dataBean.getPosition().getLatitude();
                longitude = dataBean.getPosition().getLongitude();
                // A zero coordinate counts as no position: the address texts are updated but the
                // map is neither cleared nor moved.
                if (latitude != 0 && longitude != 0) {

                    RequestOptions requestOptions = RequestOptions.circleCropTransform().dontAnimate().circleCrop().error(R.drawable.normal_header).placeholder(R.drawable.normal_header).diskCacheStrategy(DiskCacheStrategy.NONE);

                    // The map is cleared before the avatar loads; the marker and recentering
                    // happen only once Glide delivers the image in onResourceReady.
                    mBaiduMap.clear();
                    Glide.with(getActivity()).load("http://app-server.example" + dataBean.getHead_portrait()).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.location_header_view, null);
                            ImageView header = headerView.findViewById(R.id.iv_l_header);
                            header.setImageDrawable(drawable);
                            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(headerView);
                            // Reads the fields when the image is ready, not the values from this
                            // reply, so a newer lookup in between moves the marker to its
                            // position.
                            LatLng latLng = new LatLng(latitude, longitude);
                            MarkerOptions options = new MarkerOptions().position(latLng).icon(descriptor);
                            mBaiduMap.addOverlay(options);
                            MyLocationData locData = new MyLocationData.Builder().latitude(latitude).longitude(longitude).build();
                            mBaiduMap.setMyLocationData(locData);
                            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
                            mBaiduMap.animateMapStatus(update);
                        }
                    });
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                if (code == 10005) {
                    CommonDialogFragment fragment = CommonDialogFragment.newInstance("权限提示", "您需要添加手机号" + phone + "为好友才可以定位Ta？", "加好友", "取消");
                    // Polling can fail on every tick; the tag check keeps the dialog from being
                    // shown again while one is already attached.
                    if (getChildFragmentManager().findFragmentByTag("addfirend") == null) {
                        fragment.show(getChildFragmentManager(), "addfirend");
                    }
                } else {
                    toast(msg);
                }
            }

            @Override
            public void Finish() {

            }
        });
    }

    /**
     * Starts a main-thread interval whose period is the stored "limite_time" in seconds, first
     * tick at once, capped at 100000 ticks; each tick looks up the current phone, so changing
     * phone redirects the next poll.
     */
    private void updateHalfDetail() {
        mSubscribe = Observable
                .interval(0, SpfUtils.getInt("limite_time"), TimeUnit.SECONDS).take(100000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getFriendDetail(phone);
                    }
                });
    }

    /**
     * Disposing here stops ticks after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
    }
}
