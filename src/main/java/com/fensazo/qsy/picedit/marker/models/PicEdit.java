package com.fensazo.qsy.picedit.marker.models;

/**
 * One sticker or text a photo carries in the photo editor. Its members come with the editor.
 */
public class PicEdit {
}
