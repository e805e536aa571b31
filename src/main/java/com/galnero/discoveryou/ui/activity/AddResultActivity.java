package com.galnero.discoveryou.ui.activity;

import android.widget.TextView;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;

/**
 * Says the friend application was sent.
 */
public class AddResultActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_add_result;
    }

    @Override
    protected void onUIReady() {
        ((TextView) findViewById(R.id.mTitle)).setText("添加好友");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.bt_yes).setOnClickListener(v -> finish());
    }
}
