/*
 * Gson target shared by two user-info answers that name the same facts differently. getNickname
 * and getHead_portrait hide the difference by preferring the details answer's field and falling
 * back to the other. The remaining getters return their field as parsed, null or 0 when the answer
 * lacks the key.
 */
package com.galnero.discoveryou.bean;

/**
 * The signed-in user, as /front/user/getUser (name, photoUrl) and /api/user/details (nickname,
 * head_portrait) give it.
 */
public class InfoBean {
    private String user_id;
    private String name;
    private String phone;
    private String photoUrl;
    private String entity;
    private String createTime;
    private int level;
    private String endTime;
    private String nickname;
    private String head_portrait;
    private String identity;
    private int vip;
    private String vip_expire_time;
    private String yx_token;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getEntity() {
        return entity;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLevel() {
        return level;
    }

    public String getEndTime() {
        return endTime;
    }

    /** The name, under either answer's field. */
    public String getNickname() {
        // Only null falls back: an empty nickname string is returned as is.
        return nickname == null ? name : nickname;
    }

    /** The photo path, under either answer's field. */
    public String getHead_portrait() {
        // Same rule: a present but empty head_portrait wins over photoUrl.
        return head_portrait == null ? photoUrl : head_portrait;
    }

    public String getIdentity() {
        return identity;
    }

    public int getVip() {
        return vip;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public String getYx_token() {
        return yx_token;
    }
}
