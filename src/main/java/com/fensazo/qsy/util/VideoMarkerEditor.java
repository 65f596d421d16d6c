package com.fensazo.qsy.util;

import com.lansosdk.videoeditor.VideoEditor;

/**
 * The video editor of the tool screens, with its progress listener.
 */
public class VideoMarkerEditor extends VideoEditor {
}
