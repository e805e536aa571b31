/*
 * Validates the phone with RegexUtils.isMobileSimple and requires a non-empty password. It then
 * posts both with POST_SERVICE_DATA, so the listener receives the answer's data object. On success
 * it stores the token, user id, phone, an "open" flag and limite_time, then closes; failures toast
 * the server's message.
 */
package com.galnero.discoveryou.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.common.ApiService;
import com.galnero.discoveryou.common.OnRequestDataListener;
import com.galnero.discoveryou.utils.RegexUtils;
import com.galnero.discoveryou.utils.SpfUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sign in with phone and password; an unknown phone is registered by the server.
 */
public class LoginActivity extends BaseActivity {
    private EditText etPhone, etPassword;

    @Override
    protected int getContentResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onUIReady() {
        initTitleBar("登录");
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        // The password is not trimmed, so leading and trailing spaces are part of it.
        String password = etPassword.getText().toString();
        // The phone is checked first, so when both fields are invalid only the phone message
        // shows.
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
            return;
        }
        showHD();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        ApiService.POST_SERVICE_DATA(this, "https://app-server.example/front/user/login", map, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                // The token saved here is what BaseActivity.getToken() and BaseFragment.getToken()
                // read for later requests.
                SpfUtils.saveString("token", json.optString("token"));
                SpfUtils.saveString("open", "1");
                SpfUtils.saveString("mobile", phone);
                SpfUtils.saveString("user_id", json.optString("user_id"));
                // optInt gives 0 when limite_time is missing. It is stored as an int, unlike the
                // other values.
                SpfUtils.putInt("limite_time", json.optInt("limite_time"));
                // Closing returns to whichever screen opened the login.
                finish();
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
