/*
 * Holds one picture's file path, pixel size and rotation in public fields, and the photo editor's
 * state in private fields behind plain getters and setters. A Parcel carries path, width, height
 * and degree, in that order, and CREATOR rebuilds a Photo through the Parcel constructor. So a
 * Photo passed between screens arrives with fitHeight, the filter, the bitmap, the brush data, the
 * edits and the paint settings at Java defaults: null, 0 or false.
 */
package com.fensazo.qsy.easyphotos.models.album.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.fensazo.qsy.picedit.marker.models.PicEdit;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A picture of the album: its file, size and rotation, and the editing state the photo editor
 * keeps on it. Only the album fields travel in a Parcel; the editing state starts empty.
 */
public class Photo implements Parcelable {
    public String path;
    public int width;
    public int height;
    public int degree;

    /**
     * Zero until it is set; nothing in this class works it out.
     */
    private int fitHeight;
    private GPUImageFilter filter;
    /**
     * Held by reference and never parcelled.
     */
    private Bitmap rotateBitmap;
    private byte[] brushPicData;
    /**
     * Null until setPicEdits is called, so callers must check before iterating.
     */
    private List<PicEdit> picEdits;
    private boolean paintDrawMode;
    private boolean paint;
    private int paintSize;
    private int paintColor;
    /**
     * The setters check no range, so any int is stored as given, the same as for the other sizes.
     */
    private int opacity;
    private int eraserSize;
    private boolean canUndo;

    public Photo(String path, int width, int height, int degree) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.degree = degree;
    }

    protected Photo(Parcel in) {
        // The read order must match writeToParcel: the string, then width, height and degree.
        // Swapping any two ints garbles every Photo sent this way.
        this(in.readString(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(degree);
    }

    @Override
    public int describeContents() {
        // 0, since a Photo holds no file descriptors in its Parcel form.
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public int getFitHeight() {
        return fitHeight;
    }

    public void setFitHeight(int fitHeight) {
        this.fitHeight = fitHeight;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getRotateBitmap() {
        return rotateBitmap;
    }

    public void setRotateBitmap(Bitmap rotateBitmap) {
        this.rotateBitmap = rotateBitmap;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show up in this Photo.
     */
    public byte[] getBrushPicData() {
        return brushPicData;
    }

    public void setBrushPicData(byte[] brushPicData) {
        this.brushPicData = brushPicData;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this Photo.
     */
    public List<PicEdit> getPicEdits() {
        return picEdits;
    }

    public void setPicEdits(List<PicEdit> picEdits) {
        this.picEdits = picEdits;
    }

    public boolean isPaintDrawMode() {
        return paintDrawMode;
    }

    public void setPaintDrawMode(boolean paintDrawMode) {
        this.paintDrawMode = paintDrawMode;
    }

    public boolean isPaint() {
        return paint;
    }

    public void setPaint(boolean paint) {
        this.paint = paint;
    }

    public int getPaintSize() {
        return paintSize;
    }

    public void setPaintSize(int paintSize) {
        this.paintSize = paintSize;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getEraserSize() {
        return eraserSize;
    }

    public void setEraserSize(int eraserSize) {
        this.eraserSize = eraserSize;
    }

    public boolean isCanUndo() {
        return canUndo;
    }

    public void setCanUndo(boolean canUndo) {
        this.canUndo = canUndo;
    }
}
