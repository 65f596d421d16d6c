/*
 * Immutable placement of a sticker. PicEditor writes one when a gesture ends and reads it back
 * when it places a sticker again.
 */
package com.fensazo.qsy.picedit.marker.models;

/**
 * Where a sticker was left: its offset from the picture's centre in units of the picture's
 * height on screen (so it fits a picture drawn at any size), its scale and its rotation.
 */
public class MoveInfo {
    /**
     * Multiplied by the picture's screen height to get pixels. Example: 0.25 on an 800 px picture
     * is 200 px right of centre.
     */
    private final float x;
    private final float y;
    /**
     * One factor, applied to both axes.
     */
    private final float scale;
    /**
     * In degrees, as View.setRotation takes it.
     */
    private final float rotation;

    public MoveInfo(float x, float y, float scale, float rotation) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotation = rotation;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getScale() {
        return scale;
    }

    public float getRotation() {
        return rotation;
    }
}
