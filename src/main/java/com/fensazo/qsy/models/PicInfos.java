/*
 * Serializable root of a template's layout, holding its text and picture-slot lists. orgWidth and
 * orgHeight give the pixel space in which every TextInfo and ImgInfo is measured.
 */
package com.fensazo.qsy.models;

import java.io.Serializable;
import java.util.List;

/**
 * A template's layout: its picture's size, how a watermark is laid (0 single, 1 tiled), its texts
 * and its picture slots.
 */
public class PicInfos implements Serializable {
    private int orgWidth;
    private int orgHeight;
    private int waterType;
    private List<TextInfo> textInfos;
    private List<ImgInfo> imgInfos;

    public int getOrgWidth() {
        return orgWidth;
    }

    public int getOrgHeight() {
        return orgHeight;
    }

    public int getWaterType() {
        return waterType;
    }

    public List<TextInfo> getTextInfos() {
        return textInfos;
    }

    public List<ImgInfo> getImgInfos() {
        return imgInfos;
    }
}
