/*
 * Renders each edited photo to a bitmap and saves it. For each photo, the filtered and turned
 * picture is made mutable. A canvas, scaled from screen-width coordinates to the picture's pixels,
 * then draws the brush layer and an offscreen PicEditView that holds the stickers. Each save
 * reports through a callback that sets a shared failure flag, which stops the loop; the listener
 * is called only when no save failed.
 */
package com.fensazo.qsy.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.fensazo.qsy.adapter.PhotoAdapter;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.fensazo.qsy.easyphotos.utils.system.SystemUtils;
import com.fensazo.qsy.picedit.marker.PicEditor;
import com.fensazo.qsy.picedit.marker.widget.PicEditView;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Saves edited photos: each picture with its filter, then its brush layer and its stickers laid
 * out as the editor shows them at screen width, scaled up to the picture, into Key.SAVE_PATH.
 */
public class SavePhotoUtils {

    /**
     * Receives the same list that was passed in for saving.
     */
    public interface OnSavedListener {
        void onSaved(List<Photo> photos);
    }

    /**
     * Set by the save callbacks and checked both by the loop and after it; nothing here resets it,
     * so once it is set, later calls on the same object save nothing.
     */
    private boolean mFailed;

    /** Saves every photo, then calls back; a failure shows a toast instead. */
    public void SavePhotoUtils(Activity activity, List<Photo> photos, OnSavedListener listener) {
        // All brush and sticker drawing below uses coordinates at this width.
        int width = SystemUtils.getScreenWidth(activity);
        // Stops before the next photo once a save has failed; photos saved earlier stay on disk.
        for (int i = 0; i < photos.size() && !mFailed; i++) {
            Photo photo = photos.get(i);
            Bitmap picture = picture(activity, photo);
            // Keeps the picture's aspect ratio at screen width: a 1080-wide screen and a 3000×4000
            // picture give 1080*4000/3000 = 1440; the multiplication comes first, so the integer
            // division truncates only once.
            int height = width * picture.getHeight() / picture.getWidth();
            Canvas canvas = new Canvas(picture);
            // Scaling by 3000/1080 and 4000/1440 maps the 1080×1440 editor space onto the whole
            // picture, so everything drawn next lands at picture resolution.
            canvas.scale(picture.getWidth() / (float) width, picture.getHeight() / (float) height);
            byte[] brush = photo.getBrushPicData();
            if (brush != null) {
                // A null source rect takes the whole brush bitmap and stretches it over the editor
                // space, whatever size it was stored at.
                canvas.drawBitmap(BitmapFactory.decodeByteArray(brush, 0, brush.length), null, new Rect(0, 0, width, height), null);
            }
            // Never attached to a window; built only to draw the stickers offscreen.
            PicEditView editView = new PicEditView(activity, null);
            // Fills the view with the photo's stickers through PhotoAdapter's static setStickers,
            // given the editor-space height.
            PhotoAdapter.setStickers(photo.getPicEdits(), new PicEditor(activity, editView), height);
            // measure and layout are called by hand because the view has no parent; without them
            // its size stays zero and draw paints nothing.
            editView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            editView.layout(0, 0, width, height);
            // Draws with the canvas scale still applied, so the stickers grow along with the
            // picture.
            editView.draw(canvas);
            // Files are named with the prefix MARK and the photo's index, for example MARK0_ for
            // the first photo.
            BitmapUtils.saveBitmapToDir(activity, Key.SAVE_PATH, "MARK" + i + "_", picture, true, new SaveBitmapCallBack() {
                @Override
                public void onSuccess(File file) {
                }

                @Override
                public void onIOFailed(IOException exception) {
                    // Either failure sets the flag, which ends the loop at its next check.
                    mFailed = true;
                }

                @Override
                public void onCreateDirFailed() {
                    mFailed = true;
                }
            });
        }
        // One toast covers the whole batch, and the listener is then not called.
        if (mFailed) {
            ToastUtils.showShortToast("图片保存失败");
        } else {
            listener.onSaved(photos);
        }
    }

    /** The photo's picture, filtered and turned upright, as a bitmap that can be drawn on. */
    private static Bitmap picture(Activity activity, Photo photo) {
        // Decoded at full size from the photo's path.
        Bitmap bitmap = ImageHelper.stringToBitmap(photo.path);
        // The filter runs on GPUImage before the turn, so it works on the picture's unturned
        // pixels.
        if (photo.getFilter() != null) {
            GPUImage gpuImage = new GPUImage(activity);
            gpuImage.setImage(bitmap);
            gpuImage.setFilter(photo.getFilter());
            bitmap = gpuImage.getBitmapWithFilterApplied();
        }
        // A degree of 0 skips the turn and the extra bitmap it would create.
        if (photo.degree != 0) {
            bitmap = ImageHelper.rotateBitmap(bitmap, photo.degree);
        }
        // Decoded or filtered bitmaps may be immutable, and new Canvas throws for those, so a
        // mutable ARGB_8888 copy is returned.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
