/*
 * Confirmation screen opened after a friend application is sent; its button, like the title bar's
 * back button, only finishes the screen.
 */
package com.galnero.discoveryou.ui.activity;

import android.view.View;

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
        initTitleBar("添加好友");
        findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
