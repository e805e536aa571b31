/*
 * Shows the signed-in user's friend requests in a pull-to-refresh list and lets them agree to or
 * refuse pending ones. onFragmentCreated wires an initially empty adapter into the RecyclerView,
 * reads the stored user id, registers the listeners and starts the first load. initData posts the
 * token, parses the JSON reply with Gson and replaces the adapter's rows. Row buttons call
 * agreeFriend, which posts the request id to the agree or refuse endpoint and reloads the list on
 * success.
 */
package com.galnero.discoveryou.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseFragment;
import com.galnero.discoveryou.bean.FriendMessageBean;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.ui.adapter.FriendMessageAdapter;
import com.galnero.discoveryou.utils.SpfUtils;
import com.galnero.discoveryou.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 朋友
 */
public class FriendMsgFragment extends BaseFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mSwipeRefresh)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Holds the only copy of the rows on screen; click handling reads rows from it by adapter
     * position.
     */
    private FriendMessageAdapter mFriendMessageAdapter;
    /**
     * Stored id of the current user, compared with each row's user_id so the buttons do nothing on
     * rows carrying the user's own id.
     */
    private String userID;

    @Override
    public int getContentView() {
        return R.layout.fragment_friend_msg;
    }

    @Override
    public void onFragmentCreated(View view) {

        mFriendMessageAdapter = new FriendMessageAdapter(null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mFriendMessageAdapter);
        userID = SpfUtils.getString("user_id");

        // Must run after the adapter is created, because setListener registers the item click
        // listener on it.
        setListener();
        initData();
    }

    private void initData() {
        String token = getToken();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Used both for the first load and for pull-to-refresh, so Finish only stops the spinner
        // when it is showing.
        ApiService.POST_SERVICE(getActivity(), "https://www.app.example/api/message/friendapply", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String msg) {
                // The whole reply is mapped to the bean, and setNewData swaps in its list rather
                // than appending to the old rows.
                FriendMessageBean friendMessageBean = new Gson().fromJson(object.toString(), FriendMessageBean.class);
                mFriendMessageAdapter.setNewData(friendMessageBean.getData());
            }

            @Override
            public void requestFailure(int code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void Finish() {
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }

            }
        });
    }

    private void setListener() {

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        mFriendMessageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, so it indexes the same list that initData
                // last set.
                FriendMessageBean.DataBean dataBean = mFriendMessageAdapter.getData().get(position);
                String apply_status = dataBean.getApply_status();
                String user_id = dataBean.getUser_id();
                int id = dataBean.getId();
                switch (view.getId()) {
                    case R.id.right_refuse:
                        toast("13131");
                        // Only pending requests (status "0") from another user are sent; for
                        // example, a row with user_id "7", status "0" and id 12 seen by user "5"
                        // posts "12" as friend_apply_id.
                        if (!userID.equals(user_id) && "0".equals(apply_status)) {
                            agreeFriend("https://www.app.example/api/message/friendapplyrefuse", id + "");
                        }
                        break;
                    case R.id.tv_status:
                        if (!userID.equals(user_id) && "0".equals(apply_status)) {
                            agreeFriend("https://www.app.example/api/message/friendapplyagree", id + "");
                        }
                        break;


                }
            }
        });
    }

    /**
     * Serves both agree and refuse; only the URL differs, and the apply id is sent as a string.
     */
    private void agreeFriend(String url, String id) {
        // The progress view shown here is hidden in Finish after the request ends.
        showHD();
        String token = getToken();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("friend_apply_id", id);
        ApiService.POST_SERVICE(getActivity(), url, map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject object, String msg) {
                // Reloads the full list so the row shows the status the server now holds.
                initData();
            }

            @Override
            public void requestFailure(int code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void Finish() {
                dismissHD();
            }
        });

    }

}
