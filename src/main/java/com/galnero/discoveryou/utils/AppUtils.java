/*
 * Reads the battery charge through the system BatteryManager service.
 */
package com.galnero.discoveryou.utils;

import android.content.Context;
import android.os.BatteryManager;

import com.galnero.discoveryou.App;

public class AppUtils {

    /** The device's battery level in percent. */
    public static int getBatteryLevel() {
        BatteryManager manager = (BatteryManager) App.getContext().getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY gives the remaining charge as an integer percentage from 0 to
        // 100.
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
