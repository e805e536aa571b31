/*
 * Screen whose layout id is 0 and whose ready hook sets nothing up.
 */
package com.galnero.discoveryou.ui.newactivity;

import com.galnero.discoveryou.base.BaseActivity;

public class TongXunLuActivity extends BaseActivity {


    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void onUIReady() {


    }
}
