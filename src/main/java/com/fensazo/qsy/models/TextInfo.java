/*
 * Serializable text entry of PicInfos. Its box, margins and size share the template picture's
 * pixel space with orgWidth and orgHeight. align, direction and textType are int codes, text is a
 * plain string, and nothing here sets any field.
 */
package com.fensazo.qsy.models;

import java.io.Serializable;

/**
 * A text of a template, in the template picture's pixels: its box (the margins give its centre),
 * size, colour (hex without '#'), alignment (0 centre, 1 start, else end), direction (0
 * horizontal) and type (1 name, 2 contact with an icon).
 */
public class TextInfo implements Serializable {
    private String text;
    private String textColor;
    private int textSize;
    private int width;
    private int height;
    private int marginX;
    private int marginY;
    private int align;
    private int direction;
    private int textType;

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMarginX() {
        return marginX;
    }

    public int getMarginY() {
        return marginY;
    }

    public int getAlign() {
        return align;
    }

    public int getDirection() {
        return direction;
    }

    public int getTextType() {
        return textType;
    }
}
