/*
 * Gson-parsed place with a name, a formatted address and coordinates. It is Serializable because
 * it travels inside FriendBean.DataBean through an Intent extra. FriendActivity shows
 * formatted_address, or a fallback text when it is empty.
 */
package com.galnero.discoveryou.bean;

import java.io.Serializable;

/**
 * A user's last reported position.
 */
public class PositionBean implements Serializable {
    private String name;
    private String formatted_address;
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
