/*
 * Lets the user pick one or more photos for an editing tool, then hands them to that tool's
 * screen. Each button wired in initView sends onClick down one path. Most store a tool kind in
 * mType and open the EasyPhotos album with a request code. One opens PictureSelector with code 13,
 * and one shows a dialog of template choices. When a picker returns, onActivityResult reads the
 * request code and mType together to choose the next activity, so mType must be set before the
 * album opens and must still hold that value when the result arrives.
 */
package com.fensazo.qsy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.fensazo.qsy.R;
import com.fensazo.qsy.activity.ImageOutActivity;
import com.fensazo.qsy.activity.PictureBeautifyActivity;
import com.fensazo.qsy.activity.PictureClipActivity;
import com.fensazo.qsy.base.BaseFragment;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.easyphotos.EasyPhotos;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.http.HttpsUtils;
import com.fensazo.qsy.picedit.marker.AddStickerActivity;
import com.fensazo.qsy.picedit.marker.WaterMarkActivity;
import com.fensazo.qsy.util.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Tool kinds stored in mType; onActivityResult compares mType against these values, so each
     * must differ from the others. TYPE_WATER_MARKER leads to WaterMarkActivity from code 102 and
     * to PictureClipActivity from code 105.
     */
    private int TYPE_WATER_MARKER = 0;

    private int TYPE_WATER_PICTURE = 2;
    private int TYPE_PUZZLE = 1;
    /**
     * Kind chosen by the last button press and read when the album returns. It starts as
     * TYPE_PUZZLE, so an album result that arrives before any button sets it is routed as a
     * puzzle.
     */
    private int mType = TYPE_PUZZLE;

    /**
     * Photos from the latest album result, cleared and refilled on every 102 or 105 result, then
     * sent to the next screen as the "batch_photos" extra or handed to the puzzle.
     */
    private ArrayList<Photo> mSelectedPhotos = new ArrayList<>();

    /**
     * Layout that must contain the eight button ids looked up in initView.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_photo;
    }

    @Override
    protected void initView(View v) {

        // Every tool button shares this fragment as its listener, so onClick tells them apart only
        // by view id.
        v.findViewById(R.id.photo_tpqsy).setOnClickListener(this);
        v.findViewById(R.id.photo_tpjsy).setOnClickListener(this);
        v.findViewById(R.id.photo_pljsy).setOnClickListener(this);
        v.findViewById(R.id.photo_tpjj).setOnClickListener(this);
        v.findViewById(R.id.photo_tpmh).setOnClickListener(this);
        v.findViewById(R.id.photo_zjjsy).setOnClickListener(this);
        v.findViewById(R.id.photo_tppj).setOnClickListener(this);
        v.findViewById(R.id.photo_symb).setOnClickListener(this);
    }

    /**
     * Nothing to load here; all work starts from a button press.
     */
    @Override
    protected void initData() {


    }

    @Override
    public void onClick(View v) {
        // Each case picks the picker and request code for one tool; the code chosen here decides
        // which branch of onActivityResult runs.
        switch (v.getId()) {
            case R.id.photo_tpqsy:

                // Single image pick with crop settings for photo_tpqsy. minSelectNum and
                // maxSelectNum are both 1, which is why the code-13 result reads only the first
                // item. No tool kind is stored because the 13 branch ignores mType.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode(1)// 单选
                        .previewImage(false)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .imageFormat(".png")// 拍照保存图片格式后缀
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .sizeMultiplier(0.5f)
                        .withAspectRatio(1, 1)// 裁剪比例
                        .hideBottomControls(false)// 是否显示uCrop工具栏
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                        .showCropGrid(true)// 是否显示裁剪矩形网格
                        .previewEggs(false)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .rotateEnabled(false) // 裁剪是否可旋转图片
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .forResult(13);
                break;
            case R.id.photo_tpjsy:
                // One photo for the plain watermark tool; request 102 with TYPE_WATER_MARKER
                // routes the result to WaterMarkActivity.
                mType = TYPE_WATER_MARKER;
                EasyPhotos.createAlbum(PhotoFragment.this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.hb.cytx.watermark.fileprovider")
                        .setCount(1).setNeedCount(false).setPuzzleMenu(false)
                        .start(102);
                break;
            case R.id.photo_pljsy:
                // Same as photo_tpjsy but allows up to 100 photos, so WaterMarkActivity receives a
                // batch.
                mType = TYPE_WATER_MARKER;
                EasyPhotos.createAlbum(PhotoFragment.this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.hb.cytx.watermark.fileprovider")
                        .setCount(100).setNeedCount(false).setPuzzleMenu(false)
                        .start(102);
                break;
            case R.id.photo_tpjj:
                // Uses request 105 instead of 102, so the same TYPE_WATER_MARKER result goes to
                // PictureClipActivity rather than WaterMarkActivity.
                mType = TYPE_WATER_MARKER;
                EasyPhotos.createAlbum(PhotoFragment.this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.hb.cytx.watermark.fileprovider")
                        .setCount(1).setNeedCount(false).setPuzzleMenu(false)
                        .start(105);
                break;
            case R.id.photo_zjjsy:
                mType = TYPE_WATER_MARKER;
                EasyPhotos.createAlbum(PhotoFragment.this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.hb.cytx.watermark.fileprovider")
                        .setCount(1).setNeedCount(false).setPuzzleMenu(false)
                        .start(102);
                break;
            case R.id.photo_tpmh:
                // TYPE_WATER_PICTURE with request 102 sends the one picked photo to
                // PictureBeautifyActivity.
                mType = TYPE_WATER_PICTURE;
                EasyPhotos.createAlbum(PhotoFragment.this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.hb.cytx.watermark.fileprovider")
                        .setCount(1).setNeedCount(false).setPuzzleMenu(false)
                        .start(102);
                break;
            case R.id.photo_tppj:
                // Up to nine photos for the puzzle; a single pick is duplicated in
                // onActivityResult so the puzzle always gets at least two.
                mType = TYPE_PUZZLE;
                EasyPhotos.createAlbum(PhotoFragment.this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.hb.cytx.watermark.fileprovider")
                        .setCount(9).setNeedCount(false).setPuzzleMenu(false)
                        .start(102);
                break;
            case R.id.photo_symb:
                showTemplateDialog();
                break;
        }
    }


    /**
     * Shows a cancelable dialog with three template choices and a cancel button. Each choice
     * dismisses the dialog and then opens AddStickerActivity with a "code" extra taken from
     * HttpsUtils. The same activity serves all three choices and tells them apart only by that
     * value.
     */
    private void showTemplateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_template, null);

        builder.setView(v);
        builder.setCancelable(true);
        // builder.show() creates and displays the dialog in one step; the listeners below capture
        // this reference so each choice can close it before starting the next screen.
        final AlertDialog dialog = builder.show();
        v.findViewById(R.id.shuiyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), AddStickerActivity.class);
                intent.putExtra("code", HttpsUtils.URL_GET_WATER_GROUP);
                startActivity(intent);
            }
        });
        v.findViewById(R.id.tiezhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), AddStickerActivity.class);
                intent.putExtra("code", HttpsUtils.URL_GET_STICKER_GROUP);
                startActivity(intent);
            }
        });
        v.findViewById(R.id.biaoqian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), AddStickerActivity.class);
                intent.putExtra("code", HttpsUtils.URL_GET_TAG);
                startActivity(intent);
            }
        });
        v.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Routes picker results by request code. A result other than RESULT_OK does nothing, and
     * mSelectedPhotos keeps its old contents.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 102) { // 拼接或者批量加水印
                // The album returns its photos under this key; the list is changed in place below
                // before it is copied.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult"); // 返回的照片集合
                // The puzzle needs at least two photos, so a single pick is doubled: picking only
                // A gives [A, A]. Other tools keep the single photo.
                if (resultPhotos.size() == 1 && mType == TYPE_PUZZLE) {
                    resultPhotos.add(resultPhotos.get(0)); // 如果是拼图，选1张时，复制1张
                }
                // Clearing first means the list holds only this result, never photos left over
                // from an earlier pick.
                mSelectedPhotos.clear();
                mSelectedPhotos.addAll(resultPhotos);

                if (mType == TYPE_PUZZLE) { // 九宫格
                    // Opens the EasyPhotos puzzle with the selected photos, Key.SAVE_PATH, the
                    // "puzzle" name and request code 103.
                    EasyPhotos.startPuzzleWithPhotos(getActivity(),
                            mSelectedPhotos,
                            Key.SAVE_PATH,
                            "puzzle",
                            103,
                            false,
                            GlideEngine.getInstance());
                } else if (mType == TYPE_WATER_MARKER) { // 普通水印或批量水印
                    Intent intent = new Intent(getActivity(), WaterMarkActivity.class);
                    intent.putParcelableArrayListExtra("batch_photos", mSelectedPhotos);
                    startActivity(intent);
                } else if (mType == TYPE_WATER_PICTURE) { // 美化图片
                    Intent intent = new Intent(getActivity(), PictureBeautifyActivity.class);
                    intent.putParcelableArrayListExtra("batch_photos", mSelectedPhotos);
                    startActivity(intent);
                }


            } else if (requestCode == 105) { // 拼接或者裁剪
                // Result of the photo_tpjj album, copied with the same rules as 102. A
                // TYPE_WATER_MARKER result goes to PictureClipActivity, and a TYPE_WATER_PICTURE
                // result starts nothing.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult"); // 返回的照片集合
                if (resultPhotos.size() == 1 && mType == TYPE_PUZZLE) {
                    resultPhotos.add(resultPhotos.get(0)); // 如果是拼图，选1张时，复制1张
                }
                mSelectedPhotos.clear();
                mSelectedPhotos.addAll(resultPhotos);

                if (mType == TYPE_PUZZLE) { // 九宫格
                    EasyPhotos.startPuzzleWithPhotos(getActivity(),
                            mSelectedPhotos,
                            Key.SAVE_PATH,
                            "puzzle",
                            103,
                            false,
                            GlideEngine.getInstance());
                } else if (mType == TYPE_WATER_MARKER) {
                    Intent intent = new Intent(getActivity(), PictureClipActivity.class);
                    intent.putParcelableArrayListExtra("batch_photos", mSelectedPhotos);
                    startActivity(intent);
                }
            } else if (requestCode == 13) { // 去水印选图返回

                // Result of the photo_tpqsy pick. Only the first item's path is used, since the
                // request's one-photo limit makes it the whole selection; it is sent to
                // ImageOutActivity as "imagePath".
                List<LocalMedia> selectList = new ArrayList<>();
                selectList.addAll(PictureSelector.obtainMultipleResult(data));
                String path = selectList.get(0).getPath();
                Intent intent = new Intent(getActivity(), ImageOutActivity.class);
                intent.putExtra("imagePath", path);
                startActivity(intent);
            }
        }
    }
}
