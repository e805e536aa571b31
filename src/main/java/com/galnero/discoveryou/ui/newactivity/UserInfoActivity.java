/*
 * Shows the signed-in user's profile and membership state, and routes taps to other screens.
 * initViews binds the views and calls setOnLisener. Each onResume re-fetches the profile with
 * getUserInfo, so edits made on other screens appear on return. The success callback keeps the
 * parsed InfoBean in bean, which the share action later reads, and writes several values to
 * SpfUtils, including "vip", which WarningActivity checks before adding contacts or sending. Most
 * navigation actions first check the stored "open" string: "1" opens the target screen, and any
 * other value opens LoginActivity instead.
 */
package com.galnero.discoveryou.ui.newactivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.bean.InfoBean;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.ui.activity.InfoEditActivity;
import com.galnero.discoveryou.ui.activity.LoginActivity;
import com.galnero.discoveryou.ui.activity.TrackActivity;
import com.galnero.discoveryou.ui.activity.VipPayActivity;
import com.galnero.discoveryou.ui.fragment.ShareDialogFragment;
import com.galnero.discoveryou.utils.ActivityUtils;
import com.galnero.discoveryou.utils.SpfUtils;
import com.galnero.discoveryou.utils.TimeUtilsTwo;
import com.galnero.discoveryou.utils.ToastUtils;
import com.galnero.discoveryou.utils.UserInfoUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * iv_header_edit switches between the vip_on and vip_off images after each profile fetch,
     * depending on the returned level.
     */
    private ImageView iv_header_edit, iv_set;


    /**
     * tvNick shows the user's name, or a placeholder when it is empty; superNick shows the phone
     * number.
     */
    TextView tvNick,superNick;


    /**
     * Visible only when the fetched level is 1.
     */
    TextView tvStatus;


    /**
     * Visible only for level 1; it shows the end time followed by the expiry suffix, or dashes
     * when the end time is empty.
     */
    TextView tvVipDate;


    TextView tvVip;

    /**
     * tvNoVip and tvVip are toggled as a pair, so exactly one of them is visible after a fetch.
     */
    TextView tvNoVip;


    private SuperTextView super_ohterposton, super_kefufwu, super_wdgj, super_userjc, super_share;


    private RelativeLayout super_vip;

    ImageView ivHeader;
    private ImageView mystatus_back, send_img, joinvip_img;
    private TextView mTitle;
    private RelativeLayout send_rel;
    /**
     * Null until the first successful getUserInfo, then replaced on every later success; the share
     * branch of onClick depends on it.
     */
    private InfoBean bean;
    private String iamgePath;

    /**
     * Left empty; all view lookup and listener setup happens in initViews.
     */
    @Override
    protected void onUIReady() {

    }

    @Override
    public void initViews() {
        super.initViews();
        send_rel = findViewById(R.id.send_rel);

        // The header's right-hand button is shown with the ic_set icon; tapping it opens
        // InfoEditActivity through onClick.
        send_rel.setVisibility(View.VISIBLE);
        mystatus_back = findViewById(R.id.mystatus_back);
        mystatus_back.setVisibility(View.VISIBLE);
        send_img = findViewById(R.id.send_img);
        send_img.setImageResource(R.mipmap.ic_set);
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText("个人中心");
        ivHeader = findViewById(R.id.iv_header);

        tvNick = findViewById(R.id.tv_nick);
        superNick = findViewById(R.id.super_nick);

        tvStatus = findViewById(R.id.tv_status);

        tvVipDate = findViewById(R.id.tv_vip_date);

        tvVip = findViewById(R.id.tv_vip);

        tvNoVip = findViewById(R.id.tv_no_vip);
        joinvip_img = findViewById(R.id.joinvip_img);
        iv_set = findViewById(R.id.iv_set);
        iv_header_edit = findViewById(R.id.iv_header_edit);

        super_vip = findViewById(R.id.super_vip);

        super_share = findViewById(R.id.super_share);
        super_wdgj = findViewById(R.id.super_wdgj);
        super_userjc = findViewById(R.id.super_userjc);
        super_ohterposton = findViewById(R.id.super_ohterposton);
        super_kefufwu = findViewById(R.id.super_kefufwu);
        // Must run after every findViewById above, because setOnLisener dereferences these fields
        // and would throw NullPointerException on any that were still unset.
        setOnLisener();

    }

    /**
     * Fetching here rather than in initData refreshes the profile each time the screen returns to
     * the foreground, including the first time it is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
    }

    @Override
    public void initData() {
        super.initData();


    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_userinfo;
    }

    /**
     * Plain views route to onClick through this, while the SuperTextView rows use their own
     * callback interface and navigate directly.
     */
    public void setOnLisener() {
        mystatus_back.setOnClickListener(this);
        send_rel.setOnClickListener(this);
        super_vip.setOnClickListener(this);
        super_share.setOnClickListener(this);
        joinvip_img.setOnClickListener(this);
        super_kefufwu.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                ActivityUtils.startActivity(KeFuActivity.class);
            }
        });

        super_ohterposton.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                // Same gate as the VIP and share actions: only the exact string "1" proceeds, so
                // an unset or null value falls back to LoginActivity.
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(AddFriendActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }

            }
        });

        super_wdgj.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(TrackActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
            }
        });

        super_userjc.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                // Opens without the "open" check, like the row that starts KeFuActivity.
                ActivityUtils.startActivity(AppUseMethodActivity.class);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both VIP entry points fall through to the same branch.
            case R.id.joinvip_img:
            case R.id.super_vip:
                if ("1".equals(SpfUtils.getString("open"))) {
                    ActivityUtils.startActivity(VipPayActivity.class);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }

                break;
            case R.id.mystatus_back:
                finish();
                break;
            case R.id.send_rel:

                // No "open" check here, unlike the other actions.
                ActivityUtils.startActivity(InfoEditActivity.class);
                break;
            case R.id.super_share:

                // Sharing needs both the "open" flag and a fetched bean; if no fetch has succeeded
                // yet, for example on a first load that failed, bean is null and a failure toast
                // is shown instead.
                if ("1".equals(SpfUtils.getString("open"))) {
                    if (null != bean) {
                        ShareDialogFragment
                                .newInstance(bean.getNickname(), bean.getHead_portrait())
                                .show(getSupportFragmentManager(), "share");
                    } else {
                        ToastUtils.showToast("数据获取失败！");
                    }
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }


                break;
            default:
                break;
        }
    }


    /**
     * Posts the session token to the profile endpoint and, on success, fills the views and caches
     * profile fields in SpfUtils for other screens.
     */
    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        ApiService.POST_SERVICE_DATA(UserInfoActivity.this, "https://server.example/front/user/getUser", params, new OnRequestDataListener() {

            @Override
            public void requestSuccess(int requestCode, JSONObject json, String msg) {
                // Gson maps the whole response object onto InfoBean, and the result replaces any
                // earlier bean.
                bean = new Gson().fromJson(json.toString(), InfoBean.class);
                // TextUtils.isEmpty is true for both null and "", so either case shows the
                // no-nickname placeholder.
                if (TextUtils.isEmpty(bean.getName())) {
                    tvNick.setText("你还没有昵称");
                } else {
                    tvNick.setText(bean.getName());
                }
                superNick.setText(bean.getPhone());
                // The entity value is handed to UserInfoUtils.initTrace and also cached under
                // ENTRY_NAME.
                UserInfoUtils.initTrace(bean.getEntity());
                SpfUtils.saveString("ENTRY_NAME", bean.getEntity());
                // Crops the avatar to a circle and falls back to the default header drawable if
                // loading fails; the RESOURCE strategy caches the transformed image on disk.
                RequestOptions options = RequestOptions.errorOf(R.drawable.ic_header_default).circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // The photo URL field is a path appended to the server host; the same raw path is
                // cached as "upload_domain".
                Glide.with(UserInfoActivity.this).load("http://server.example" + bean.getPhotoUrl())
                        .apply(options)
                        .into(ivHeader);
                SpfUtils.saveString("upload_domain", bean.getPhotoUrl());
                SpfUtils.saveString("LOGIN_TIME", bean.getCreateTime());
                // The "vip" level is cached only when the creation time is more than one day
                // before today. For example, a difference of 2 stores the level, but 0 or 1 leaves
                // any earlier "vip" value unchanged.
                int differentDays = TimeUtilsTwo.differentDays(bean.getCreateTime(), TimeUtilsTwo.getTodayTime2());
                if (differentDays > 1) {
                    SpfUtils.putInt("vip", bean.getLevel());
                }

                SpfUtils.saveString("user_id", bean.getUser_id());
                // Only level 1 counts as a member; any other value takes the non-member branch.
                if (bean.getLevel() == 1) {
                    iv_header_edit.setImageResource(R.mipmap.vip_on);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvVipDate.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(bean.getEndTime())) {
                        tvVipDate.setText("----到期");
                    } else {
                        tvVipDate.setText(bean.getEndTime() + "到期");
                    }
                    tvNoVip.setVisibility(View.GONE);
                    tvVip.setVisibility(View.VISIBLE);
                } else {
                    iv_header_edit.setImageResource(R.mipmap.vip_off);
                    tvStatus.setVisibility(View.GONE);
                    tvNoVip.setVisibility(View.VISIBLE);
                    tvVipDate.setVisibility(View.GONE);
                    tvVip.setVisibility(View.GONE);
                }

            }

            @Override
            public void requestFailure(int requestCode, String msg) {

                // On failure, bean and the views keep whatever the previous successful fetch set.
                ToastUtils.showToast(msg);

            }

            @Override
            public void Finish() {

            }
        });

    }


}
