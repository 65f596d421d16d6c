/*
 * Read-only record of one group entry. isvip is an int flag, and config is kept encoded, so
 * decoding it into PicInfos is left to its readers.
 */
package com.fensazo.qsy.models;

/**
 * One item of a group: its thumbnail and original picture names, whether it is for members, and
 * for a template its Base64 config holding a PicInfos JSON.
 */
public class GroupItem {
    private int isvip;
    private String config;
    private String thumbnail_url;
    private String original_url;

    public int getIsvip() {
        return isvip;
    }

    public String getConfig() {
        return config;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getOriginal_url() {
        return original_url;
    }
}
