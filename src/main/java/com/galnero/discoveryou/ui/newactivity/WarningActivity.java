/*
 * Manages a short list of emergency contacts and sends a help request to them. onUIReady binds the
 * views, attaches a WarningPersonAdapter to the RecyclerView, registers listeners and loads the
 * list with getLXRLIST. Add, delete and send each POST to the server with the stored token. Add
 * and delete reload the list on success, so the adapter and the add button follow the server's
 * copy. Adding and sending require the SpfUtils int "vip" to equal 1, a value written by
 * UserInfoActivity; any other value shows VipNoticeDialog, whose confirm button opens
 * VipPayActivity.
 */
package com.galnero.discoveryou.ui.newactivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.entiys.JjLxrEntity;
import com.galnero.discoveryou.ui.activity.VipPayActivity;
import com.galnero.discoveryou.ui.adapter.WarningPersonAdapter;
import com.galnero.discoveryou.ui.dialog.AddLxrDialog;
import com.galnero.discoveryou.ui.dialog.VipNoticeDialog;
import com.galnero.discoveryou.utils.SpfUtils;
import com.galnero.discoveryou.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WarningActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_back, ljsend_img;
    private RecyclerView warnng_recy;
    private TextView mTitle;
    /**
     * A new dialog is created on every tap of the add button, and this field holds the latest one.
     */
    private AddLxrDialog lxrDialog;
    private Button addxxr_btn;
    private WarningPersonAdapter personAdapter;

    @Override
    protected void onUIReady() {
        iv_back = findViewById(R.id.iv_back);
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText("紧急求助");
        warnng_recy = findViewById(R.id.warnng_recy);
        warnng_recy.setLayoutManager(new LinearLayoutManager(this));

        // The adapter must exist before setOnclicer runs, because that method registers the delete
        // callback on it.
        personAdapter = new WarningPersonAdapter(this);

        warnng_recy.setAdapter(personAdapter);

        addxxr_btn = findViewById(R.id.addxxr_btn);
        ljsend_img = findViewById(R.id.ljsend_img);
        setOnclicer();
        // The first list load runs once here; after that, only successful add or delete calls
        // reload it.
        getLXRLIST();
    }


    public void setOnclicer() {
        iv_back.setOnClickListener(this);
        addxxr_btn.setOnClickListener(this);
        ljsend_img.setOnClickListener(this);
        // The adapter reports only the id of the contact to remove; deletePseron sends it and then
        // reloads the list.
        personAdapter.setOnitemClicer(new WarningPersonAdapter.OnitemClicer() {
            @Override
            public void delete(String id) {
                deletePseron(id);
            }
        });
    }

    @Override
    protected int getContentResId() {

        return R.layout.activity_warning;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.addxxr_btn:
                // Reads the membership level that the profile screen caches only under its
                // creation-time condition; if it was never stored, the VIP notice is shown.
                if (SpfUtils.getInt("vip") == 1) {
                    lxrDialog = new AddLxrDialog(WarningActivity.this);
                    lxrDialog.show();
                    // The listener is attached after show(); confirming passes the entered phone
                    // straight to addPhone, and cancelling does nothing.
                    lxrDialog.setOnItemClickLicener(new AddLxrDialog.OnItemClickLicener() {
                        @Override
                        public void isSure(String phone) {
                            addPhone(phone);
                        }

                        @Override
                        public void isCancle() {

                        }
                    });
                } else {
                    VipNoticeDialog noticeDialog = new VipNoticeDialog(this);
                    noticeDialog.show();
                    noticeDialog.setOnItemClickLicener(new VipNoticeDialog.OnItemClickLicener() {
                        @Override
                        public void isSure() {
                            startActivity(new Intent(WarningActivity.this, VipPayActivity.class));
                        }

                        @Override
                        public void isCancle() {

                        }
                    });
                }

                break;

            case R.id.ljsend_img:
                if (SpfUtils.getInt("vip") == 1) {
                    // The help request is sent only when the adapter holds at least one contact;
                    // an empty list shows a prompt to add contacts first.
                    if (personAdapter.getAdapterDatas().size() == 0) {
                        ToastUtils.showToast("请先添加联系人！");
                    } else {
                        sendMsg();
                    }

                } else {
                    VipNoticeDialog noticeDialog = new VipNoticeDialog(this);
                    noticeDialog.show();
                    noticeDialog.setOnItemClickLicener(new VipNoticeDialog.OnItemClickLicener() {
                        @Override
                        public void isSure() {
                            startActivity(new Intent(WarningActivity.this, VipPayActivity.class));
                        }

                        @Override
                        public void isCancle() {

                        }
                    });
                }

                break;


        }

    }


    /**
     * Shows the loading indicator and posts the phone number under "pho". The indicator is hidden
     * in requestFailure and Finish, while success shows a toast and reloads the list.
     */
    private void addPhone(String phone) {
        showHD();
        String token = SpfUtils.getString("token");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("pho", phone);
        ApiService.POST_SERVICE(WarningActivity.this, "https://server.example/front/user/addJinjiUser", params, new OnRequestDataListener() {

            @Override
            public void requestSuccess(int requestCode, JSONObject json, String msg) {
                ToastUtils.showToast("添加成功！");
                getLXRLIST();
            }

            @Override
            public void requestFailure(int requestCode, String msg) {
                dismissHD();
                toast(msg);
            }

            @Override
            public void Finish() {
                dismissHD();
            }
        });
    }


    /**
     * Runs without a loading indicator, so a reload after add or delete updates the list in place.
     */
    private void getLXRLIST() {
        String token = SpfUtils.getString("token");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        ApiService.POST_SERVICE(WarningActivity.this, "https://server.example/front/user/getJinjiUserList ", params, new OnRequestDataListener() {

            @Override
            public void requestSuccess(int requestCode, JSONObject json, String msg) {

                JjLxrEntity jjLxrEntity = new Gson().fromJson(json.toString(), JjLxrEntity.class);
                // A non-empty result replaces the adapter data, and the add button is hidden at
                // three or more contacts. For example, 3 returned contacts hide it, while 2 leave
                // it visible.
                if (null != jjLxrEntity.getData() && jjLxrEntity.getData().size() > 0) {
                    personAdapter.setAdapterDatas(jjLxrEntity.getData());
                    if (personAdapter.getAdapterDatas().size() >= 3) {
                        addxxr_btn.setVisibility(View.GONE);
                    } else {
                        addxxr_btn.setVisibility(View.VISIBLE);
                    }

                } else {
                    // For a null or empty list, the adapter's own list is cleared in place, so
                    // notifyDataSetChanged is needed to redraw. Without it, the last deleted
                    // contact would stay on screen.
                    personAdapter.getAdapterDatas().clear();
                    personAdapter.notifyDataSetChanged();
                    addxxr_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestFailure(int requestCode, String msg) {
                // On failure, the adapter keeps its previous contents and the add button keeps its
                // previous visibility.
                toast(msg);
            }

            @Override
            public void Finish() {

            }
        });

    }


    /**
     * The id comes from the adapter's delete callback; success dismisses the indicator, shows a
     * toast and reloads the list so the add button can reappear.
     */
    private void deletePseron(String id) {
        showHD();
        String token = SpfUtils.getString("token");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("id", id);

        ApiService.POST_SERVICE(WarningActivity.this, "https://server.example/front/user/delJinjiUser", params, new OnRequestDataListener() {

            @Override
            public void requestSuccess(int requestCode, JSONObject json, String msg) {
                dismissHD();
                ToastUtils.showToast("删除成功！");
                getLXRLIST();
            }

            @Override
            public void requestFailure(int requestCode, String msg) {
                dismissHD();
                toast(msg);
            }

            @Override
            public void Finish() {
                dismissHD();
            }
        });

    }

    /**
     * Sends the stored "location" string as "weizhi" exactly as cached; this screen never
     * refreshes that value before sending.
     */
    private void sendMsg() {
        showHD();
        String token = SpfUtils.getString("token");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("weizhi", SpfUtils.getString("location"));

        ApiService.POST_SERVICE(WarningActivity.this, "https://server.example/front/user/sendJinjiUser", params, new OnRequestDataListener() {

            @Override
            public void requestSuccess(int requestCode, JSONObject json, String msg) {
                dismissHD();
                // Success only shows a confirmation toast; the contact list is not reloaded.
                ToastUtils.showToast("求助成功！");
            }

            @Override
            public void requestFailure(int requestCode, String msg) {
                dismissHD();
                toast(msg);
            }

            @Override
            public void Finish() {
                dismissHD();
            }
        });

    }
}
