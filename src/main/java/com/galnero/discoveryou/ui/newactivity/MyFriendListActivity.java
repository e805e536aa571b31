/*
 * Friends screen showing the signed-in user's avatar, current location and date above a list of
 * friends. initViews binds views and installs listeners, initData starts the location client, and
 * each onResume reloads data only when the stored "open" value is "1", otherwise hiding the list.
 * getHomeData sends two POSTs with one shared parameter map: the profile request fills the avatar
 * and the friend-list request fills the adapter. The location listener writes each fix's address
 * into the header and into preferences under "location", and opening a friend's page depends on
 * the stored vip value.
 */
package com.galnero.discoveryou.ui.newactivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.bean.FriendBean;
import com.galnero.discoveryou.bean.InfoBean;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.ui.activity.FriendActivity;
import com.galnero.discoveryou.ui.activity.LoginActivity;
import com.galnero.discoveryou.ui.activity.NewsCenterActivity;
import com.galnero.discoveryou.ui.activity.VipPayActivity;
import com.galnero.discoveryou.ui.adapter.RelativeFriendAdapter;
import com.galnero.discoveryou.ui.dialog.VipNoticeDialog;
import com.galnero.discoveryou.utils.ActivityUtils;
import com.galnero.discoveryou.utils.LogUtils;
import com.galnero.discoveryou.utils.SpfUtils;
import com.galnero.discoveryou.utils.TimeUtils;
import com.galnero.discoveryou.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyFriendListActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTitle;
    private ImageView mystatus_back, send_img;
    RecyclerView mRecycler;
    SwipeRefreshLayout mSwipeRefresh;
    private RelativeFriendAdapter mRelativeFriendAdapter;
    private ImageView ourmy_header;
    private LinearLayout ourmyselef_part_rel;
    private TextView ourmy_location, ourmy_time;
    private RelativeLayout send_rel;
    /**
     * Profile parsed from the last successful getUser response; replaced on each reload.
     */
    private InfoBean mInfoBean;
    /**
     * Latest address text from the location listener; empty until the first fix arrives.
     */
    private String adresss = "";
    private LocationClient mLocationClient;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_our;
    }

    @Override
    public void initData() {
        super.initData();
        // Location starts here rather than in onResume, so one client is created per activity
        // instance instead of one per resume.
        initLocation();
    }

    @Override
    public void initViews() {
        super.initViews();
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText("我们");

        send_rel = findViewById(R.id.send_rel);

        send_rel.setVisibility(View.VISIBLE);
        send_img = findViewById(R.id.send_img);

        send_img.setImageResource(R.drawable.news_center_icon);

        mystatus_back = findViewById(R.id.mystatus_back);
        mystatus_back.setVisibility(View.VISIBLE);
        mSwipeRefresh = findViewById(R.id.mSwipeRefresh);
        mRecycler = findViewById(R.id.mRecycler);
        // Starts with null data; rows arrive later through setNewData in the friend-list callback.
        mRelativeFriendAdapter = new RelativeFriendAdapter(null);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mRelativeFriendAdapter);
        ourmy_header = findViewById(R.id.ourmy_header);
        ourmy_location = findViewById(R.id.ourmy_location);
        ourmy_time = findViewById(R.id.ourmy_time);
        ourmyselef_part_rel = findViewById(R.id.ourmyselef_part_rel);
        setLisener();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Data is fetched only when the stored "open" value is exactly "1"; any other value,
        // including a missing one, hides the list and sends no request. The date line is refreshed
        // on every resume either way.
        if ("1".equals(SpfUtils.getString("open"))) {
            mSwipeRefresh.setVisibility(View.VISIBLE);
            getHomeData();
        } else {
            mSwipeRefresh.setVisibility(View.GONE);
        }
        ourmy_time.setText(TimeUtils.getTodayTime());
    }


    public void setLisener() {
        mystatus_back.setOnClickListener(this);
        send_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same "open" check as onResume: "1" leads to the news centre, anything else to
                // the login screen.
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(NewsCenterActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
            }
        });
        ourmyselef_part_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(AddFriendActivity.class);
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeData();
            }
        });
        mRelativeFriendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a stored vip value of 1 opens the friend page; otherwise the VIP notice is
                // shown, its confirm button opens the payment screen and its cancel does nothing.
                if (SpfUtils.getInt("vip") == 1) {
                    // The position indexes the adapter's current data, so the row shown at click
                    // time is passed to FriendActivity under the "user" extra.
                    FriendBean.DataBean dataBean = mRelativeFriendAdapter.getData().get(position);
                    Intent intent = new Intent(MyFriendListActivity.this, FriendActivity.class);
                    intent.putExtra("user", dataBean);
                    startActivity(intent);
                } else {
                    VipNoticeDialog vipNoticeDialog = new VipNoticeDialog(MyFriendListActivity.this);
                    vipNoticeDialog.show();
                    vipNoticeDialog.setOnItemClickLicener(new VipNoticeDialog.OnItemClickLicener() {
                        @Override
                        public void isSure() {
                            startActivity(new Intent(MyFriendListActivity.this, VipPayActivity.class));
                        }

                        @Override
                        public void isCancle() {

                        }
                    });
                }


            }
        });

    }

    private void getHomeData() {
        // One loading indicator covers both requests; it is dismissed from the friend-list
        // callbacks, not from the profile request.
        showHD();
        Map<String, String> maps = new HashMap<>();
        // Both requests below reuse this map: token, page 1 and a page size of 50, so at most the
        // first 50 entries are asked for.
        maps.put("token", getToken());
        maps.put("page", "1");
        maps.put("pageSize", "50");
        ApiService.POST_SERVICE_DATA(this, "https://api.example/front/user/getUser", maps, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int resultCode, JSONObject jsonObject, String msg) {
                mInfoBean = new Gson().fromJson(jsonObject.toString(), InfoBean.class);
                // The avatar is circle-cropped, falls back to ic_header_default when loading
                // fails, and only the transformed resource is cached on disk. The URL is the host
                // prefix plus getPhotoUrl, so a path such as "/img/a.png" is appended directly
                // after the host.
                RequestOptions requestOptions = RequestOptions.errorOf(R.drawable.ic_header_default).circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(MyFriendListActivity.this)
                        .load("http://api.example" + mInfoBean.getPhotoUrl())
                        .apply(requestOptions)
                        .into(ourmy_header);
            }

            @Override
            public void requestFailure(int resultCode, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void Finish() {

            }
        });


        ApiService.POST_SERVICE(this, "https://api.example/front/userFriend/getFriendList", maps, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int resultCode, JSONObject jsonObject, String msg) {
                dismissHD();
                FriendBean friendBean = new Gson().fromJson(jsonObject.toString(), FriendBean.class);
                // A null or empty list hides the whole refresh container instead of showing an
                // empty adapter; the previous rows stay in the adapter while it is hidden.
                if (friendBean.getData() != null && friendBean.getData().size() > 0) {
                    mSwipeRefresh.setVisibility(View.VISIBLE);
                    mRelativeFriendAdapter.setNewData(friendBean.getData());
                } else {
                    mSwipeRefresh.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailure(int resultCode, String msg) {
                toast(msg);
            }

            @Override
            public void Finish() {
                // Finish stops the pull-to-refresh spinner when the load came from a swipe, and
                // dismisses the loading indicator again in case the success path did not run.
                if (mSwipeRefresh.isRefreshing())
                    mSwipeRefresh.setRefreshing(false);
                dismissHD();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mystatus_back:
                finish();
                break;
        }
    }

    private void initLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption locationOption = new LocationClientOption();
        //设置定位模式为高精度
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // GPS on with bd09ll coordinates; setScanSpan(1000) asks for repeated fixes 1000 ms apart
        // rather than a single one.
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");
        locationOption.setScanSpan(1000);
        // Address and POI list are requested because the listener takes its text from the first
        // POI.
        locationOption.setIsNeedAddress(true);
        locationOption.setNeedNewVersionRgc(true);
        locationOption.setIsNeedLocationPoiList(true);
        mLocationClient.setLocOption(locationOption);
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        //开始定位
        mLocationClient.start();
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtils.d("location=" + location);
            //取第一个POI的地址作为当前位置
            List<Poi> poiList = location.getPoiList();
            // First POI, or null when the list is null or empty.
            Poi poi = (poiList == null || poiList.isEmpty()) ? null : poiList.get(0);
            if (poi == null || TextUtils.isEmpty(poi.getName())) {
                adresss = "未知未知";
            } else {
                adresss = poi.getName();
            }
            // This second check sets the final value and overwrites whatever the name check
            // stored. The text ends up as the POI's address when it is non-blank, otherwise the
            // fallback text; a POI with a name but an address of "  " also ends as the fallback.
            if (poi == null || poi.getAddr() == null || TextUtils.isEmpty(poi.getAddr().trim())) {
                adresss = "未知未知";
            } else {
                adresss = poi.getAddr();
            }
            // The header and the "location" preference are both written on every fix, so the
            // preference holds the text from the latest one.
            ourmy_location.setText(adresss);
            SpfUtils.saveString("location", adresss);
        }

    }

    /**
     * Left empty; this screen does its setup in initViews and initData instead.
     */
    @Override
    protected void onUIReady() {

    }
}
