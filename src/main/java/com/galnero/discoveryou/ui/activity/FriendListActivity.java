/*
 * Friend picker. It loads the first page of up to 50 friends with the stored token, parses the
 * whole answer with Gson into FriendBean and shows its data. A tap returns that friend's phone as
 * the "phone" result and closes the screen. Friends beyond the first 50 are not requested.
 */
package com.galnero.discoveryou.ui.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.bean.FriendBean;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.ui.adapter.FriendAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Picks a friend: a tap returns the friend's number as "phone".
 */
public class FriendListActivity extends BaseActivity {
    private FriendAdapter friendAdapter;

    @Override
    protected int getContentResId() {
        return R.layout.activity_list;
    }

    @Override
    protected void onUIReady() {
        initTitleBar("好友列表");
        friendAdapter = initList(new FriendAdapter(null));
        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setResult comes before finish so the caller receives RESULT_OK with the number.
                setResult(RESULT_OK, new Intent().putExtra("phone", friendAdapter.getData().get(position).getPhone()));
                finish();
            }
        });
        // page and pageSize go as strings because ApiService takes a String map.
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("page", "1");
        map.put("pageSize", "50");
        ApiService.POST_SERVICE(this, "https://app-server.example/front/userFriend/getFriendList", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                // POST_SERVICE hands over the whole answer, so FriendBean's data field lines up
                // with the answer's data array. If that key is missing, getData() is null and the
                // list stays empty.
                friendAdapter.setNewData(new Gson().fromJson(json.toString(), FriendBean.class).getData());
            }

            @Override
            public void requestFailure(int code, String msg) {
                toast(msg);
            }

            // No loading dialog is shown here, so there is nothing to dismiss.
            @Override
            public void Finish() {
            }
        });
    }
}
