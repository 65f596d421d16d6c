/*
 * Wraps a one-file media scan request.
 */
package com.fensazo.qsy.easyphotos.utils.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media store of a new file so that galleries list it.
 */
public class MediaScannerConnectionUtils {

    public static void refresh(Context context, String path) {
        // No MIME type is given, so the scanner goes by the file's extension; no callback is
        // given, so completion isn't reported.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
