/*
 * A LitePal record of a saved sticker. DataSupport supplies the save, query and delete methods,
 * and each private field is stored as a column, including the picture bytes.
 */
package com.fensazo.qsy.picedit.marker.models;

import org.litepal.crud.DataSupport;

/**
 * A saved sticker: a watermark template, a picture sticker, a label or a QR code, with its
 * rendered picture. Type 0 means none.
 */
public class Sticker extends DataSupport {
    /**
     * Values stored in stickerType.
     */
    public static final int STICKER_WATER_MARKER = 1;
    public static final int STICKER_IMAGE = 2;
    public static final int STICKER_LABEL = 3;
    public static final int STICKER_CODE = 4;

    private String imageUrl;
    private String origiUrl;
    private String config;
    /**
     * Written here but never read back, since there is no getter.
     */
    private int isvip;
    private int stickerType;
    /**
     * The sticker's rendered picture as raw bytes, saved with the record.
     */
    private byte[] picData;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOrigiUrl() {
        return origiUrl;
    }

    public void setOrigiUrl(String origiUrl) {
        this.origiUrl = origiUrl;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public int getStickerType() {
        return stickerType;
    }

    public void setStickerType(int stickerType) {
        this.stickerType = stickerType;
    }

    public byte[] getPicData() {
        return picData;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }
}
