/*
 * Loads a picture through Glide at its original pixel size instead of the view's size.
 */
package com.fensazo.qsy.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Shows a picture at its own size (no scaling down to the view), for screens that work on its
 * pixels.
 */
public class GlideImageLoader {

    public void displayImage(Context context, String path, ImageView imageView) {
        // SIZE_ORIGINAL asks for the full picture, and dontTransform skips the crop or fit from
        // the view's scale type, so the view gets the real pixels.
        Glide.with(context).load(path)
                .apply(RequestOptions.overrideOf(Target.SIZE_ORIGINAL).dontTransform())
                .into(imageView);
    }
}
