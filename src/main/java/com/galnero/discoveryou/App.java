package com.galnero.discoveryou;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.lzy.okgo.OkGo;

import java.io.InputStream;

/**
 * Holds the application context for the utils, and has Glide load through OkGo's client.
 */
public class App extends Application {
    /**
     * Null until onCreate below runs; any getContext() call before then returns null.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the Glide setup so getContext() already answers while the rest of onCreate
        // runs.
        context = getApplicationContext();
        // Pictures load through the app's own HTTP client.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(OkGo.getInstance().getOkHttpClient()));
    }

    /**
     * Returns the application context, never an activity, so it outlives every screen.
     */
    public static Context getContext() {
        return context;
    }
}
