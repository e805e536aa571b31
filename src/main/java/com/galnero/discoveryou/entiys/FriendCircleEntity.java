/*
 * Gson target for circle posts. Each FriendCircleBean has the author's name and avatar, the text,
 * a location, a photo path, the creation time and like data. dianStatus is the one field with a
 * setter, letting the liked state change on the parsed post without reparsing; dianName stays as
 * received.
 */
package com.galnero.discoveryou.entiys;

import java.util.List;

/**
 * Circle posts.
 */
public class FriendCircleEntity {
    private List<FriendCircleBean> data;

    public List<FriendCircleBean> getData() {
        return data;
    }

    public static class FriendCircleBean {
        private String id;
        private String username;
        private String touxiangUrl;
        private String content;
        private String weizhi;
        private String photoUrl;
        private String createTime;
        /** "1" when the signed-in user liked it. */
        private String dianStatus;
        /** Likers' names, comma-joined. */
        private String dianName;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getTouxiangUrl() {
            return touxiangUrl;
        }

        public String getContent() {
            return content;
        }

        public String getWeizhi() {
            return weizhi;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDianStatus() {
            return dianStatus;
        }

        public void setDianStatus(String dianStatus) {
            this.dianStatus = dianStatus;
        }

        public String getDianName() {
            return dianName;
        }
    }
}
