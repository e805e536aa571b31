/*
 * Titles the screen through BaseActivity and hosts a FriendMsgFragment in its fl_content
 * container.
 */
package com.galnero.discoveryou.ui.activity;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;
import com.galnero.discoveryou.ui.fragment.FriendMsgFragment;

/**
 * The news centre: friend applications sent and received.
 */
public class NewsCenterActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_news_center;
    }

    @Override
    protected void onUIReady() {
        initTitleBar("消息中心");
        // replace removes any fragment already in fl_content before adding this one; commit
        // schedules the change rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new FriendMsgFragment()).commit();
    }
}
