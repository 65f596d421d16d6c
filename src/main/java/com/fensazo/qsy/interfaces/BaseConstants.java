/*
 * Gathers app-wide compile-time values: a payment switch fixed at true, integer codes, and
 * WORK_PATH. WORK_PATH is built once, when the interface is first initialised, from the external
 * storage root plus DCIM/Camera and a named folder, and ends with a separator so a file name can
 * be appended directly.
 */
package com.fensazo.qsy.interfaces;

import android.os.Environment;

import java.io.File;

public interface BaseConstants {
    /**
     * 是否需要支付     true是需要支付
     */
    boolean isNeedPay = true;
    /**
     * 作品保存路径
     */
    String WORK_PATH = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator + "创优水印" +
            File.separator;

    /**
     * The integer codes in this interface all differ, so any two can share one switch without
     * clashing.
     */
    int MUSIC=100;
    int PICTURE=101;
    int STICKER=102;
    int WATER=103;
    int WATER_BG=104;

    int MY_WATER_IMG=105;
    int MY_WATER_DIY=106;
    int VIEDEO_BEAUTIFY=211;
    int VIDEO_VARIABLE_SPEED=212;
    int VIDEO_SIZE_CUTTONG=213;
    int VIDEO_MIRROR=214;
    int VIDEO_AYDIO_EXTRACTION=215;
    int VIDEO_SYNTHESIS=216;

    int REQUEST_SHARE_FILE_CODE = 120;

    int CHOICE_VIDEO=2;



    int CHOICE_VIDEO_ADD_WATER=12;



    int CHOICE_IMAGE_OUT_WATER=13;
    int IMAGE_ADD_WATER=14;

    int IMAGE_ADD_IMG=15;

}
