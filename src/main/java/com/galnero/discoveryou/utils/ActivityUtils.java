/*
 * Starts an activity by class from the application context.
 */
package com.galnero.discoveryou.utils;

import android.app.Activity;
import android.content.Intent;

import com.galnero.discoveryou.App;

public class ActivityUtils {

    public static void startActivity(Class<? extends Activity> clz) {
        Intent intent = new Intent(App.getContext(), clz);
        // Required because the application context is not an activity; without this flag Android
        // refuses the start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }
}
