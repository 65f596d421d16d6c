package com.fensazo.qsy.picedit.marker.models;

/**
 * One entry of a filter list: its name, its preview picture and its GPUImageUtil type.
 */
public class Filter {
    private final String title;
    private final int imageRes;
    private final int filterType;

    public Filter(String title, int imageRes, int filterType) {
        this.title = title;
        this.imageRes = imageRes;
        this.filterType = filterType;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }
}
