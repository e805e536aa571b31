/*
 * Shows a list of track points fetched from the server. onUIReady builds the title from the
 * optional "nick" extra, sets up the list with an empty TrackAdapter and calls getTrack. getTrack
 * posts the token, and user_id when given, and on success maps the reply with Gson onto a
 * TrackBean and hands its points to the adapter.
 */
package com.galnero.discoveryou.ui.activity;

import android.text.TextUtils;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.bean.TrackBean;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.ui.adapter.TrackAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The stay points of the "user_id" extra's track, or of one's own.
 */
public class TrackActivity extends BaseActivity {
    private TrackAdapter trackAdapter;

    @Override
    protected int getContentResId() {
        return R.layout.activity_list;
    }

    @Override
    protected void onUIReady() {
        String nick = getIntent().getStringExtra("nick");
        // A missing or empty nick selects the first title; otherwise the nickname is joined to the
        // suffix.
        initTitleBar(TextUtils.isEmpty(nick) ? "我的轨迹" : nick + "的轨迹");
        // The adapter starts with null data and is filled only when the request succeeds.
        trackAdapter = initList(new TrackAdapter(null));
        getTrack(getIntent().getStringExtra("user_id"));
    }

    private void getTrack(String userId) {
        showHD();
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        // user_id is left out entirely for a null or empty extra, rather than being sent empty, so
        // the request covers the token's own track.
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        }
        ApiService.POST_SERVICE_DATA(this, "https://app-server.example/front/trace/getTrack", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                // The whole JSON reply, not a field inside it, is mapped onto TrackBean; a failed
                // request leaves the list as it was.
                trackAdapter.setNewData(new Gson().fromJson(json.toString(), TrackBean.class).getPoints());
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
}
