/*
 * Gson target for the friend-list answer, whose data array holds one DataBean per friend.
 * FriendListActivity parses the whole answer into it and feeds getData() to its adapter. Field
 * names match the JSON keys, so renaming one leaves it at its default without any error.
 */
package com.galnero.discoveryou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The friend list.
 */
public class FriendBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so FriendActivity can receive a friend through the "user" Intent extra; its
     * PositionBean is Serializable too, which the extra needs.
     */
    public static class DataBean implements Serializable {
        private String user_id;
        private String phone;
        private String friend_nickname;
        private String nickname;
        private String photoUrl;
        private String head_portrait;
        /**
         * FriendActivity places the map marker at lat/lng, not at position's latitude/longitude.
         */
        private double lat;
        private double lng;
        private int device_power;
        private int is_oneself;
        private int select;
        private PositionBean position;

        public String getUser_id() {
            return user_id;
        }

        public String getPhone() {
            return phone;
        }

        public String getFriend_nickname() {
            return friend_nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public int getDevice_power() {
            return device_power;
        }

        public int getIs_oneself() {
            return is_oneself;
        }

        public int getSelect() {
            return select;
        }

        public PositionBean getPosition() {
            return position;
        }
    }
}
