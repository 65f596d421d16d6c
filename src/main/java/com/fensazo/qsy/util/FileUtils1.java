package com.fensazo.qsy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fensazo.qsy.constant.Key;

import java.io.File;
import java.io.IOException;

/**
 * Copies a folder of the assets into the app's folder on storage, on a worker thread; the
 * callback tells on the main thread how it went.
 */
public class FileUtils1 {
    private static FileUtils1 instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileOperateCallback callback;

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    private FileUtils1(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FileUtils1 getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtils1(context);
        }
        return instance;
    }

    /** Starts copying every file of assets/assetDir to Key.ROOT/sdDir. */
    public FileUtils1 copyAssetsToSD(String assetDir, String sdDir) {
        new Thread(() -> {
            String error = null;
            try {
                for (String name : context.getAssets().list(assetDir)) {
                    String dst = Key.ROOT + File.separator + sdDir + File.separator + name;
                    if (FileUtils.assetToSD(context, assetDir + "/" + name, dst) == null) {
                        error = "can't copy " + name;
                    }
                }
            } catch (IOException e) {
                error = e.toString();
            }
            String result = error;
            handler.post(() -> {
                if (callback != null) {
                    if (result == null) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed(result);
                    }
                }
            });
        }).start();
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }
}
