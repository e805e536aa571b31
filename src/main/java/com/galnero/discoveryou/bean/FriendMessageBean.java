/*
 * Gson target for the list of friend applications, one DataBean per application in data. The
 * status and the application time come as strings, so a status check must compare against "0", "1"
 * or "2" as strings, not numbers.
 */
package com.galnero.discoveryou.bean;

import java.util.List;

/**
 * Friend applications sent or received.
 */
public class FriendMessageBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Numeric id of the application itself, distinct from the applicant's user_id.
         */
        private int id;
        /** The applicant. */
        private String user_id;
        /** Name, phone and avatar of the other party. */
        private String nickname;
        private String phone;
        private String head_portrait;
        private String apply_time;
        /** "0" pending, "1" agreed, "2" refused. */
        private String apply_status;

        public int getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public String getApply_time() {
            return apply_time;
        }

        public String getApply_status() {
            return apply_status;
        }
    }
}
