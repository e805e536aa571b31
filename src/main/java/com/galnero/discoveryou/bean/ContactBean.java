/*
 * Holds one address-book entry as ContactActivity reads it: the display name and the digits-only
 * number given to the constructor. Nothing in this class sets pinyin, pinyinFirst or friend, so
 * they stay null, null and false when built through the constructor.
 */
package com.galnero.discoveryou.bean;

/**
 * A contact of the device's address book.
 */
public class ContactBean {
    private String name;
    private String number;
    private String pinyin;
    private String pinyinFirst;
    private boolean friend;

    public ContactBean(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPinyinFirst() {
        return pinyinFirst;
    }

    public boolean isFriend() {
        return friend;
    }
}
