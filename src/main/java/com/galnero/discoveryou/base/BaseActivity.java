/*
 * Base for the app's screens. onCreate sets the layout when getContentResId() is nonzero, then
 * calls initViews(), onUIReady() and initData() in that order, so subclasses can look up their
 * views in onUIReady and load data afterwards. It also gives shared helpers for the title bar, a
 * vertical list, the stored token, a lazily created loading dialog and toasts.
 */
package com.galnero.discoveryou.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnero.discoveryou.R;
import com.galnero.discoveryou.utils.SpfUtils;
import com.galnero.discoveryou.utils.ToastUtils;

/**
 * Sets the screen's layout (none when getContentResId() is 0), then initViews(), onUIReady() and
 * initData().
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first showHD() and reused afterwards, so repeated calls share one dialog.
     */
    private ProgressDialog progressDialog;

    protected abstract int getContentResId();

    protected abstract void onUIReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With 0 no layout is set, so findViewById in the later hooks returns null.
        if (getContentResId() != 0) {
            setContentView(getContentResId());
        }
        initViews();
        onUIReady();
        initData();
    }

    public void initViews() {
    }

    public void initData() {
    }

    /** The shared title bar: its title, and its back button finishes. */
    protected void initTitleBar(String title) {
        ((TextView) findViewById(R.id.mTitle)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Shows the adapter's rows in the screen's mRecyclerView, one under another. */
    protected <A extends RecyclerView.Adapter<?>> A initList(A adapter) {
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    public String getToken() {
        // Reads the value LoginActivity saves under "token" after sign-in; the screens' requests
        // send it as a form field.
        return SpfUtils.getString("token");
    }

    public void showHD() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        // Checking isShowing keeps a second call from showing the dialog again.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissHD() {
        // Does nothing before any showHD() or when the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void toast(String msg) {
        ToastUtils.showToast(msg);
    }
}
