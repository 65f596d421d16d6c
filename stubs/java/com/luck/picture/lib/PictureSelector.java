package com.luck.picture.lib;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a media picker library: {@code create(fragment).openGallery(type)...forResult(code)}
 * opens the device's picker for that media type; {@link #obtainMultipleResult(Intent)} gives what
 * it answered.
 */
public class PictureSelector {
    /** Resolves the picker's content URIs; set by the last create(). */
    private static ContentResolver sResolver;
    private final Fragment mFragment;

    private PictureSelector(Fragment fragment) {
        mFragment = fragment;
        sResolver = fragment.getActivity().getContentResolver();
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mFragment, mimeType);
    }

    /** The picked item; its path is the file behind the answered content URI (or file URI). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Uri uri = data.getData();
        String path = uri.getPath();
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = sResolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        result.add(new LocalMedia(path));
        return result;
    }
}
