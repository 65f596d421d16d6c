/*
 * Lists bottom-bar tool kinds: the first eight belong to picture editing and the last five to
 * video.
 */
package com.fensazo.qsy.models;

public enum BottomType {
    /**
     *     ///////////////////// P图的底部 /////////////////
     */
    WATER_MARKER,IMAGE_STICKER,TEXT,PAINT,LABEL,FILTER,QR_CODE,FRAME,
    /**
     *     /////////////////// 视频的底部
     */
    SPEED,CROP,BACK_RUN,MUSIC,MIRROR
}
