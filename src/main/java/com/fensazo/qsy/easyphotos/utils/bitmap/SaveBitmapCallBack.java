/*
 * Exactly one of these is called per save: success with the file, a write error, or a folder that
 * couldn't be made.
 */
package com.fensazo.qsy.easyphotos.utils.bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Result of {@link BitmapUtils#saveBitmapToDir}.
 */
public interface SaveBitmapCallBack {
    void onSuccess(File file);

    void onIOFailed(IOException exception);

    void onCreateDirFailed();
}
