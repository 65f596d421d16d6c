/*
 * Binds each Photo to an editing canvas that shows the image and rebuilds the photo's text and
 * image stickers, brush mode and pending undo from fields stored on the Photo. Image loading runs
 * on a thread pool: SetImageTask computes a fit height from the screen width, then either hands
 * off to SetFilterTask for a GPUImage filter or decodes and rotates the file, and posts the bitmap
 * to the UI thread. Edit callbacks write changes back into the photo's PicEdit list. In batch mode
 * they copy each change to the same index in every other photo and rebind the other rows with a
 * payload so they redraw from the updated data.
 */
package com.fensazo.qsy.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.dialog.CenterDialog;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.easyphotos.models.sticker.view.EditFragment;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.easyphotos.utils.system.SystemUtils;
import com.fensazo.qsy.picedit.marker.OnPicEditListener;
import com.fensazo.qsy.picedit.marker.PicEditor;
import com.fensazo.qsy.picedit.marker.models.MoveInfo;
import com.fensazo.qsy.picedit.marker.models.PicEdit;
import com.fensazo.qsy.picedit.marker.models.ViewType;
import com.fensazo.qsy.picedit.marker.widget.BrushView;
import com.fensazo.qsy.picedit.marker.widget.PicEditView;
import com.fensazo.qsy.picedit.marker.widget.PicImgView;
import com.fensazo.qsy.util.CommonUtils;
import com.fensazo.qsy.util.ImageHelper;
import com.fensazo.qsy.util.SavePhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 照片适配器
 */
public class PhotoAdapter extends BaseQuickAdapter<Photo, BaseViewHolder> {

    /**
     * Used to build dialogs, to post bitmaps to the UI thread, to read the screen width and to
     * finish the screen.
     */
    private AppCompatActivity mActivity;
    /**
     * The same list handed to the base adapter, so index i here is adapter position i.
     */
    private List<Photo> mPhotos;


    /**
     * A cached pool with no fixed size; each bind submits one task, and that task may submit a
     * second one for filtering.
     */
    private ExecutorService service = Executors.newCachedThreadPool();
    /**
     * Starts true, so edits spread to all photos until setIsBatch(false) is called.
     */
    private boolean mIsBatch = true;

    public PhotoAdapter(AppCompatActivity activity, List<Photo> list) {
        super(R.layout.item_water_mark, list);
        mActivity = activity;
        mPhotos = list;
    }

    /**
     * Saves every photo in the list and opens the result dialog from the completion callback.
     */
    public void saveBitmap() {
        new SavePhotoUtils().SavePhotoUtils(mActivity, mPhotos, photos -> showDialog());

    }

    private void showVipDialog() {
        int[] ids = {R.id.tv_title,R.id.tv_finish, R.id.tv_continue};

        CenterDialog dialog = new CenterDialog(mActivity, R.layout.dialog_exit, ids, false);
        dialog.setOnCenterClickListener((dialog1, view) -> {
            if (view.getId() == R.id.tv_finish) {
                dialog.dismiss();
                List<Photo> photos = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    photos.add(mPhotos.get(i));
                }
                new SavePhotoUtils().SavePhotoUtils(mActivity, photos, savedPhotos -> showDialog());
            } else if (view.getId() == R.id.tv_continue) {
                dialog.dismiss();

            }
        });
        dialog.show();

        dialog.setText(R.id.tv_finish, "保存前5张");
        dialog.setText(R.id.tv_continue, "开通会员");
        dialog.setText(R.id.tv_title, "非会员只能保存前5张，开通会员最高可以批量保存100张喔！");

    }

    /**
     * Result dialog: tv_home finishes the whole activity, while tv_file only dismisses the dialog.
     */
    private void showDialog() {
        int[] ids = {R.id.tv_home, R.id.tv_file};

        CenterDialog dialog = new CenterDialog(mActivity, R.layout.dialog_see_file, ids, false);
        dialog.setOnCenterClickListener((dialog1, view) -> {
            if (view.getId() == R.id.tv_home) {
                mActivity.finish();
            } else if (view.getId() == R.id.tv_file) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setIsBatch(boolean isBatch) {
        mIsBatch = isBatch;
    }

    /**
     * Position -1 rebinds every row; any other value rebinds one row. Either way the payload is
     * non-empty, which sends onBindViewHolder straight to setImage.
     */
    public void setChange(int position) {
        if (position == -1) {
            notifyItemRangeChanged(0, mPhotos.size(), "refreshAll");
            return;
        }
        notifyItemChanged(position, "refresh");
    }

    /**
     * Runs on every full or partial bind and rebuilds the canvas from the Photo alone. It starts
     * the async image load, strips old sticker views, creates a fresh PicEditor whose listener
     * captures this photo and holder, re-adds the stickers and restores the brush state.
     */
    private void setImage(Photo photo, BaseViewHolder holder) {
        PicEditView picEditorView = holder.getView(R.id.picEditorView);
        service.execute(new SetImageTask(picEditorView.getPicImgView(), photo));
        if (picEditorView.getChildCount() > 0) {
            // Walks backwards so removing a child does not shift the indices still to be visited;
            // image and brush views are kept.
            for (int k = picEditorView.getChildCount() - 1; k >= 0; k--) {
                View child = picEditorView.getChildAt(k);

                if (!(child instanceof PicImgView) && !(child instanceof BrushView)) {
                    picEditorView.removeView(child);
                }
            }
        }
        // A new editor is made on each bind, so callbacks from this canvas always edit the photo
        // that was bound last.
        PicEditor picEditor = new PicEditor(mContext, picEditorView);
        picEditor.setOnPicEditListener(new OnPicEditListener() {
            @Override
            public void onStartViewChangeListener(ViewType viewType) {

            }

            @Override
            public void onStopViewChangeListener(ViewType viewType, View view) {
                // A view of zero size cannot be drawn, so the snapshot is skipped; otherwise the
                // view is rendered, stored as bytes on the photo, and the bitmap is recycled once
                // it is encoded.
                if (view != null && view.getWidth() != 0 && view.getHeight() != 0) {
                    Bitmap bitmap = BitmapUtils.createBitmapFromView(view);
                    byte[] bytes = BitmapUtils.bmpToByte(bitmap);
                    photo.setBrushPicData(bytes);
                    BitmapUtils.recycle(bitmap);
                }
            }

            @Override
            public void onEditChangeListener(View view, List<View> views, ViewType viewType, String text, int textColor, byte[] imageData) {
                // The view's index in views is used as the index into the photo's PicEdits, so
                // both lists must keep the same order.
                if (getPosition(view, views) == -1) {
                    return;
                }
                int position = getPosition(view, views);
                if (viewType == ViewType.TEXT) {
                    EditFragment.show(mActivity, text, textColor).setOnTextEditorListener((newText, newTextColor, alpha) -> {
                        // In batch mode this photo's edit is updated, then the edit at the same
                        // index in each photo that has that many edits, this one included. Every
                        // row is then rebound with "edit". Outside batch mode only this photo and
                        // its view change.
                        if (mIsBatch) {
                            PicEdit edit = photo.getPicEdits().get(position);
                            edit.setText(newText);
                            edit.setTextColor(newTextColor);
                            edit.setAlpha(alpha);
                            for (int i = 0; i < mPhotos.size(); i++) {
                                Photo other = mPhotos.get(i);
                                if (other.getPicEdits() != null && other.getPicEdits().size() > position) {
                                    other.getPicEdits().get(position).setText(newText);
                                    other.getPicEdits().get(position).setTextColor(newTextColor);
                                    other.getPicEdits().get(position).setAlpha(alpha);
                                }
                            }

                            picEditor.editText(view, newText, newTextColor, alpha);
                            notifyItemRangeChanged(0, mPhotos.size(), "edit");
                        } else {
                            PicEdit edit = photo.getPicEdits().get(position);
                            edit.setText(newText);
                            edit.setTextColor(newTextColor);
                            edit.setAlpha(alpha);
                            picEditor.editText(view, newText, newTextColor, alpha);
                        }
                    });
                } else if (viewType == ViewType.IMAGE) {
                    ToastUtils.showShortToast("修改图片");
                }
            }

            @Override
            public void onRemoveViewListener(int count) {
                // count is taken as the index of the removed edit. Batch mode removes that same
                // object from every non-empty list, and a list that does not hold it stays
                // unchanged; the other rows are then rebound.
                if (photo.getPicEdits() != null && photo.getPicEdits().size() > count) {
                    PicEdit edit = photo.getPicEdits().get(count);
                    if (mIsBatch) {
                        for (int i = 0; i < mPhotos.size(); i++) {
                            Photo other = mPhotos.get(i);
                            if (other.getPicEdits() != null && other.getPicEdits().size() > 0) {
                                other.getPicEdits().remove(edit);
                            }
                        }
                        notifyItemRangeChanged(0, mPhotos.size(), "remove");
                    } else {
                        photo.getPicEdits().remove(edit);
                    }
                }
            }

            @Override
            public void onAddViewListener(int count) {

            }

            @Override
            public void onUseViewListener(View view) {
                picEditor.onUse(view);
            }

            @Override
            public void onRemoveAllViewListener() {
                // Same backward sweep as in setImage: removes every sticker view but keeps the
                // image and brush views.
                if (picEditorView.getChildCount() > 0) {
                    for (int k = picEditorView.getChildCount() - 1; k >= 0; k--) {
                        View child = picEditorView.getChildAt(k);

                        if (!(child instanceof PicImgView) && !(child instanceof BrushView)) {
                            picEditorView.removeView(child);
                        }
                    }
                }
            }

            @Override
            public void onViewMoveListener(int position, View view, MoveInfo moveInfo) {
                // A null MoveInfo means no move was recorded. Batch mode writes the new MoveInfo
                // at this index only in photos that are long enough and contain this edit, then
                // rebinds every row except this one, whose view is already in place.
                if (moveInfo != null) {
                    PicEdit edit = photo.getPicEdits().get(position);
                    if (mIsBatch) {
                        for (int i = 0; i < mPhotos.size(); i++) {
                            Photo other = mPhotos.get(i);
                            if (other.getPicEdits() != null && other.getPicEdits().size() > position && other.getPicEdits().contains(edit)) {
                                other.getPicEdits().get(position).setMoveInfo(moveInfo);
                            }
                        }
                        refreshAll(holder.getAdapterPosition());
                    } else {
                        edit.setMoveInfo(moveInfo);
                    }
                }
            }
        });

        // Clears the editor before stickers are re-added, so a rebind does not stack copies of the
        // same stickers.
        picEditor.clearAllViews();
        setStickers(photo.getPicEdits(), picEditor, photo.getFitHeight());

        // Paint mode restores either brush size, color and opacity or, when isPaint is false,
        // eraser size and eraser mode.
        if (photo.isPaintDrawMode()) {
            picEditor.setPaintDrawMode(true);
            if (photo.isPaint()) {
                picEditor.setPaintSize(photo.getPaintSize());
                picEditor.setPaintColor(photo.getPaintColor());
                picEditor.setOpacity(photo.getOpacity());
            } else {
                picEditor.setEraserSize(photo.getEraserSize());
                picEditor.brushEraser();
            }
        } else {
            picEditor.setPaintDrawMode(false);
        }
        // The undo flag is cleared only when undoBrush succeeds, so an undo that fails is tried
        // again on the next bind.
        if (photo.isCanUndo()) {
            if (picEditor.undoBrush()) {
                photo.setCanUndo(false);
            }
        }
    }

    /**
     * Returns the first index holding this exact instance, or -1 when the view is absent.
     */
    private int getPosition(View view, List<View> views) {
        if (views.contains(view)) {
            for (int i = 0; i < views.size(); i++) {
                if (view == views.get(i)) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Rebinds every row except position. With 5 photos and position 2, the ranges are (0, 2) and
     * (3, 2), which cover rows 0–1 and 3–4. Position 0 with a single photo rebinds nothing.
     */
    public void refreshAll(int position) {
        if (position == 0) {
            if (mPhotos.size() > 1)
                notifyItemRangeChanged(1, mPhotos.size() - 1, "refresh");
        } else if (position == mPhotos.size() - 1) {
            notifyItemRangeChanged(0, mPhotos.size() - 1, "refresh");
        } else {
            notifyItemRangeChanged(0, position, "refresh");
            notifyItemRangeChanged(position + 1, mPhotos.size() - position - 1, "refresh");
        }
    }

    /**
     * Adds stickers in list order and skips null edits, text edits with empty text and image edits
     * with no bytes. Each sticker is placed with its stored MoveInfo and scaled against fitHeight.
     */
    public static void setStickers(List<PicEdit> edits, PicEditor picEditor, int fitHeight) {

        if (edits != null && edits.size() > 0) {
            for (int i = 0; i < edits.size(); i++) {
                PicEdit edit = edits.get(i);
                if (edit != null) {
                    if (edit.getViewType() == ViewType.TEXT) {
                        if (!CommonUtils.isEmpty(edit.getText())) {
                            picEditor.addTextSticker(edit.getText(), edit.getTextColor(), edit.getTextDirection(), edit.getAlpha(), edit.getMoveInfo(), fitHeight);
                        }
                    } else if (edit.getViewType() == ViewType.IMAGE) {
                        if (edit.getPicData() != null && edit.getPicData().length > 0) {
                            picEditor.addImageSticker(BitmapFactory.decodeByteArray(edit.getPicData(), 0, edit.getPicData().length), edit.getMoveInfo(), fitHeight);
                        }
                    }
                }
            }
        }

    }


    /**
     * Giving each position its own view type keeps a holder from ever being reused for another
     * photo's row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Empty payloads take the library's normal bind, which ends in convert; any payload goes
     * straight to setImage. Both paths rebuild the same canvas.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else {
            setImage(mPhotos.get(position), holder);
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, Photo item) {
        setImage(item, helper);
    }

    /**
     * Runs on a pool thread and sets fitHeight on the photo before any image is shown.
     */
    class SetImageTask implements Runnable {
        private ImageView imageView;
        private Photo photo;

        private SetImageTask(ImageView imageView, Photo photo) {
            this.imageView = imageView;
            this.photo = photo;
        }

        @Override
        public void run() {
            //按屏幕宽度计算自适应高度
            if (photo.width > 0 && photo.height > 0) {
                if (photo.degree == 90 || photo.degree == 270) {
                    photo.setFitHeight(SystemUtils.getScreenWidth(mActivity) * photo.width / photo.height);
                } else {
                    photo.setFitHeight(SystemUtils.getScreenWidth(mActivity) * photo.height / photo.width);
                }
            }
            GPUImageFilter filter = photo.getFilter();
            // With a filter set, all loading moves to SetFilterTask and nothing else happens here.
            if (filter != null) {
                service.execute(new SetFilterTask(imageView, photo));
            } else {
                if (photo.degree != 0) {
                    Bitmap rotateBitmap = null;
                    Bitmap originalBitmap = null;
                    // The rotated bitmap is cached on the photo, so later binds skip decoding and
                    // rotating. Only the freshly decoded original is recycled, never the cached
                    // bitmap handed to the view.
                    if (photo.getRotateBitmap() != null) {
                        rotateBitmap = photo.getRotateBitmap();
                    } else {
                        originalBitmap = ImageHelper.getBitmapFromUri(mActivity, Uri.fromFile(new File(photo.path)));
                        rotateBitmap = ImageHelper.rotateBitmap(originalBitmap, photo.degree);
                        photo.setRotateBitmap(rotateBitmap);
                    }
                    Bitmap finalBitmap = rotateBitmap;
                    mActivity.runOnUiThread(() -> imageView.setImageBitmap(finalBitmap));
                    //回收资源
                    BitmapUtils.recycle(originalBitmap);
                } else {
                    // With no rotation, the file is loaded by URI on the UI thread.
                    mActivity.runOnUiThread(() -> imageView.setImageURI(Uri.fromFile(new File(photo.path))));
                }
            }
        }
    }

    /**
     * Decodes the file from its path and applies the photo's filter off the UI thread. Rotation
     * happens on the UI thread and is not cached, and any exception is printed while the view
     * keeps its old image.
     */
    class SetFilterTask implements Runnable {
        private ImageView imageView;
        private Photo photo;

        private SetFilterTask(ImageView imageView, Photo photo) {
            this.imageView = imageView;
            this.photo = photo;
        }

        @Override
        public void run() {
            GPUImage gpuImage = new GPUImage(mActivity);
            gpuImage.setImage(ImageHelper.stringToBitmap(photo.path));
            gpuImage.setFilter(photo.getFilter());
            try {
                Bitmap gpuImageBitmap = gpuImage.getBitmapWithFilterApplied();
                mActivity.runOnUiThread(() -> {
                    if (photo.degree != 0) {
                        Bitmap rotateBitmap = ImageHelper.rotateBitmap(gpuImageBitmap, photo.degree);
                        imageView.setImageBitmap(rotateBitmap);
                    } else {
                        imageView.setImageBitmap(gpuImageBitmap);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
