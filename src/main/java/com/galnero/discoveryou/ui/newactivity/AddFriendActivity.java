/*
 * Lets a user type a phone number and send a friend request for it, with both the contacts screen
 * and the request gated behind a stored "vip" flag equal to 1. Typing mirrors the text into a
 * tappable row. Tapping that row copies the text into phone and opens AddDialogFragment, whose
 * callback onFragmentInteraction validates phone and posts it to the searchPhone endpoint. Taps
 * from non-VIP users show a VipNoticeDialog that leads to VipPayActivity. Each onResume re-fetches
 * the user profile and may rewrite the stored "vip" flag, so the gate uses the latest level when
 * the user returns.
 */
package com.galnero.discoveryou.ui.newactivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.bean.InfoBean;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.ui.activity.AddResultActivity;
import com.galnero.discoveryou.ui.activity.ContactActivity;
import com.galnero.discoveryou.ui.activity.VipPayActivity;
import com.galnero.discoveryou.ui.dialog.VipNoticeDialog;
import com.galnero.discoveryou.ui.fragment.AddDialogFragment;
import com.galnero.discoveryou.utils.ActivityUtils;
import com.galnero.discoveryou.utils.RegexUtils;
import com.galnero.discoveryou.utils.SpfUtils;
import com.galnero.discoveryou.utils.TimeUtilsTwo;
import com.galnero.discoveryou.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener, AddDialogFragment.OnFragmentInteractionListener {
    private LinearLayout titlebar_bg_ll;
    private ImageView iv_back;
    private TextView mTitle, cotent_txl_tv;
    private RelativeLayout addriendto_TXL_REL;
    private EditText addpy_edt;
    private LinearLayout layout_addxhy;
    private TextView xhyadd_phone;
    /**
     * Written only in the VIP branch of the add-row click and read by onFragmentInteraction and
     * AddFriend, so the request sends the text as it was at that tap, not the live field contents.
     */
    private String phone = "";
    /**
     * A new dialog is created on every non-VIP tap, and only the most recent instance is kept in
     * this field.
     */
    private VipNoticeDialog vipNoticeDialog;

    @Override
    protected int getContentResId() {
        return R.layout.activity_addfriend;
    }

    @Override
    protected void onUIReady() {

    }


    @Override
    public void initViews() {
        super.initViews();
        titlebar_bg_ll = findViewById(R.id.titlebar_bg_ll);
        titlebar_bg_ll.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.mipmap.white_reback_icon);
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText("");
        addriendto_TXL_REL = findViewById(R.id.addriendto_TXL_REL);
        cotent_txl_tv = findViewById(R.id.cotent_txl_tv);
        addpy_edt = findViewById(R.id.addpy_edt);
        layout_addxhy = findViewById(R.id.layout_addxhy);
        xhyadd_phone = findViewById(R.id.xhyadd_phone);
        // Must run after all the lookups above, because the listeners it attaches use these views,
        // which would still be null earlier.
        setLisener();
    }


    public void setLisener() {
        iv_back.setOnClickListener(this);
        addriendto_TXL_REL.setOnClickListener(this);
        addpy_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty input, even one character, shows the add row with the typed text,
                // and clearing the field hides it again. No format check happens at this point.
                if (s.length() >= 1) {
                    layout_addxhy.setVisibility(View.VISIBLE);
                    xhyadd_phone.setText(s);
                } else {
                    layout_addxhy.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        layout_addxhy.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            case R.id.addriendto_TXL_REL: {

                // The contacts screen opens only when the stored flag is exactly 1; any other
                // stored value shows the upgrade notice instead.
                if (SpfUtils.getInt("vip") == 1) {
                    ActivityUtils.startActivity(ContactActivity.class);
                } else {
                    vipNoticeDialog = new VipNoticeDialog(this);
                    vipNoticeDialog.show();
                    // The listener is attached after show, which is fine because clicks only
                    // arrive later. Confirming opens VipPayActivity, and cancel has no extra
                    // action here.
                    vipNoticeDialog.setOnItemClickLicener(new VipNoticeDialog.OnItemClickLicener() {
                        @Override
                        public void isSure() {
                            startActivity(new Intent(AddFriendActivity.this, VipPayActivity.class));
                        }

                        @Override
                        public void isCancle() {

                        }
                    });
                }
            }
            break;
            case R.id.layout_addxhy: {
                if (SpfUtils.getInt("vip") == 1) {
                    // Captures the field text at tap time into phone before opening the dialog
                    // tagged "add", which later reports back through onFragmentInteraction.
                    phone = addpy_edt.getText().toString();
                    AddDialogFragment.newInstance(phone).show(getSupportFragmentManager(), "add");
                } else {
                    vipNoticeDialog = new VipNoticeDialog(this);
                    vipNoticeDialog.show();
                    vipNoticeDialog.setOnItemClickLicener(new VipNoticeDialog.OnItemClickLicener() {
                        @Override
                        public void isSure() {
                            startActivity(new Intent(AddFriendActivity.this, VipPayActivity.class));
                        }

                        @Override
                        public void isCancle() {

                        }
                    });
                }
            }
            break;
        }
    }

    @Override
    public void onFragmentInteraction() {
        // The number is validated only here, after the dialog confirms, so invalid input can still
        // reach the dialog but never the server. A failing check shows a toast and sends nothing.
        if (RegexUtils.isMobileSimple(phone)) {
            AddFriend();
        } else {
            ToastUtils.showToast("输入的手机号不正确！");
        }
    }


    private void AddFriend() {
        showHD();
        String token = getToken();
        // The same number is sent as both nickname and phone, together with the session token.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("nickname", phone);
        map.put("phone", phone);
        ApiService.POST_SERVICE(this, "https://app-backend.example/front/userFriend/searchPhone", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject result, String message) {
                dismissHD();
                // On success the result screen opens and this activity finishes, so the input page
                // is removed from the back stack.
                ActivityUtils.startActivity(AddResultActivity.class);
                finish();

            }

            @Override
            public void requestFailure(int code, String message) {
                // On failure the server message is shown and the user stays on the page with the
                // input intact, ready to retry.
                ToastUtils.showToast(message);
                dismissHD();
            }

            @Override
            public void Finish() {

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from VipPayActivity, so a level change can
        // reach the stored flag before the next gated tap.
        getUserInfo();
    }

    private void getUserInfo() {
        showHD();
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        ApiService.POST_SERVICE_DATA(this, "https://app-backend.example/front/user/getUser", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject result, String message) {
                dismissHD();
                InfoBean bean = new Gson().fromJson(result.toString(), InfoBean.class);
                // The account's creation time is stored under LOGIN_TIME on every successful
                // fetch.
                SpfUtils.saveString("LOGIN_TIME", bean.getCreateTime());
                long differentDays = TimeUtilsTwo.differentDays(bean.getCreateTime(), TimeUtilsTwo.getTodayTime2());
                // The stored flag is overwritten with the server level only when the day
                // difference is greater than 1. For example, a difference of 1 leaves the old
                // "vip" value untouched, while 2 replaces it with getLevel().
                if (differentDays > 1) {
                    SpfUtils.putInt("vip", bean.getLevel());
                }
            }

            @Override
            public void requestFailure(int code, String message) {
                dismissHD();
                ToastUtils.showToast(message);
            }

            @Override
            public void Finish() {
                dismissHD();
            }
        });
    }
}
