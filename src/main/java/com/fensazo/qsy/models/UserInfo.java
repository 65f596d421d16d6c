/*
 * Read-only profile record, with getters only and no setters or constructor. Every field is a
 * string except sex, an int code, so birth is kept as text rather than as a date type.
 */
package com.fensazo.qsy.models;

/**
 * The user's profile as the backend keeps it (water.get_userinfo / water.set_userinfo).
 */
public class UserInfo {
    private String nick;
    private int sex;
    private String birth;
    private String wechat;
    private String qq;
    private String usign;
    private String headimg;

    public String getNick() {
        return nick;
    }

    public int getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }

    public String getUsign() {
        return usign;
    }

    public String getHeadimg() {
        return headimg;
    }
}
