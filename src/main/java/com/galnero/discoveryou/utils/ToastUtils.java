/*
 * Shows a short toast from the application context, so no activity is needed.
 */
package com.galnero.discoveryou.utils;

import android.widget.Toast;

import com.galnero.discoveryou.App;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
