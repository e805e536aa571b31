/*
 * Shows the app name followed by the installed versionName under a titled bar.
 */
package com.galnero.discoveryou.ui.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.base.BaseActivity;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onUIReady() {
        initTitleBar("关于我们");
        String version;
        // getPackageInfo declares a checked NameNotFoundException. On that exception the version
        // is empty, leaving the name followed by a space.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " " + version);
    }
}
