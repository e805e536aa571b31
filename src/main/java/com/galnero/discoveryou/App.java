package com.galnero.discoveryou;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the utils.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
