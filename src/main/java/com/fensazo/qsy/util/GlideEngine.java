/*
 * Gives one shared object through which screens load pictures with Glide.
 */
package com.fensazo.qsy.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The image engine the album and the screens load pictures with: Glide.
 */
public class GlideEngine {
    /**
     * Created on the first getInstance and kept for the life of the process.
     */
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    /** Loads the picture at the path or URL into the view. */
    public void loadPhoto(Context context, String path, ImageView imageView) {
        // Glide.with ties the request to the lifecycle of the context, so loads stop when an
        // activity goes away; Glide sizes the picture to fit the view.
        Glide.with(context).load(path).into(imageView);
    }
}
