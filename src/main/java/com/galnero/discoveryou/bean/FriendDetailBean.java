/*
 * Gson target for a single friend's answer: data holds the friend's id, nickname, avatar path and
 * last PositionBean. Unlike FriendBean.DataBean it carries no top-level lat/lng, so the position's
 * coordinates are its only location.
 */
package com.galnero.discoveryou.bean;

/**
 * A friend's last position, from /api/v2/location.
 */
public class FriendDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_id;
        private String friend_nickname;
        private String head_portrait;
        private PositionBean position;

        public String getUser_id() {
            return user_id;
        }

        public String getFriend_nickname() {
            return friend_nickname;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public PositionBean getPosition() {
            return position;
        }
    }
}
