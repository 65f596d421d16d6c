/*
 * A builder over an Intent to EasyPhotosActivity. createAlbum records the caller, each setter
 * writes one extra, and start launches the album for a result. The launch comes from the fragment
 * when one was given, or else from the activity, so the answer reaches that caller's
 * onActivityResult. startPuzzleWithPhotos stands apart: it packs the photos and save options into
 * an Intent for PuzzleActivity and starts it from the activity. The engine arguments are accepted
 * but never read here.
 */
package com.fensazo.qsy.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.easyphotos.ui.EasyPhotosActivity;
import com.fensazo.qsy.easyphotos.ui.PuzzleActivity;
import com.fensazo.qsy.util.GlideEngine;

import java.util.ArrayList;

/**
 * The in-app album: opens a screen listing the device's pictures and answers with the chosen ones
 * under {@link #RESULT_PHOTOS} (the Photos) and {@link #RESULT_PATHS} (their paths); and the puzzle
 * screen that lays chosen photos out and saves the collage.
 */
public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";

    private final Activity mActivity;
    private final Fragment mFragment;
    /**
     * Built in the constructor and filled in by the setters. start sends it as it stands at that
     * moment, so every setter must be called before start.
     */
    private final Intent mIntent;

    private EasyPhotos(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        // Even for a fragment, the fragment's activity serves as the Intent's context.
        mIntent = new Intent(activity, EasyPhotosActivity.class);
    }

    /** The album's pictures load through Glide whatever the engine; with showCamera it can take one. */
    public static EasyPhotos createAlbum(Fragment fragment, boolean showCamera, GlideEngine engine) {
        // The fragment must be attached so that getActivity() gives a context for the Intent.
        return new EasyPhotos(fragment.getActivity(), fragment).setShowCamera(showCamera);
    }

    public static EasyPhotos createAlbum(FragmentActivity activity, boolean showCamera, GlideEngine engine) {
        return new EasyPhotos(activity, null).setShowCamera(showCamera);
    }

    private EasyPhotos setShowCamera(boolean showCamera) {
        mIntent.putExtra(EasyPhotosActivity.EXTRA_SHOW_CAMERA, showCamera);
        return this;
    }

    /** The FileProvider the camera gets its output file through. */
    public EasyPhotos setFileProviderAuthority(String authority) {
        mIntent.putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, authority);
        return this;
    }

    /** The most pictures that can be chosen. */
    public EasyPhotos setCount(int count) {
        mIntent.putExtra(EasyPhotosActivity.EXTRA_COUNT, count);
        return this;
    }

    /** Whether exactly the count must be chosen before the album can answer. */
    public EasyPhotos setNeedCount(boolean needCount) {
        mIntent.putExtra(EasyPhotosActivity.EXTRA_NEED_COUNT, needCount);
        return this;
    }

    /**
     * Takes the flag but leaves the intent unchanged, so the album receives no extra for it.
     */
    public EasyPhotos setPuzzleMenu(boolean puzzleMenu) {
        return this;
    }

    public void start(int requestCode) {
        // When started from the fragment, the answer goes to the fragment's own onActivityResult
        // rather than the activity's.
        if (mFragment != null) {
            mFragment.startActivityForResult(mIntent, requestCode);
        } else {
            mActivity.startActivityForResult(mIntent, requestCode);
        }
    }

    /**
     * Opens the puzzle screen on the photos; its save writes saveNamePrefix&lt;now&gt;.png into
     * saveDirPath (telling the gallery when notifyMedia) and answers RESULT_OK to requestCode. The
     * screen decodes the pictures itself whatever the engine.
     */
    public static void startPuzzleWithPhotos(Activity activity, ArrayList<Photo> photos, String saveDirPath,
                                             String saveNamePrefix, int requestCode, boolean notifyMedia,
                                             GlideEngine engine) {
        // The Photos travel as Parcelables, so PuzzleActivity receives only their path, size and
        // rotation, and their editing state is left behind.
        Intent intent = new Intent(activity, PuzzleActivity.class)
                .putParcelableArrayListExtra(PuzzleActivity.EXTRA_PHOTOS, photos)
                .putExtra(PuzzleActivity.EXTRA_SAVE_DIR, saveDirPath)
                .putExtra(PuzzleActivity.EXTRA_SAVE_PREFIX, saveNamePrefix)
                .putExtra(PuzzleActivity.EXTRA_NOTIFY_MEDIA, notifyMedia);
        activity.startActivityForResult(intent, requestCode);
    }
}
