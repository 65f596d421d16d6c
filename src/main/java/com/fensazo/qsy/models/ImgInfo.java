/*
 * Read-only slot description, serializable so it can travel inside PicInfos. All sizes, margins
 * and the corner radius are ints in the template picture's pixels, so scaling them to the size
 * shown is left to the reader.
 */
package com.fensazo.qsy.models;

import java.io.Serializable;

/**
 * A picture slot of a template, in the template picture's pixels: its box (the margins give its
 * centre), whether the photo lies under the template (transparent 1), its kind (0 picture, 1 QR
 * code) and its shape (0 circle, else corners of the given radius).
 */
public class ImgInfo implements Serializable {
    private int transparent;
    private int width;
    private int imgType;
    private int height;
    private int shape;
    private int marginX;
    private int corner;
    private int marginY;

    public int getTransparent() {
        return transparent;
    }

    public int getWidth() {
        return width;
    }

    public int getImgType() {
        return imgType;
    }

    public int getHeight() {
        return height;
    }

    public int getShape() {
        return shape;
    }

    public int getMarginX() {
        return marginX;
    }

    public int getCorner() {
        return corner;
    }

    public int getMarginY() {
        return marginY;
    }
}
