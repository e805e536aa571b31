/*
 * Base for the app's fragments. onCreateView inflates getContentView() without attaching it, binds
 * the annotated views with ButterKnife, then hands the view to onFragmentCreated. The binding is
 * released in onDestroy. The fragment has the same token, loading-dialog and toast helpers as
 * BaseActivity.
 */
package com.galnero.discoveryou.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galnero.discoveryou.utils.SpfUtils;
import com.galnero.discoveryou.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getContentView(), binds its views, then onFragmentCreated(view). The views stay bound
 * until onDestroy, after the subclass's own onDestroy work.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    public abstract int getContentView();

    public abstract void onFragmentCreated(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false: the container attaches the returned view itself.
        View view = inflater.inflate(getContentView(), container, false);
        unbinder = ButterKnife.bind(this, view);
        onFragmentCreated(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreateView.
        unbinder.unbind();
    }

    public String getToken() {
        return SpfUtils.getString("token");
    }

    public void showHD() {
        if (progressDialog == null) {
            // Uses getActivity() as the dialog's context, so showHD must be called while the
            // fragment is attached.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissHD() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void toast(String msg) {
        ToastUtils.showToast(msg);
    }
}
