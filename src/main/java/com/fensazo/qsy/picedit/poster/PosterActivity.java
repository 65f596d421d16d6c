/*
 * Builds an editable product poster from a template described by the "picInfo" extra, then saves
 * the composed poster as an image. getScreenInfo fits the template to the screen and sets the
 * scale factors first, and showPicImage then uses them to place the template's photos, the base
 * image and the text boxes as children of mLayout. Tapping a photo opens a menu that can replace
 * it through the photo album, replace it with a QR code, or mirror it. Tapping a text box opens an
 * editing dialog. Saving captures mLayout into a bitmap and writes it to disk.
 */
package com.fensazo.qsy.picedit.poster;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.dialog.CenterDialog;
import com.fensazo.qsy.easyphotos.EasyPhotos;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.fensazo.qsy.models.ImgInfo;
import com.fensazo.qsy.models.PicInfos;
import com.fensazo.qsy.models.TextInfo;
import com.fensazo.qsy.picedit.marker.widget.PicImgView;
import com.fensazo.qsy.picedit.poster.popmenu.DropPopMenu;
import com.fensazo.qsy.picedit.poster.popmenu.MenuItem;
import com.fensazo.qsy.util.CommonUtils;
import com.fensazo.qsy.util.GlideEngine;
import com.fensazo.qsy.util.ImageHelper;
import com.fensazo.qsy.widget.CircleFrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PosterActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.tv_done)
    TextView mDoneText;

    @BindView(R.id.layout_poster)
    RelativeLayout mLayout;

    /**
     * Template-pixel to screen-pixel ratios, set once in getScreenInfo and applied to every
     * element's size, position, corner radius and text size.
     */
    private float mScaleX, mScaleY;
    private PicInfos mPicInfo;
    /**
     * Index i of this list holds the photo for index i of mPicInfo.getImgInfos(); it stays empty
     * when the "photos" extra is absent.
     */
    private List<Photo> mPhotos = new ArrayList<>();
    private int mResultWidth;
    private int mResultHeight;
    /**
     * View ids for the bottom photo (under the template) and for the template base image.
     */
    private static final int bottomImgId = 1;
    private static final int imgSrcId = 2;

    private DropPopMenu mDropPopMenu;
    private LayoutInflater mLayoutInflater;

    /**
     * The element last tapped; onActivityResult writes the album result into these, so
     * showEditImgMenu must have set them before an album request returns.
     */
    private View mRootView;
    private PhotoView mPhotoView;
    private ImgInfo mImgInfo;

    @Override
    public void onBackPressed() {
        CommonUtils.showExitDialog(this);
    }

    @Override
    protected void initView() {
        mTitleText.setText("产品海报");
        mDoneText.setVisibility(View.VISIBLE);
        mDoneText.setText("保存");
        // mPicInfo is dereferenced in getScreenInfo without a null check, so the "picInfo" extra
        // is required.
        mPicInfo = (PicInfos) getIntent().getSerializableExtra("picInfo");

        if (getIntent().<Photo>getParcelableArrayListExtra("photos") != null) {
            mPhotos = getIntent().getParcelableArrayListExtra("photos");
        }

        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDropPopMenu = new DropPopMenu(mContext);
        mDropPopMenu.setTriangleIndicatorViewColor(Color.WHITE);
        mDropPopMenu.setBackgroundResource(R.drawable.bg_drop_pop_menu_white_shap);
        mDropPopMenu.setItemTextColor(ContextCompat.getColor(mContext, R.color.text1));
        mDropPopMenu.setIsShowIcon(true);// 设置POP Item样式是否为Icon
        // getScreenInfo must run before showPicImage, because every element size and offset is
        // derived from mScaleX and mScaleY.
        getScreenInfo();
        showPicImage();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_poster;
    }


    /**
     * 获取屏幕大小，计算缩放比例
     */
    private void getScreenInfo() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The poster keeps the template's aspect ratio: landscape templates fill the screen width.
        // For example, a 2000x1000 template on a 1080-px-wide screen gives 1080x540, and both
        // scales come out at 0.54.
        if (mPicInfo.getOrgWidth() > mPicInfo.getOrgHeight()) {
            mResultWidth = width;
            mResultHeight = (int) (mResultWidth * ((float) mPicInfo.getOrgHeight() / mPicInfo.getOrgWidth()));
        } else if (mPicInfo.getOrgWidth() == mPicInfo.getOrgHeight()) {
            mResultWidth = width;
            mResultHeight = width;
        } else if (mPicInfo.getOrgWidth() < mPicInfo.getOrgHeight()) {
            // Portrait templates fill the screen height less 110 dp, and the width follows from
            // the ratio.
            mResultHeight = height - CommonUtils.dip2px(this, 110);
            mResultWidth = (int) (mResultHeight * ((float) mPicInfo.getOrgWidth() / mPicInfo.getOrgHeight()));
        }

        // Computing each axis separately means the two scales can differ by a little, because of
        // the int truncation above.
        mScaleX = (float) mResultWidth / mPicInfo.getOrgWidth();
        mScaleY = (float) mResultHeight / mPicInfo.getOrgHeight();
    }

    /**
     * 显示图片
     */
    private void showPicImage() {
        String name = getIntent().getStringExtra("imgUrl");
        String url = CommonUtils.getImgUrl(BUCKET_ALL, name);
        LayoutParams layoutParams = new LayoutParams(mResultWidth, mResultHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // A first ImgInfo with transparent == 1 marks a photo meant to show through the template,
        // so it gets its own PhotoView and no shape clipping.
        if (mPicInfo.getImgInfos() != null && mPicInfo.getImgInfos().size() > 0) {
            ImgInfo img = mPicInfo.getImgInfos().get(0);
            if (img.getTransparent() == 1) {
                PhotoView photoView = new PhotoView(this);
                photoView.setId(bottomImgId);
                photoView.setAdjustViewBounds(true);
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideEngine.getInstance().loadPhoto(this, mPhotos.get(0).path, photoView);
                int w = (int) (img.getWidth() * mScaleX);
                int h = (int) (img.getHeight() * mScaleY);
                LayoutParams params = new LayoutParams(w, h);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // It is added before the base image, and RelativeLayout draws children in the
                // order they are added, so this photo sits underneath the template.
                mLayout.addView(photoView, params);
                final float x, y;
                x = img.getMarginX() * mScaleX - w / 2;
                y = img.getMarginY() * mScaleY - h / 2;
                // A zero margin keeps the photo at the top-left corner instead of shifting it up
                // and left by half its size.
                final float fx = img.getMarginX() == 0 ? 0 : x;
                final float fy = img.getMarginY() == 0 ? 0 : y;
                photoView.setTranslationX(fx);
                photoView.setTranslationY(fy);
                //编辑图片
                photoView.setOnPhotoTapListener((view, x1, y1) -> {
                    mImgInfo = img;
                    showEditImgMenu(null, photoView, mImgInfo.getImgType());
                });
            }
        }

        PicImgView view = new PicImgView(this);
        view.setId(imgSrcId);
        view.setAdjustViewBounds(true);
        GlideEngine.getInstance().loadPhoto(this, url, view);
        // The base image alone is centred in mLayout; every other element is aligned to the top
        // and positioned by translation.
        mLayout.addView(view, layoutParams);

        //逐一添加元素
        showAddedImage();
        showAddedText();
    }

    /**
     * 显示除底图外的图片元素
     */
    private void showAddedImage() {
        if (mPicInfo.getImgInfos() != null && mPicInfo.getImgInfos().size() > 0) {
            int index = 0;
            // When the first ImgInfo was already drawn as the bottom photo, the loop starts at 1
            // so that it is not added twice; in both cases ImgInfo i is paired with mPhotos i.
            if (mPicInfo.getImgInfos().get(0).getTransparent() != 1) {
                index = 0;
                for (int i = index; i < mPicInfo.getImgInfos().size(); i++) {
                    ImgInfo img = mPicInfo.getImgInfos().get(i);
                    addImgViewToParent(mPhotos.get(i).path, img);
                }

            } else {
                index = 1;
                for (int i = index; i < mPicInfo.getImgInfos().size(); i++) {
                    ImgInfo img = mPicInfo.getImgInfos().get(i);
                    addImgViewToParent(mPhotos.get(i).path, img);
                }
            }
        }
    }

    /**
     * 显示文字
     */
    private void showAddedText() {
        if (mPicInfo.getTextInfos() != null && mPicInfo.getTextInfos().size() > 0) {
            for (int j = 0; j < mPicInfo.getTextInfos().size(); j++) {
                addTextViewToParent(mPicInfo.getTextInfos().get(j));
            }
        }
    }

    /**
     * 添加除底图外的图片元素
     */
    private void addImgViewToParent(String imgPath, ImgInfo img) {
        int w = (int) (img.getWidth() * mScaleX);
        int h = (int) (img.getHeight() * mScaleY);
        // The margins give the element's centre: with marginX 500, width 200 and scale 0.54, w =
        // 108, and w / 2 uses int division to give 54, so x = 270 - 54 = 216 px from the left.
        final float x = img.getMarginX() * mScaleX - w / 2;
        final float y = img.getMarginY() * mScaleY - h / 2;

        LayoutParams params = new LayoutParams(w, h);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        View parent = mLayoutInflater.inflate(R.layout.poster_edit_image, null);
        final PhotoView photoView = parent.findViewById(R.id.iv_photo);
        CircleFrameLayout circleLayout = parent.findViewById(R.id.circleFrameLayout);
        // Shape 0 clips the photo to a circle of radius w / 2; any other shape uses the template
        // corner scaled by mScaleX, and no corner means square edges.
        if (img.getShape() == 0) {
            circleLayout.setRadius(w / 2);
        } else {
            if (img.getCorner() > 0) {
                circleLayout.setRadius(img.getCorner() * mScaleX);
            } else {
                circleLayout.setRadius(0);
            }
        }
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideEngine.getInstance().loadPhoto(this, imgPath, photoView);
        // The clipping frame, not the inflated parent, is what joins mLayout, so the frame is the
        // view that later layout refreshes and the menu anchor act on.
        mLayout.addView(circleLayout, params);
        circleLayout.setTranslationX(x);
        circleLayout.setTranslationY(y);

        //编辑图片
        photoView.setOnPhotoTapListener((view, x1, y1) -> {
            mImgInfo = img;
            showEditImgMenu(circleLayout, photoView, img.getImgType());
        });
    }


    /**
     * Records the tapped element, installs a fresh item listener bound to this photo and shows the
     * menu anchored to the element. The frame is used when there is one, and otherwise the bare
     * PhotoView.
     */
    private void showEditImgMenu(View rootView, PhotoView photoView, int type) {
        if (rootView == null) {
            mRootView = photoView;
        } else {
            mRootView = rootView;
        }
        mPhotoView = photoView;
        // Replacing the listener on every tap makes the menu always act on the last tapped photo.
        mDropPopMenu.setOnItemClickListener((parent, view, position, id, menuItem) -> {
            photoView.setDrawingCacheEnabled(true);
            // Copies the view's current rendered content, so mirroring acts on what is shown,
            // including crop and zoom, not on the source file.
            Bitmap bitmap = Bitmap.createBitmap(photoView.getDrawingCache());
            photoView.setDrawingCacheEnabled(false);
            if (menuItem.getItemId() == 1) {
                int requestCode = 101;
                // Type 1 photos are QR-code slots: request 102 sends the picked image through QR
                // decoding in onActivityResult, while 101 simply loads it.
                if (type == 1) {
                    requestCode = 102;
                } else {
                    requestCode = 101;
                }
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.hb.cytx.watermark.fileprovider")
                        .setCount(1)
                        .setNeedCount(true)
                        .setPuzzleMenu(false)
                        .start(requestCode);
            } else if (menuItem.getItemId() == 2) {
                // 水平镜像
                photoView.setImageBitmap(ImageHelper.mirrorBitmap(bitmap, 0));
                BitmapUtils.recycle(bitmap);
                // Re-applying the same layout params makes the element lay out and redraw with the
                // new bitmap.
                mLayout.updateViewLayout(mRootView, mRootView.getLayoutParams());
            } else if (menuItem.getItemId() == 3) {
                // 垂直镜像
                photoView.setImageBitmap(ImageHelper.mirrorBitmap(bitmap, 1));
                BitmapUtils.recycle(bitmap);
                mLayout.updateViewLayout(mRootView, mRootView.getLayoutParams());
            }
        });
        // The item ids 1, 2 and 3 built here are the ones the listener above dispatches on.
        mDropPopMenu.setMenuList(getIconMenuList(type));
        mDropPopMenu.show(mRootView);
    }

    private List<MenuItem> getIconMenuList(int type) {
        List<MenuItem> list = new ArrayList<>();
        // 图片菜单Item
        if (type == 0) {
            list.add(new MenuItem(R.mipmap.ic_xc, 1, "更换图片"));
        } else {
            list.add(new MenuItem(R.mipmap.ic_xc, 1, "更换二维码"));
        }
        list.add(new MenuItem(R.mipmap.ic_zyfz, 2, "左右翻转"));
        list.add(new MenuItem(R.mipmap.ic_sxfz, 3, "上下翻转"));
        return list;
    }

    /**
     * 添加文字元素
     */
    private void addTextViewToParent(final TextInfo text) {
        final TextView textView = new TextView(this);
        // Align 0 centres the text, 1 aligns it to the start, and any other value aligns it to the
        // end, all vertically centred.
        if (text.getAlign() == 0) {
            textView.setGravity(Gravity.CENTER);
        } else if (text.getAlign() == 1) {
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }

        // The template stores the colour without '#'; Color.parseColor throws
        // IllegalArgumentException if the result is not a valid colour string.
        textView.setTextColor(Color.parseColor("#" + text.getTextColor()));
        // The template size in pixels is scaled and then converted to sp, because
        // setTextSize(float) takes sp.
        textView.setTextSize(CommonUtils.px2sp(this, (int) (text.getTextSize() * mScaleY)));
        textView.setText(text.getText());
        int w = (int) (text.getWidth() * mScaleX);
        // The box is one scaled line tall plus 5 dp of room.
        int h = (int) (text.getTextSize() * mScaleY) + CommonUtils.dip2px(this, 5);

        // Direction 0 is a single horizontal line. Otherwise setMaxEms(1) wraps after about one
        // character so the text stacks vertically, and the box swaps axes to one line wide and the
        // template height tall.
        if (text.getDirection() == 0) {
            textView.setMaxLines(1);
        } else {
            textView.setMaxEms(1);
            w = (int) (text.getTextSize() * mScaleX) + CommonUtils.dip2px(this, 5);
            h = (int) (text.getHeight() * mScaleY);
        }
        // Margins are box centres, so the offsets take half the final box size, vertical or not.
        final float x = text.getMarginX() * mScaleX - w / 2;
        final float y = text.getMarginY() * mScaleY - h / 2;
        textView.setBackgroundResource(R.drawable.poster_edit_border);
        LayoutParams params = new LayoutParams(w, h);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mLayout.addView(textView, params);
        textView.setTranslationX(x);
        textView.setTranslationY(y);

        //编辑文字
        textView.setOnClickListener(v -> {
            showEditTextDialog(textView, text.getText());
        });
    }

    /**
     * Edits go straight into the TextView. The TextInfo is not updated, so later dialogs start
     * from and compare against the template text.
     */
    private void showEditTextDialog(TextView tv, String text) {
        int[] clickIds = new int[]{R.id.et_code, R.id.tv_create};
        CenterDialog dialog = new CenterDialog(this, R.layout.dialog_create_code, clickIds, true);
        dialog.setOnCenterClickListener((dialog1, view) -> {
            if (view.getId() == R.id.tv_create) {
                String content = dialog.getEditText(R.id.et_code);
                // An empty entry clears the box but keeps it in place; an entry equal to the
                // original text leaves the view untouched.
                if (CommonUtils.isEmpty(content)) {
                    tv.setText("");
                    mLayout.updateViewLayout(tv, tv.getLayoutParams());
                } else {
                    if (!content.equals(text)) {
                        tv.setText(content);
                        mLayout.updateViewLayout(tv, tv.getLayoutParams());
                    }
                }
            }
        });
        dialog.show();
        dialog.setText(R.id.tv_create, "确定");
        dialog.setEditHint(R.id.et_code, "请输入内容");
        dialog.setEditText(R.id.et_code, text);
    }

    @OnClick({R.id.iv_back, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_done:
                showProgress(true, "保存中...");
                // The text boxes' edit borders are made transparent first so that the captured
                // poster does not contain them.
                for (int i = 0; i < mLayout.getChildCount(); i++) {
                    View childView = mLayout.getChildAt(i);
                    if (childView instanceof TextView) {
                        childView.setBackgroundResource(R.color.transparent);
                    }
                }
                // The whole poster layout, with its current edits, mirrors and replaced photos,
                // becomes one bitmap.
                Bitmap bitmap = BitmapUtils.createBitmapFromView(mLayout);
                BitmapUtils.saveBitmapToDir(PosterActivity.this, Key.SAVE_PATH, "POSTER", bitmap, true, new SaveBitmapCallBack() {
                    @Override
                    public void onSuccess(File file) {
                        // The progress indicator is hidden on every callback path.
                        showDialog();
                        showProgress(false, null);
                    }

                    @Override
                    public void onIOFailed(IOException e) {
                        showProgress(false, null);
                        ToastUtils.showShortToast("保存失败，请重试");
                    }

                    @Override
                    public void onCreateDirFailed() {
                        showProgress(false, null);
                        ToastUtils.showShortToast("保存失败，请重试");
                    }
                });

                break;
        }
    }

    /**
     * Shown after a successful save. tv_home closes the editor, and tv_file puts the text borders
     * back so editing can continue.
     */
    private void showDialog() {
        int[] clickIds = {R.id.tv_home, R.id.tv_file};
        CenterDialog dialog = new CenterDialog(mActivity, R.layout.dialog_see_file, clickIds, false);
        dialog.setOnCenterClickListener((dialog1, view) -> {
            if (view.getId() == R.id.tv_home) {
                mActivity.finish();
            } else if (view.getId() == R.id.tv_file) {
                dialog.dismiss();
                for (int i = 0; i < mLayout.getChildCount(); i++) {
                    View childView = mLayout.getChildAt(i);
                    if (childView instanceof TextView) {
                        childView.setBackgroundResource(R.drawable.poster_edit_border);
                    }
                }
            }
        });
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes come from showEditImgMenu, so mRootView and mPhotoView refer to the
        // element whose menu started the album.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (resultPhotos.size() > 0) {
                    String imgPath = resultPhotos.get(0).path;
                    if (mPhotoView != null) {
                        GlideEngine.getInstance().loadPhoto(this, imgPath, mPhotoView);
                        // Loading goes through the same engine as the initial photos, then the
                        // element is laid out again.
                        mLayout.updateViewLayout(mRootView, mRootView.getLayoutParams());
                    }
                }
            } else if (requestCode == 102) {
                // 获取扫描二维码结果
                List<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                if (resultPaths != null && resultPaths.size() > 0) {
                    String url = resultPaths.get(0);
                    // The picked image is decoded as a QR code; an empty result means none was
                    // found and only a toast is shown.
                    String content = CommonUtils.recoQRCode(url);
                    if (CommonUtils.isEmpty(content)) {
                        ToastUtils.showShortToast("未识别到二维码");
                    } else {
                        // 生成二维码
                        int w = 200, h = 200;
                        if (mImgInfo != null) {
                            w = (int) (mImgInfo.getWidth() * mScaleX);
                            h = (int) (mImgInfo.getHeight() * mScaleY);
                        }
                        // The decoded content is encoded again as a fresh code bitmap, so the slot
                        // shows a clean code and not the original photo.
                        Bitmap bitmap = CommonUtils.generateBitmap(content, w, h, Color.WHITE, Color.BLACK);
                        mPhotoView.setImageBitmap(bitmap);
                        mLayout.updateViewLayout(mRootView, mRootView.getLayoutParams());
                    }
                }
            }
        }
    }
}
