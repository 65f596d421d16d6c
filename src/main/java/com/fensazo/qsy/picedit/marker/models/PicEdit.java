/*
 * Holds one editor layer's content and its placement. A text sticker has text, colour, alpha and
 * direction; a picture sticker has picture bytes. The kind is fixed at construction. Text, colour,
 * alpha and the MoveInfo can change as the user edits, and every list sharing the instance sees
 * each change.
 */
package com.fensazo.qsy.picedit.marker.models;

/**
 * One sticker or text a photo carries in the photo editor. In batch mode the same instance sits in
 * every photo's list, so equals stays the identity.
 */
public class PicEdit {
    private final ViewType viewType;
    private String text;
    private int textColor;
    /**
     * Fully opaque by default, which picture stickers keep because their constructor does not set
     * alpha.
     */
    private float alpha = 1;
    /** 0 horizontal, 1 vertical. */
    private int textDirection;
    /**
     * Set only by the picture constructor, so it is null for text.
     */
    private byte[] picData;
    /**
     * Null until setMoveInfo is called. PicEditor places a sticker with a null MoveInfo at the
     * centre.
     */
    private MoveInfo moveInfo;

    /** A text sticker; the last argument is not read. */
    public PicEdit(ViewType viewType, String text, int textColor, float alpha, int textDirection, int unused) {
        this.viewType = viewType;
        this.text = text;
        this.textColor = textColor;
        this.alpha = alpha;
        this.textDirection = textDirection;
    }

    /**
     * For a picture sticker. Text stays null, colour 0 and direction 0.
     */
    public PicEdit(ViewType viewType, byte[] picData) {
        this.viewType = viewType;
        this.picData = picData;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getTextDirection() {
        return textDirection;
    }

    public byte[] getPicData() {
        return picData;
    }

    public MoveInfo getMoveInfo() {
        return moveInfo;
    }

    public void setMoveInfo(MoveInfo moveInfo) {
        this.moveInfo = moveInfo;
    }
}
