/*
 * Static tutorial screen titled 使用教程 whose only behaviour is closing when the back arrow is
 * tapped.
 */
package com.galnero.discoveryou.ui.newactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;

public class AppUseMethodActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView mTitle;
    @Override
    protected int getContentResId() {
        return R.layout.activity_appusemethod;
    }

    @Override
    protected void onUIReady() {
        // On this screen the views are looked up and wired in onUIReady rather than in initViews.
        iv_back = findViewById(R.id.iv_back);
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText("使用教程");
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so it is the single case handled.
        switch (v.getId()){
            case R.id.iv_back:{
                finish();
            }
            break;
        }
    }
}
