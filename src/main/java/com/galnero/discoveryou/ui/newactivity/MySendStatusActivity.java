/*
 * Screen listing the current user's own posts, with an empty-state view and a button for writing a
 * new post. onUIReady binds views, puts the adapter into its my-status mode, loads the first page
 * and routes the adapter's item callback to delete. Posting goes through SendStausActivity for a
 * result, and a returned result code of 1001 triggers a full reload through getPyqData.
 */
package com.galnero.discoveryou.ui.newactivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.entiys.FriendCircleEntity;
import com.galnero.discoveryou.ui.activity.SendStausActivity;
import com.galnero.discoveryou.ui.adapter.FriendCircleAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MySendStatusActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private ImageView mystatus_back;
    private FriendCircleAdapter circleAdapter;
    private RecyclerView mysendstatus_recy;
    private LinearLayout pyqmy_null_ll;
    private RelativeLayout send_rel;

    @Override
    protected int getContentResId() {
        return R.layout.activity_mysendstatus;
    }

    @Override
    protected void onUIReady() {
        mystatus_back = findViewById(R.id.mystatus_back);
        mystatus_back.setVisibility(View.VISIBLE);
        mystatus_back.setOnClickListener(this);
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText("我的动态");

        send_rel = findViewById(R.id.send_rel);

        send_rel.setVisibility(View.VISIBLE);
        send_rel.setOnClickListener(this);

        mysendstatus_recy = findViewById(R.id.mysendstatus_recy);
        mysendstatus_recy.setLayoutManager(new LinearLayoutManager(this));
        circleAdapter = new FriendCircleAdapter(this);
        // Switched into my-status mode before it is attached or filled.
        circleAdapter.setIsMyStatus(true);
        mysendstatus_recy.setAdapter(circleAdapter);
        pyqmy_null_ll = findViewById(R.id.pyqmy_null_ll);
        getPyqData();
        // The adapter's dianzan callback supplies both the URL and the id, and here it always
        // leads to delete.
        circleAdapter.setOnItemClicer(new FriendCircleAdapter.OnItemClicer() {
            @Override
            public void dianzan(String url, String id) {
                delete(url, id);
            }
        });
    }


    /**
     * Posts the given id to the URL supplied by the adapter. On success it only updates the
     * empty-state view from the adapter's current data size; the list is not reloaded. A failure
     * shows the server's message.
     */
    private void delete(String url, String id) {
        Map<String, String> maps = new HashMap<>();
        maps.put("token", getToken());
        maps.put("id", id);
        ApiService.POST_SERVICE(this, url, maps,
                new OnRequestDataListener() {
                    @Override
                    public void requestSuccess(int resultCode, JSONObject jsonObject, String msg) {
                        // The empty view is decided from whatever the adapter holds when the
                        // response arrives; this method removes nothing from it.
                        if (circleAdapter.getAdapterDatas().size() > 0) {
                            pyqmy_null_ll.setVisibility(View.GONE);
                        } else {
                            pyqmy_null_ll.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void requestFailure(int resultCode, String msg) {
                        toast(msg);
                    }

                    @Override
                    public void Finish() {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mystatus_back:
                finish();
                break;
            case R.id.send_rel:
                // 1001 is sent as the request code; onActivityResult below checks the result code
                // instead.
                startActivityForResult(new Intent(this, SendStausActivity.class), 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1001 reloads; cancelling or returning any other code keeps the
        // current list.
        if (resultCode == 1001) {
            getPyqData();
        }
    }


    private void getPyqData() {
        // The loading indicator shown here is dismissed only in Finish.
        showHD();
        Map<String, String> maps = new HashMap<>();
        maps.put("token", getToken());
        maps.put("page", "1");
        // Requests page 1 with up to 50 posts; this screen loads no later pages.
        maps.put("pageSize", "50");
        ApiService.POST_SERVICE(this, "https://api.example/front/user/getQuanziList", maps,
                new OnRequestDataListener() {
                    @Override
                    public void requestSuccess(int resultCode, JSONObject jsonObject, String msg) {
                        FriendCircleEntity friendCircleEntity = new Gson().fromJson(jsonObject.toString(),
                                FriendCircleEntity.class);
                        // With posts, the adapter's data is replaced and the empty view hidden.
                        // With a null or empty list the existing data is cleared in place and the
                        // adapter notified, so posts from an earlier load do not stay behind the
                        // empty view.
                        if (friendCircleEntity.getData() != null && friendCircleEntity.getData().size() > 0) {
                            pyqmy_null_ll.setVisibility(View.GONE);
                            circleAdapter.setAdapterDatas(friendCircleEntity.getData());
                        } else {
                            circleAdapter.getAdapterDatas().clear();
                            circleAdapter.notifyDataSetChanged();
                            pyqmy_null_ll.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void requestFailure(int resultCode, String msg) {
                        toast(msg);
                    }

                    @Override
                    public void Finish() {
                        dismissHD();
                    }
                });
    }
}
