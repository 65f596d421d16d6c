package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Stand-in for the zoomable image view library's tap callback: x and y are the tap's place as
 * fractions (0..1) of the picture's shown width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
