/*
 * Holds a filter's title and its preview drawable resource, both fixed when the entry is built.
 */
package com.fensazo.qsy.picedit.marker.models;

/**
 * One entry of a filter list: its name and its preview picture. The callers also pass its
 * GPUImageUtil type, which is not kept (they look it up by position).
 */
public class Filter {
    private final String title;
    private final int imageRes;

    /**
     * filterType is accepted and dropped.
     */
    public Filter(String title, int imageRes, int filterType) {
        this.title = title;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }
}
