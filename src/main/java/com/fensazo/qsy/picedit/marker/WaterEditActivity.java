/*
 * Builds a watermark editor over a photo. initView lays out the picture and its stored text boxes,
 * all scaled by mScale, either in mMarkLayout (water type 0) or in mTempLayout (any other type).
 * For type 1, a delayed step renders mTempLayout into a 3x3 tiled bitmap and shows it in
 * mMarkLayout. Clicks can edit the title or contact text through a dialog, recolor both texts, or
 * pick a contact icon; in template mode these edits re-render the tile from mTempLayout. Saving
 * snapshots mMarkLayout into a Sticker that holds the original and thumbnail paths, stores it and
 * posts it on the EventBus as "add_sticker".
 */
package com.fensazo.qsy.picedit.marker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.dialog.CenterDialog;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.models.EventStrings;
import com.fensazo.qsy.models.PicInfos;
import com.fensazo.qsy.models.TextInfo;
import com.fensazo.qsy.picedit.marker.models.Sticker;
import com.fensazo.qsy.picedit.marker.widget.ColorPickerDialog;
import com.fensazo.qsy.picedit.marker.widget.PicImgView;
import com.fensazo.qsy.util.CommonUtils;
import com.fensazo.qsy.util.GlideEngine;
import com.fensazo.qsy.widget.DrawableLeftCenterTextView;

import org.greenrobot.eventbus.EventBus;

public class WaterEditActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_done)
    TextView mDoneText;
    @BindView(R.id.iv_photo)
    ImageView mPhotoImage;
    @BindView(R.id.rl_marker)
    RelativeLayout mMarkLayout;
    @BindView(R.id.rl_temp)
    RelativeLayout mTempLayout;
    @BindView(R.id.tv_text)
    TextView mText;
    @BindView(R.id.iv_contact)
    ImageView mContactImage;
    @BindView(R.id.tv_contact)
    TextView mContactText;
    @BindView(R.id.rl_contact)
    RelativeLayout mContactLayout;
    /**
     * Factor applied to every width, height, text size and margin read from PicInfos and TextInfo,
     * so a box stored 100 px wide is laid out 150 px wide.
     */
    private float mScale = 1.5f;
    private String mOriPath;
    private String mThumPath;
    private PicInfos mPicInfo;
    private TextView mNameTextView;
    private TextView mTelTextView;
    /**
     * Icon index (0 to 3) last passed to setDrawableLeft; it starts at 0, so the contact text
     * added in initView gets the first icon, and a color change reapplies this same icon.
     */
    private int mContactType = 0;
    /**
     * Color shared by both texts and the icon tint; initView leaves it at the color of the last
     * TextInfo added, and the color picker replaces it.
     */
    private int mCurrentColor;
    /**
     * Set by the color picker and the contact icon buttons, never cleared. Once true, every
     * setDrawableLeft call in template mode also rebuilds the tiled bitmap.
     */
    private boolean mIsChange = false;
    /**
     * Tiled preview shown in mMarkLayout in template mode; it stays null until the delayed post in
     * initView runs, and each rebuild only swaps its bitmap.
     */
    private PicImgView mPicImgView;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_water_edit;
    }

    @Override
    protected void initView() {
        mTitle.setText("水印编辑");
        mDoneText.setVisibility(View.VISIBLE);
        mDoneText.setText("保存");
        // imgPath fills the background photo, while oriPath is the picture placed inside the
        // watermark and is stored, with thumPath, on the saved Sticker.
        String path = getIntent().getStringExtra("imgPath");
        mOriPath = getIntent().getStringExtra("oriPath");
        mThumPath = getIntent().getStringExtra("thumPath");
        mPicInfo = (PicInfos) getIntent().getSerializableExtra("picInfo");
        GlideEngine.getInstance().loadPhoto(this, path, mPhotoImage);
        // The picture box is the stored original size times mScale, e.g. 200x120 becomes 300x180,
        // centered in whichever layout receives it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (mPicInfo.getOrgWidth() * mScale), (int) (mPicInfo.getOrgHeight() * mScale));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        PicImgView picImgView = new PicImgView(this);
        picImgView.setAdjustViewBounds(true);
        GlideEngine.getInstance().loadPhoto(this, mOriPath, picImgView);

        // Type 0 edits directly in mMarkLayout, which is what gets saved; any other type builds in
        // mTempLayout, which serves as the source for the tiled bitmap.
        if (mPicInfo.getWaterType() == 0) {
            mMarkLayout.addView(picImgView, params);
        } else {
            mTempLayout.addView(picImgView, params);
        }
        // A null or empty list adds no text views. Each entry may overwrite the shared title,
        // contact and color state, so later entries win.
        if (mPicInfo.getTextInfos() != null && mPicInfo.getTextInfos().size() > 0) {
            for (int i = 0; i < mPicInfo.getTextInfos().size(); i++) {
                addTextToParent(mPicInfo.getTextInfos().get(i));
            }
        }

        if (mPicInfo.getWaterType() == 1) {
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            // Until this post runs, mPicImgView is null; the tile shows whatever mTempLayout
            // displays after 500 ms, including whether the picture load has finished by then.
            new Handler().postDelayed(() -> {
                mPicImgView = new PicImgView(this);
                mPicImgView.setImageBitmap(getFullPng());
                mMarkLayout.addView(mPicImgView, params2);
            }, 500);
        }
    }

    // Tiles the half-size template layout on a 3x3 grid across the screen width.
    private Bitmap getFullPng() {
        Point[][] points = new Point[3][3];
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Worked example: width 1080 and density 3 give outHeight = 750 and space = (750 - 1080) / 2 =
        // -165. The columns sit at x = 270, 540 and 810, and the rows at y = 105, 375 and 645.
        int width = metrics.widthPixels;
        int quarterWidth = width / 4;
        int halfWidth = width / 2;
        int outHeight = CommonUtils.dip2px(this, 250);
        int space = (outHeight - width) / 2;

        points[0][0] = new Point(quarterWidth, quarterWidth + space);
        points[0][1] = new Point(halfWidth, quarterWidth + space);
        points[0][2] = new Point(width - quarterWidth, quarterWidth + space);
        points[1][0] = new Point(quarterWidth, halfWidth + space);
        points[1][1] = new Point(halfWidth, halfWidth + space);
        points[1][2] = new Point(width - quarterWidth, halfWidth + space);
        points[2][0] = new Point(quarterWidth, width - quarterWidth + space);
        points[2][1] = new Point(halfWidth, width - quarterWidth + space);
        points[2][2] = new Point(width - quarterWidth, width - quarterWidth + space);

        // Renders mTempLayout as it is now, so any text, color or icon change there needs a new
        // getFullPng call before it shows in the tile.
        Bitmap template = BitmapUtils.createBitmapFromView(mTempLayout);

        Matrix matrix = new Matrix();
        // Each tile is half the layout's size and is centered on its grid point by subtracting
        // half its width and height.
        matrix.postScale(1.0f / 2, 1.0f / 2);
        Bitmap halfTemplate = Bitmap.createBitmap(template, 0, 0, template.getWidth(), template.getHeight(), matrix, true);

        // The output is screen width by 250 dp; parts of tiles that fall outside it, such as the
        // top row when space is negative, are clipped by the canvas.
        Bitmap outBitmap = Bitmap.createBitmap(width, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                Point p = points[i][j];
                paint.setColor(Color.GREEN);
                canvas.drawBitmap(halfTemplate, p.x - halfTemplate.getWidth() / 2, p.y - halfTemplate.getHeight() / 2, paint);
            }
        }
        // The full-size render is no longer needed once halfTemplate has been drawn nine times.
        BitmapUtils.recycle(template);
        return outBitmap;
    }

    /**
     * Plain grid coordinate used by getFullPng.
     */
    class Point {
        public float x;
        public float y;
        public int index = 0;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Creates one text view from a stored TextInfo and places it in the same layout as the
     * picture. The color must be hex digits without '#', because '#' is prepended and
     * Color.parseColor throws on anything it cannot parse. Text type 1 becomes the title view and
     * every other type the contact view; only type 2 also gets a contact icon. A later TextInfo of
     * the same kind replaces the earlier one in the field, though both views stay in the layout.
     */
    private void addTextToParent(TextInfo textInfo) {
        DrawableLeftCenterTextView textView = new DrawableLeftCenterTextView(this);
        // Align 0 centers the text, 1 starts it at the left, and any other value puts it at the
        // end.
        if (textInfo.getAlign() == 0) {
            textView.setGravity(Gravity.CENTER);
        } else if (textInfo.getAlign() == 1) {
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        textView.setTextColor(Color.parseColor("#" + textInfo.getTextColor()));
        // The stored size is in pixels; it is scaled, then converted to sp because
        // setTextSize(float) takes sp.
        textView.setTextSize(CommonUtils.px2sp(this, (int) (textInfo.getTextSize() * mScale)));
        // Box height is the scaled text size plus 5 dp of room, and width is the scaled stored
        // width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (textInfo.getWidth() * mScale), (int) (textInfo.getTextSize() * mScale) + CommonUtils.dip2px(this, 5));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        if (mPicInfo.getWaterType() == 0) {
            mMarkLayout.addView(textView, params);
        } else {
            mTempLayout.addView(textView, params);
        }

        // Stored margins are the box center, so the top-left corner is the center minus half the
        // size, then scaled: marginX 100 and width 80 give left (100 - 40) * 1.5 = 90.
        float left = (textInfo.getMarginX() - textInfo.getWidth() / 2f) * mScale;
        float top = (textInfo.getMarginY() - textInfo.getHeight() / 2f) * mScale;
        textView.setTranslationX(left);
        textView.setTranslationY(top);
        mCurrentColor = Color.parseColor("#" + textInfo.getTextColor());
        if (textInfo.getTextType() == 1) {
            mNameTextView = textView;
            textView.setText(getString(R.string.app_name));
        } else {
            mTelTextView = textView;
            textView.setText(getString(R.string.app_name_s));
        }

        if (textInfo.getTextType() == 2) {
            setDrawableLeft(mContactType);
        }


    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_done, R.id.tv_text, R.id.iv_contact, R.id.tv_contact, R.id.rl_contact, R.id.tv_color, R.id.iv_wx, R.id.iv_qq, R.id.iv_tel, R.id.iv_wb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_done:
                // In type 0 the snapshot holds the picture and texts; in type 1 it holds the tiled
                // preview. On a successful save the sticker is posted for other screens and the
                // editor closes; on a failed save it stays open for another try.
                showProgress(true, "生成中...");
                Bitmap bitmap = BitmapUtils.createBitmapFromView(mMarkLayout);
                Sticker sticker = new Sticker();
                sticker.setIsvip(0);
                sticker.setStickerType(Sticker.STICKER_WATER_MARKER);
                sticker.setImageUrl(mThumPath);
                sticker.setOrigiUrl(mOriPath);
                if (bitmap != null) {
                    sticker.setPicData(BitmapUtils.bmpToByte(bitmap));
                    if (sticker.save()) {
                        showProgress(false, null);
                        EventBus.getDefault().post(new EventStrings("add_sticker", sticker));
                        Toast.makeText(mContext, "已保存到常用列表栏", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        showProgress(false, null);
                        Toast.makeText(mContext, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_text:
                showEditDialog(1);
                break;
            case R.id.iv_contact:
                // Toggles the icon picker panel; tapping its background (rl_contact) or picking an
                // icon hides it again.
                if (mContactLayout.isShown()) {
                    mContactLayout.setVisibility(View.GONE);
                } else {
                    mContactLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_contact:
                showEditDialog(2);
                break;
            case R.id.rl_contact:
                mContactLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_color:
                // The picked color goes to both texts. The icon tint and the template-mode tile
                // rebuild happen only through setDrawableLeft, which runs here only when a contact
                // text exists.
                new ColorPickerDialog(this, color -> {
                    mCurrentColor = color;
                    if (mNameTextView != null) {
                        mNameTextView.setTextColor(mCurrentColor);
                    }
                    if (mTelTextView != null) {
                        mTelTextView.setTextColor(mCurrentColor);
                        mIsChange = true;
                        setDrawableLeft(mContactType);
                    }
                }).show();
                break;
            case R.id.iv_wx:
                setContactDrawable(0);
                break;
            case R.id.iv_qq:
                setContactDrawable(1);
                break;
            case R.id.iv_tel:
                setContactDrawable(2);
                break;
            case R.id.iv_wb:
                setContactDrawable(3);
                break;
        }
    }

    /**
     * Shows the chosen icon at large size on the picker button, applies its small form to the
     * contact text, and closes the panel; a type outside 0 to 3 leaves the button image as it was.
     */
    private void setContactDrawable(int type) {
        switch (type) {
            case 0:
                mContactImage.setImageResource(R.mipmap.contact_wx_big);
                break;
            case 1:
                mContactImage.setImageResource(R.mipmap.contact_qq_big);
                break;
            case 2:
                mContactImage.setImageResource(R.mipmap.contact_tel_big);
                break;
            case 3:
                mContactImage.setImageResource(R.mipmap.contact_wb_big);
                break;
        }
        mIsChange = true;
        setDrawableLeft(type);
        mContactLayout.setVisibility(View.GONE);
    }

    /**
     * Records type as the current icon and draws it, tinted with mCurrentColor, to the left of the
     * contact text; with an unknown type or no contact view, it only updates mContactType.
     */
    private void setDrawableLeft(int type) {
        mContactType = type;
        Drawable drawable = null;
        switch (type) {
            case 0:
                // mutate() gives this drawable its own state, so the color filter below does not
                // tint other drawables loaded from the same resource.
                drawable = getResources().getDrawable(R.mipmap.contact_wx).mutate();
                break;
            case 1:
                drawable = getResources().getDrawable(R.mipmap.contact_qq).mutate();
                break;
            case 2:
                drawable = getResources().getDrawable(R.mipmap.contact_tel).mutate();
                break;
            case 3:
                drawable = getResources().getDrawable(R.mipmap.contact_wb).mutate();
                break;
        }
        if (drawable != null && mTelTextView != null) {
            // SRC_IN keeps the icon's shape and replaces its color with mCurrentColor.
            drawable.setColorFilter(mCurrentColor, PorterDuff.Mode.SRC_IN);
            mTelTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mTelTextView.setCompoundDrawablePadding(8);
            mTelTextView.setGravity(Gravity.CENTER_VERTICAL);
            if (mPicInfo.getWaterType() == 0) {
                mMarkLayout.updateViewLayout(mTelTextView, mTelTextView.getLayoutParams());
            } else {
                mTempLayout.updateViewLayout(mTelTextView, mTelTextView.getLayoutParams());
                // Without mIsChange, as while initView adds the texts before the tile exists, only
                // mTempLayout is updated and the visible tile stays as it was.
                if (mIsChange){
                    mPicImgView.setImageBitmap(getFullPng());
                    mMarkLayout.updateViewLayout(mPicImgView,mPicImgView.getLayoutParams());
                }
            }

        }
    }

    /**
     * Opens a text dialog prefilled with the current title (type 1) or contact text (any other
     * type). Confirming writes the text back and, in template mode, re-renders the tile from
     * mTempLayout. If the target view does not exist, confirming does nothing.
     */
    private void showEditDialog(int type) {
        CenterDialog editDialog = new CenterDialog(this, R.layout.dialog_create_code, new int[]{R.id.et_code, R.id.tv_create}, true);
        editDialog.setOnCenterClickListener((centerDialog, view) -> {
            if (view.getId() == R.id.tv_create) {
                String text = editDialog.getEditText(R.id.et_code);
                if (type == 1) {
                    if (mNameTextView != null) {
                        mNameTextView.setText(text);
                        if (mPicInfo.getWaterType() == 0) {
                            mMarkLayout.updateViewLayout(mNameTextView, mNameTextView.getLayoutParams());
                        } else {
                            mTempLayout.updateViewLayout(mNameTextView, mNameTextView.getLayoutParams());
                            mPicImgView.setImageBitmap(getFullPng());
                            mMarkLayout.updateViewLayout(mPicImgView, mPicImgView.getLayoutParams());
                        }
                    }
                } else {
                    if (mTelTextView != null) {
                        mTelTextView.setText(text);
                        if (mPicInfo.getWaterType() == 0) {
                            mMarkLayout.updateViewLayout(mTelTextView, mTelTextView.getLayoutParams());
                        } else {
                            mTempLayout.updateViewLayout(mTelTextView, mTelTextView.getLayoutParams());
                            mPicImgView.setImageBitmap(getFullPng());
                            mMarkLayout.updateViewLayout(mPicImgView, mPicImgView.getLayoutParams());
                        }
                    }
                }
            }
        });
        editDialog.show();
        editDialog.setText(R.id.tv_create, "确定");
        if (type == 1) {
            editDialog.setEditHint(R.id.et_code, "请输入标题");
            if (mNameTextView != null) {
                editDialog.setEditText(R.id.et_code, mNameTextView.getText().toString());
            }
        } else {
            editDialog.setEditHint(R.id.et_code, "请输入联系方式");
            if (mTelTextView != null) {
                editDialog.setEditText(R.id.et_code, mTelTextView.getText().toString());
            }
        }
    }
}
