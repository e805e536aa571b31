/*
 * Shows the circle feed: a pull-to-refresh list filled from getQuanziList, a circular avatar
 * header and a post button. Both the first load and each pull go through the listener field, which
 * sets isfirst so that later onResume calls also reload the list. The adapter's like callback
 * posts to the URL it supplies and then reloads the feed. The avatar and the post button open the
 * user's own posts or the compose screen only when the stored "open" value is "1"; otherwise they
 * open LoginActivity.
 */
package com.galnero.discoveryou.ui.newactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.entiys.FriendCircleEntity;
import com.galnero.discoveryou.ui.activity.LoginActivity;
import com.galnero.discoveryou.ui.activity.SendStausActivity;
import com.galnero.discoveryou.ui.adapter.FriendCircleAdapter;
import com.galnero.discoveryou.utils.ActivityUtils;
import com.galnero.discoveryou.utils.SpfUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FriendCircleActivity extends BaseActivity {
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView pyqRecycler;
    private FriendCircleAdapter circleAdapter;
    private ImageView pyqhdear_header;
    private TextView pyq_positon_tv;
    private RelativeLayout pyq_mydongtai_rel, send_rel;
    private LinearLayout pyqlist_null_ll;
    private ImageView mystatus_back;
    private TextView mTitle;
    /**
     * Stays false until the first refresh runs, and onResume checks it so the feed is not reloaded
     * from there before that point.
     */
    private boolean isfirst = false;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_friendcircle;
    }


    @Override
    protected void onUIReady() {

    }

    @Override
    public void initViews() {
        super.initViews();
        pyqlist_null_ll = findViewById(R.id.pyqlist_null_ll);
        send_rel = findViewById(R.id.send_rel);
        send_rel.setVisibility(View.VISIBLE);
        mystatus_back = findViewById(R.id.mystatus_back);
        mystatus_back.setVisibility(View.VISIBLE);
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText("圈子");
        mSwipeRefresh = findViewById(R.id.pyqSwipeRefresh);
        pyqRecycler = findViewById(R.id.pyqRecycler);
        pyqRecycler.setLayoutManager(new LinearLayoutManager(this));
        circleAdapter = new FriendCircleAdapter(this);
        pyqRecycler.setAdapter(circleAdapter);
        pyqhdear_header = findViewById(R.id.pyqhdear_header);
        pyq_positon_tv = findViewById(R.id.pyq_positon_tv);
        pyq_mydongtai_rel = findViewById(R.id.pyq_mydongtai_rel);
        // listener is a field initialiser, so it already exists when initViews runs and can be
        // registered here.
        mSwipeRefresh.setOnRefreshListener(listener);

        setOnLisener();
    }

    @Override
    public void initData() {
        super.initData();
        // setRefreshing is posted so the spinner appears once the view is laid out. It does not
        // call the refresh listener, which is why onRefresh is invoked directly below for the
        // first load.
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });
        //下拉刷新监听
        listener.onRefresh();
    }


    public void setOnLisener() {
        mystatus_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pyqhdear_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling equals on the literal means a null result from getString counts as not
                // logged in and goes to the login screen instead of throwing.
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(MySendStatusActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
            }
        });

        send_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(SendStausActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
            }
        });
        // For a like, the adapter passes the endpoint URL and the item id, and the request itself
        // is delegated to pyqdianzan.
        circleAdapter.setOnItemClicer(new FriendCircleAdapter.OnItemClicer() {
            @Override
            public void dianzan(String url, String id) {
                pyqdianzan(url, id);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        RequestOptions options = RequestOptions
                .errorOf(R.drawable.ic_header_default)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Reloaded on each resume so a changed stored upload_domain path shows up. The stored
        // value is appended to a fixed host, errorOf shows the default header image if loading
        // fails, and RESOURCE caches the circle-cropped image on disk.
        Glide.with(this)
                .load("http://app-backend.example" + SpfUtils.getString("upload_domain"))
                .apply(options)
                .into(pyqhdear_header);
        if (isfirst) {
            getPyqData();
        }
    }

    private void getPyqData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        // Always requests the first page with 50 items, so each load replaces the list and nothing
        // past the 50th item is fetched.
        map.put("page", "1");
        map.put("pageSize", "50");
        ApiService.POST_SERVICE(this, "https://app-backend.example/front/userFriend/getQuanziList", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject result, String message) {
                // The spinner is stopped through a post to the view queue, here on success and
                // again in Finish.
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    });
                }
                FriendCircleEntity circleEntity = new Gson().fromJson(result.toString(), FriendCircleEntity.class);
                // A null or empty data list clears the adapter's list in place, notifies it, and
                // shows the empty placeholder. Otherwise the placeholder is hidden and the adapter
                // receives the new list.
                if (circleEntity.getData() != null && circleEntity.getData().size() > 0) {
                    pyqlist_null_ll.setVisibility(View.GONE);
                    circleAdapter.setAdapterDatas(circleEntity.getData());
                } else {
                    circleAdapter.getAdapterDatas().clear();
                    circleAdapter.notifyDataSetChanged();
                    //加载数据为空
                    pyqlist_null_ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestFailure(int code, String message) {
                // On failure only a toast appears, and the previous list and placeholder state
                // stay as they were.
                toast(message);
            }

            @Override
            public void Finish() {
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    });
                }
            }
        });
    }

    private void pyqdianzan(String url, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("id", id);
        ApiService.POST_SERVICE(FriendCircleActivity.this, url, map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject result, String message) {
                // After a successful like, the whole first page is fetched again so the list
                // reflects the server's state; this reload does not show the refresh spinner.
                getPyqData();
            }

            @Override
            public void requestFailure(int code, String message) {
                toast(message);
            }

            @Override
            public void Finish() {

            }
        });
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // isfirst is set before the request is sent, so later onResume calls reload the feed
            // even if this first request fails.
            isfirst = true;
            getPyqData();
        }
    };
}
