/*
 * Tags which kind of layer a PicEditor callback is about.
 */
package com.fensazo.qsy.picedit.marker.models;

/**
 * What a layer of the photo editor is: a text sticker, an image sticker or the brush layer.
 */
public enum ViewType {
    TEXT,
    IMAGE,
    BRUSH_DRAWING
}
