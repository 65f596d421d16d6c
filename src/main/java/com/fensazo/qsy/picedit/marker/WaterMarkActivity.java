/*
 * Lets the user decorate a batch of photos, received in the "batch_photos" intent extra, with
 * text, image stickers, brush strokes and GPU filters before saving. Each edit runs as a task on a
 * single background thread. The task changes the shared Photo objects in mPhotos and then sends a
 * Handler message back to the main thread, which calls mAdapter.setChange with a photo index, or
 * -1 to refresh every photo. mCurrentPos is treated as a 1-based page number and converted to a
 * 0-based index by each edit method. EventBus "scroll_enable" events turn photo swiping on or off
 * and end draw mode. "add_sticker" events add a sticker and reload the saved-sticker list, which
 * is read from LitePal by stickerType.
 */
package com.fensazo.qsy.picedit.marker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.adapter.PhotoAdapter;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.dialog.CenterDialog;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.models.BottomFuc;
import com.fensazo.qsy.models.BottomType;
import com.fensazo.qsy.models.EventStrings;
import com.fensazo.qsy.picedit.marker.adapter.AddedStickerAdapter;
import com.fensazo.qsy.picedit.marker.adapter.BottomAdapter;
import com.fensazo.qsy.picedit.marker.adapter.FilterAdapter;
import com.fensazo.qsy.picedit.marker.adapter.PaintColorAdapter;
import com.fensazo.qsy.picedit.marker.models.Filter;
import com.fensazo.qsy.picedit.marker.models.PicEdit;
import com.fensazo.qsy.picedit.marker.models.Sticker;
import com.fensazo.qsy.picedit.marker.models.ViewType;
import com.fensazo.qsy.util.CommonUtils;
import com.fensazo.qsy.util.CustomLayoutManager;
import com.fensazo.qsy.util.GPUImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Screen controller for the watermark editor. The bottom menu built from mTitle has two buttons,
 * text and paint, and each one opens its own tool panel above the photo pager.
 */
public class WaterMarkActivity extends BaseActivity {

    /**
     * Horizontal pager showing one photo per page, snapped by mSnapHelper and laid out by
     * mCustomLayoutManager.
     */
    @BindView(R.id.rv_photos)
    RecyclerView mPhotosRecyclerView;
    @BindView(R.id.rl_root)
    RelativeLayout mRootLayout;
    /**
     * Hidden only while the brush panel is open. onBackPressed checks its visibility to decide
     * whether Back closes the brush panel or shows the exit dialog.
     */
    @BindView(R.id.rl_title)
    RelativeLayout mTitleLayout;
    //粘贴图层
    @BindView(R.id.layout_lib_sticker)
    LinearLayout mStickerLibLayout;
    //已添加贴纸列表
    @BindView(R.id.rv_sticker)
    RecyclerView mStickerRecyclerView;
    //文字图层
    @BindView(R.id.layout_lib_text)
    LinearLayout mTextLibLayout;
    //底部按钮
    @BindView(R.id.bottom_recycler)
    RecyclerView mBottomRecyclerView;

    /**
     * Built in setPhotoData over the same mPhotos list instance. mHandler calls setChange on it,
     * and tv_done calls saveBitmap.
     */
    private PhotoAdapter mAdapter; //图片适配器
    private BottomAdapter mBottomAdapter; //底部按钮适配器
    private AddedStickerAdapter mAddedStickerAdapter; //已添加贴纸适配器

    /**
     * mTitle, mSelectDrawable, mUnSelectDrawable and mBottomTypes are parallel arrays: index i of
     * each describes the same bottom button. getBottoms loops over mTitle.length, so the other
     * three arrays need at least that many entries.
     */
    private String[] mTitle = {"文字", "画笔"};

    //选中图标
    private int[] mSelectDrawable = {
            R.mipmap.bt_wz_s, R.mipmap.bt_hb_s
    };
    //未选中图标
    private int[] mUnSelectDrawable = {
            R.mipmap.bt_wz, R.mipmap.bt_hb
    };

    /**
     * Bottom-button position 0 maps to TEXT and position 1 maps to PAINT. The switch in
     * setBottomData also handles sticker, label, QR code, watermark and filter types; offering one
     * of them needs an entry here plus matching title and icon entries.
     */
    private BottomType[] mBottomTypes = new BottomType[]{
            BottomType.TEXT,  BottomType.PAINT
    };

    /**
     * Label of the add button. Its current text is also compared in setBottomData to decide
     * whether clicking a sticker-type button again should hide the sticker panel.
     */
    @BindView(R.id.tv_add)
    TextView mAddText;

    /*----------------------------------画笔布局--------------------------------------*/
    @BindView(R.id.layout_brush)
    LinearLayout mBrushLayout;
    //橡皮
    @BindView(R.id.iv_eraser)
    ImageView mEraserImage;
    //画笔
    @BindView(R.id.iv_paint)
    ImageView mPaintImage;
    @BindView(R.id.seek_eraser_size)
    SeekBar mSizeSeekBar;
    @BindView(R.id.color_recycler)
    RecyclerView mColorRecyclerView;
    @BindView(R.id.ll_opacity)
    LinearLayout mOpacityLayout;
    @BindView(R.id.ll_check_color)
    LinearLayout mCheckColorLayout;
    @BindView(R.id.seek_paint_opacity)
    SeekBar mOpacitySeekBar;

    //是否画笔
    private boolean mIsPaint = true;
    //路径宽度
    private int mPaintSize = 10;
    //画笔颜色
    private int mPaintColor;
    //透明度
    private int mOpacity = 100;

    //列表选项
    private List<Integer> mColors = new ArrayList<>();
    /*----------------------------------画笔布局--------------------------------------*/

    /*----------------------------------滤镜布局--------------------------------------*/
    //滤镜适配器
    private FilterAdapter mFilterAdapter;
    @BindView(R.id.filter_recycler)
    RecyclerView mFilterRecyclerView;
    //滤镜类型
    int[] mFilterTypes = {1001, 7, 42, 11, 21, 53, 55, 0, 2, 46, 50};
    /*----------------------------------滤镜布局--------------------------------------*/
    //照片集合
    private ArrayList<Photo> mPhotos = new ArrayList<>();

    /**
     * Snaps the pager to whole pages and is also asked for the target position in the scroll
     * listener that updates mCurrentPos.
     */
    private PagerSnapHelper mSnapHelper; //照片滑动对齐
    @BindView(R.id.tv_batch)
    TextView mBatchText;
    @BindView(R.id.tv_single)
    TextView mSingleText;
    @BindView(R.id.tv_photos_count) //照片数量
    TextView mPhotosCountText;

    /**
     * Its horizontal-scroll flag is switched by "scroll_enable" events so that photos cannot be
     * swiped while drawing.
     */
    private CustomLayoutManager mCustomLayoutManager; //照片横向布局

    /**
     * Decides what tv_add opens and which stickerType the saved-sticker list shows. It starts as
     * TEXT, matching bottom position 0.
     */
    private BottomType mBottomType = BottomType.TEXT;   //底部按钮类型

    /**
     * Backs mAddedStickerAdapter. The click and long-click listeners index into this field, so
     * every reassignment is followed by replaceData to keep the adapter's positions in step.
     */
    private List<Sticker> mSavedStickers = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_water_mark;
    }

    @Override
    protected void initView() {
        CommonUtils.setImmersionStatusBar(this);
        ButterKnife.bind(this);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void initData() {
        mAddText.setText("添加水印");
        setPhotoData();
        setBottomData();
        setFilterData();
        setSavedStickerData();
        setBrushData();
    }


    //操作类型（批量，单个）
    private int OPERATION_BATCH = 0;
    private int OPERATION_SINGLE = 1;
    private int mOperationType = OPERATION_BATCH;

    @OnClick({R.id.tv_heng, R.id.tv_shu, R.id.tv_batch, R.id.tv_single, R.id.tv_add, R.id.iv_back, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_done:
                // The "watermark" flag is set to true after the first save. When IsVipOutOffTime()
                // is true and a save has already happened, checkVipNeed is called instead of
                // saving. Otherwise the photos are saved, so the first save never depends on that
                // check.
                Boolean aBoolean = SpUtils.getInstance().getBoolean("watermark",false);
                if(IsVipOutOffTime()&&aBoolean){
                    checkVipNeed();
                }else {
                    mAdapter.saveBitmap();
                    SpUtils.getInstance().putBoolean("watermark",true);
                }
                break;
            case R.id.tv_heng: //横写排文字
                //添加文字
                sendStickerMessage(new PicEdit(ViewType.TEXT, "点击编辑", Color.BLACK, 1, 0, 0));
                mTextLibLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_shu: //竖排文字
                sendStickerMessage(new PicEdit(ViewType.TEXT, "点击编辑", Color.BLACK, 1, 1, 0));
                mTextLibLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_batch: //批量
                // Switches the tab styling and mOperationType together, and setIsBatch keeps the
                // adapter's mode in step with the activity's.
                mBatchText.setTextColor(ContextCompat.getColor(this, R.color.white));
                mBatchText.setBackgroundResource(R.drawable.top_left_select);
                mSingleText.setTextColor(ContextCompat.getColor(this, R.color.top_right_color));
                mSingleText.setBackgroundResource(R.drawable.top_right_unselect);
                mOperationType = OPERATION_BATCH;

                ToastUtils.showShortToast("切换成批量模式");
                mAdapter.setIsBatch(true);
                break;
            case R.id.tv_single: //单张处理
                mBatchText.setTextColor(ContextCompat.getColor(this, R.color.top_right_color));
                mBatchText.setBackgroundResource(R.drawable.top_left_unselect);
                mSingleText.setTextColor(ContextCompat.getColor(this, R.color.white));
                mSingleText.setBackgroundResource(R.drawable.top_right_select);
                mOperationType = OPERATION_SINGLE;

                ToastUtils.showShortToast("切换成单张模式");
                mAdapter.setIsBatch(false);

                break;
            case R.id.tv_add: //添加
                // QR code opens AddQRCodeActivity. The other types open AddStickerActivity with a
                // category code; for TEXT, FILTER or PAINT no code extra is added.
                if (mBottomType == BottomType.QR_CODE) {  //水印---二维码
                    startActivity(new Intent(this, AddQRCodeActivity.class));
                } else {

                    Intent intent = new Intent(this, AddStickerActivity.class);
                    if (mBottomType == BottomType.WATER_MARKER) { //水印
                        intent.putExtra("code", "water.group");
                    } else if (mBottomType == BottomType.IMAGE_STICKER) { //贴纸
                        intent.putExtra("code", "water.sticker");
                    } else if (mBottomType == BottomType.LABEL) { //标签
                        intent.putExtra("code", "water.tag");
                    }

                    // Sends the path of the photo on screen, treating mCurrentPos as 1-based: with
                    // mCurrentPos 3 and 5 photos it sends mPhotos.get(2). A value of 0 or less
                    // falls back to the first photo. With 2 photos and mCurrentPos 3, neither
                    // branch matches and no imgPath is sent.
                    if (mCurrentPos > 0 && mPhotos.size() >= mCurrentPos) {
                        intent.putExtra("imgPath", mPhotos.get(mCurrentPos - 1).path);
                    } else if (mCurrentPos <= 0 && mPhotos.size() > 0) {
                        intent.putExtra("imgPath", mPhotos.get(0).path);
                    }

                    startActivity(intent);
                }
                mStickerLibLayout.setVisibility(View.GONE);
                break;
        }
    }

    // 滤镜效果
    private void setFilterData() {
        // Horizontal filter strip built from getFilters. A click records the chosen type, and the
        // work of applying it is handed to the executor.
        mFilterAdapter = new FilterAdapter(getFilters());
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFilterRecyclerView.setLayoutManager(manager);
        mFilterRecyclerView.setAdapter(mFilterAdapter);

        mFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
            mFilterAdapter.setCurrentPosition(position);

            // The clicked position indexes mFilterTypes directly, which works only because
            // getFilters builds its list from the same array in the same order.
            mFilterType = mFilterTypes[position];

            mService.execute(() -> {
                // A positive mCurrentPos becomes mCurrentPos - 1, for example 2 becomes 1;
                // otherwise mCurrentPos is used unchanged, for example 0 stays 0.
                int index;
                if (mCurrentPos > 0) {
                    index = mCurrentPos - 1;
                } else {
                    index = mCurrentPos;
                }
                //当前 或者所有  图片 设置 滤镜
                Photo photo = mPhotos.get(index);
                // A null result from createFilterForType clears the photo's filter; any other
                // result is set on the photo.
                if (GPUImageUtil.createFilterForType(mFilterType) != null){
                    photo.setFilter(GPUImageUtil.createFilterForType(mFilterType));
                }else {
                    photo.setFilter(null);
                }

                Message message = Message.obtain();
                // In batch mode the loop applies the filter to every photo, including the one
                // already set above, and arg1 -1 asks for a refresh of all photos. In single mode
                // arg1 carries the one index to refresh.
                if (mOperationType == OPERATION_BATCH) { //判断批量还是单张
                    for (int i = 0; i < mPhotos.size(); i++) {
                        Photo batchPhoto = mPhotos.get(i);
                        if (GPUImageUtil.createFilterForType(mFilterType) != null){
                            batchPhoto.setFilter(GPUImageUtil.createFilterForType(mFilterType));
                        }else {
                            batchPhoto.setFilter(null);
                        }
                    }
                    message.arg1 = -1;
                    message.what = MSG_REFRESH_ALL;
                } else {
                    message.arg1 = index;
                    message.what = MSG_REFRESH_ONE;
                }

                // Photo changes happen on the executor thread; the adapter refresh happens later
                // on the main thread through mHandler.
                mHandler.sendMessage(message);
            });
        });
    }

    //已经存在的贴纸
    private void setSavedStickerData() {
        mAddText.setText("添加水印");
        //获取数据
        List<Sticker> all = DataSupport.findAll(Sticker.class);
        // findAll is used only as a null test; the list actually shown is the filtered query. If
        // findAll returns null, mSavedStickers keeps its previous contents.
        if (all != null) {
            mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_WATER_MARKER)).find(Sticker.class);
        }

        mAddedStickerAdapter = new AddedStickerAdapter(mSavedStickers);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mStickerRecyclerView.setLayoutManager(manager);
        mStickerRecyclerView.setAdapter(mAddedStickerAdapter);

        mAddedStickerAdapter.setOnItemClickListener((adapter, view, position) -> {
            Sticker sticker = mSavedStickers.get(position);
            // Only stickers with non-empty picData are added. For any other sticker, nothing is
            // added and the panel stays open.
            if (sticker.getPicData() != null && sticker.getPicData().length > 0) {
                sendStickerMessage(new PicEdit(ViewType.IMAGE, sticker.getPicData()));
                mStickerLibLayout.setVisibility(View.GONE);
            }
        });

        mAddedStickerAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            showDeleteDialog(mSavedStickers.get(position));
            // Consumed, so the release does not also click the item and add the sticker.
            return true;
        });
    }

    /**
     * 删除弹窗
     */
    private void showDeleteDialog(Sticker sticker) {
        int[] selectIds = new int[]{R.id.tv_finish, R.id.tv_continue};
        // Reuses the exit-dialog layout: tv_finish acts as cancel and tv_continue confirms the
        // deletion.
        CenterDialog centerDialog = new CenterDialog(this, R.layout.dialog_exit, selectIds, false);
        centerDialog.setOnCenterClickListener((dialog, view) -> {
                    if (view.getId() == R.id.tv_finish) {
                        centerDialog.dismiss();
                    } else if (view.getId() == R.id.tv_continue) {
                        // Deletes every database row whose imageUrl matches, whatever its
                        // stickerType, but removes only this Sticker object from the list shown.
                        DataSupport.deleteAll(Sticker.class, "imageUrl=?", sticker.getImageUrl());
                        mSavedStickers.remove(sticker);
                        mAddedStickerAdapter.replaceData(mSavedStickers);
                        mAddedStickerAdapter.notifyDataSetChanged();
                    }
                }
        );
        centerDialog.show();
        centerDialog.setText(R.id.tv_title, "确定删除该贴纸？");
        centerDialog.setText(R.id.tv_finish, "取消");
        centerDialog.setText(R.id.tv_continue, "确定");
    }


    /**
     * 画笔设置
     */
    private void setBrushData() {
        // Appends every color in the resource array to mColors, so each call of this method adds
        // the whole array again; initData calls it once.
        int[] colors = mContext.getResources().getIntArray(R.array.color_array);
        for (int i = 0; i < colors.length; i++) {
            mColors.add(colors[i]);
        }

        PaintColorAdapter adapter = new PaintColorAdapter(mColors);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mColorRecyclerView.setLayoutManager(manager);
        mColorRecyclerView.setAdapter(adapter);
        //选中颜色
        adapter.setCurrentPosition(0);  //设置默认画笔颜色
        mPaintColor = mColors.get(0);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            adapter.setCurrentPosition(position);
            mPaintColor = mColors.get(position);
            sendPaintMessage(mPaintSize, mOpacity, mPaintColor);
        });

        //画笔大小
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the stroke or eraser width. fromUser is not
                // checked, so changes made from code also send a message.
                mPaintSize = progress;
                if (mIsPaint) {
                    sendPaintMessage(mPaintSize, mOpacity, mPaintColor); //画笔
                } else {
                    sendEraserMessage(mPaintSize); //橡皮
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //透明度
        mOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The opacity row is hidden in eraser mode, so this normally fires only while
                // painting and always sends a paint message.
                mOpacity = progress;
                sendPaintMessage(mPaintSize, mOpacity, mPaintColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick({R.id.iv_eraser, R.id.iv_paint, R.id.tv_undo})
    public void onPaintClick(View view) {
        switch (view.getId()) {
            case R.id.iv_eraser: //橡皮
                mIsPaint = false;
                mPaintImage.setImageResource(R.mipmap.ic_paint);
                mEraserImage.setImageResource(R.mipmap.ic_eraser_s);
                mOpacityLayout.setVisibility(View.GONE);
                mCheckColorLayout.setVisibility(View.GONE);
                sendEraserMessage(mPaintSize);
                break;

            case R.id.iv_paint: //画笔
                mIsPaint = true;
                mPaintImage.setImageResource(R.mipmap.ic_paint_s);
                mEraserImage.setImageResource(R.mipmap.ic_eraser);
                mOpacityLayout.setVisibility(View.VISIBLE);
                mCheckColorLayout.setVisibility(View.VISIBLE);
                sendPaintMessage(mPaintSize, mOpacity, mPaintColor);
                break;
            case R.id.tv_undo:
                //撤销
                sendUndoMessage();
                break;
        }
    }

    /**
     * Sets canUndo on the current photo only and refreshes that index. setPhotoData resets the
     * flag to false for every photo at start.
     */
    private void sendUndoMessage() {
        mService.execute(() -> {
            // Same index rule as the other brush methods: mCurrentPos 1 maps to index 0, and 0 or
            // less is clamped to index 0.
            int index;
            if (mCurrentPos > 0) {
                index = mCurrentPos - 1;
            } else {
                index = 0;
            }
            //给当前图片设置是否撤销
                Photo photo = mPhotos.get(index);
                photo.setCanUndo(true);

            Message message = Message.obtain();
            message.arg1 = index;
            message.what = MSG_REFRESH_ONE;
            mHandler.sendMessage(message);
        });
    }

    /**
     * Turns draw mode off for the current photo; it runs whenever a "scroll_enable" event
     * re-enables swiping.
     */
    private void sendClosePaintMessage() {
        mService.execute(() -> {
            int index;
            if (mCurrentPos > 0) {
                index = mCurrentPos - 1;
            } else {
                index = 0;
            }
            Photo photo = mPhotos.get(index);
            photo.setPaintDrawMode(false);
            Message message = Message.obtain();
            message.arg1 = index;
            message.what = MSG_REFRESH_ONE;
            mHandler.sendMessage(message);
        });
    }

    /**
     * Marks the current photo as painting, with draw mode on and the given size, opacity and
     * color. It never touches other photos, even in batch mode.
     */
    private void sendPaintMessage(int size, int opacity, int color) {
        mService.execute(() -> {
            int index;
            if (mCurrentPos > 0) {
                index = mCurrentPos - 1;
            } else {
                index = 0;
            }

            Photo photo = mPhotos.get(index);
            photo.setPaint(true);
            photo.setPaintDrawMode(true);
            photo.setPaintSize(size);
            photo.setOpacity(opacity);
            photo.setPaintColor(color);
            Message message = Message.obtain();
            message.arg1 = index;
            message.what = MSG_REFRESH_ONE;
            mHandler.sendMessage(message);
        });
    }

    /**
     * setPaint(false) marks eraser mode; the color and opacity already on the photo are left as
     * they are.
     */
    private void sendEraserMessage(int size) {
        mService.execute(() -> {
            int index;
            if (mCurrentPos > 0) {
                index = mCurrentPos - 1;
            } else {
                index = 0;
            }

            Photo photo = mPhotos.get(index);
            photo.setPaint(false);
            photo.setPaintDrawMode(true);
            photo.setEraserSize(size);
            Message message = Message.obtain();
            message.arg1 = index;
            message.what = MSG_REFRESH_ONE;
            mHandler.sendMessage(message);
        });
    }


    /**
     * Appends the edit to the current photo, creating the list when it is null, and turns draw
     * mode off.
     */
    private void sendStickerMessage(PicEdit picEdit) {
        mService.execute(() -> {
            int index;
            if (mCurrentPos > 0) {
                index = mCurrentPos - 1;
            } else {
                index = 0;
            }

            Photo photo = mPhotos.get(index);
            if (photo.getPicEdits() != null) {
                //点击一次 给添加一个 数据
                photo.getPicEdits().add(picEdit);
            } else {
                List<PicEdit> picEdits = new ArrayList<>();
                //点击一次 给添加一个 数据
                picEdits.add(picEdit);
                photo.setPicEdits(picEdits);
            }
            photo.setPaintDrawMode(false);

            Message message = Message.obtain();
            // In batch mode the same PicEdit instance is added to every other photo; i != index
            // skips the current photo, which already has it. All photos therefore share one
            // object, so any change made to it through one photo is seen by all of them.
            if (mOperationType == OPERATION_BATCH) { //批量
                for (int i = 0; i < mPhotos.size(); i++) {
                    if (i != index) {
                        Photo batchPhoto = mPhotos.get(i);
                        // 给其他添加 这个贴纸
                        if (batchPhoto.getPicEdits() != null) {
                            batchPhoto.getPicEdits().add(picEdit);
                        } else {
                            List<PicEdit> picEdits = new ArrayList<>();
                            picEdits.add(picEdit);
                            batchPhoto.setPicEdits(picEdits);
                        }

                        batchPhoto.setPaintDrawMode(false);
                    }


                }
                message.arg1 = -1;
                message.what = MSG_REFRESH_ALL;
            } else {
                message.arg1 = index;
                message.what = MSG_REFRESH_ONE;
            }
            mHandler.sendMessage(message);
        });
    }

    //线程池
    private ExecutorService mService = Executors.newSingleThreadExecutor();

    /**
     * what codes for mHandler. arg1 holds the photo index for MSG_REFRESH_ONE and -1 for
     * MSG_REFRESH_ALL.
     */
    private static int MSG_REFRESH_ONE = 101;
    private static int MSG_REFRESH_ALL = 102;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_ALL) {
                mAdapter.setChange(msg.arg1);
            } else if (msg.what == MSG_REFRESH_ONE) {
                mAdapter.setChange(msg.arg1);
            }
        }
    };

    private void setPhotoData() {
        // The extra must be present: ArrayList.addAll throws NullPointerException when given null.
        mPhotos.addAll(getIntent().getParcelableArrayListExtra("batch_photos"));
        if (mPhotos != null && mPhotos.size() > 0) {
            for (int i = 0; i < mPhotos.size(); i++) {
                //是否能撤销
                mPhotos.get(i).setCanUndo(false);
            }
        }
        // The counter appears only for more than one photo and starts at "1/n", matching
        // mCurrentPos's initial value of 1.
        if (mPhotos.size() > 1) {
            mPhotosCountText.setVisibility(View.VISIBLE);
            mPhotosCountText.setText("1/" + mPhotos.size());
        } else {
            mPhotosCountText.setVisibility(View.GONE);
        }
        mAdapter = new PhotoAdapter(this, mPhotos);
        mCustomLayoutManager = new CustomLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mPhotosRecyclerView.setLayoutManager(mCustomLayoutManager); // 自定义的布局管理器
        mPhotosRecyclerView.setAdapter(mAdapter);

        //按页对齐滑动
        mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(mPhotosRecyclerView);

        //不缓存item
        mPhotosRecyclerView.setItemViewCacheSize(0);

        mPhotosRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                //左右切换获取当前 position.
                if (mPhotos.size() > 1) {
                    // Passes 1 as the x velocity and half the view height as the y velocity, and
                    // stores the result as the 1-based page used by every edit method. A result of
                    // 0 or -1 (NO_POSITION) leaves the counter unchanged, and the edit methods
                    // fall back to the first photo. With a single photo this never runs and
                    // mCurrentPos stays 1.
                    mCurrentPos = mSnapHelper.findTargetSnapPosition(mCustomLayoutManager, 1, mPhotosRecyclerView.getHeight() / 2);//获取当前位置

                    if (mCurrentPos > 0) {
                        mPhotosCountText.setText(mCurrentPos + "/" + mPhotos.size());
                    }
                }

            }
        });

    }


    //底部文字按钮切换
    private void setBottomData() {
        // Each bottom click records mBottomType, shows that type's panel, hides the others and
        // posts "scroll_enable" so swiping matches the open panel.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mBottomAdapter = new BottomAdapter(this, getBottoms());
        mBottomRecyclerView.setLayoutManager(manager);
        mBottomRecyclerView.setAdapter(mBottomAdapter);

        //底部按钮点击事件
        mBottomAdapter.setOnItemClickListener((adapter, view, position) -> {
            //UI变化
            mBottomAdapter.setCurrentPosition(position);
            mBottomType = mBottomTypes[position];  //点击获取  图层类名字
            //获得事件种类
            switch (mBottomType) {
                // Clicking TEXT while its panel is already open hides the panel, so the button
                // toggles.
                case TEXT: { //添加文字
                    if (mStickerLibLayout.isShown()) {
                        mStickerLibLayout.setVisibility(View.GONE);
                    }
                    if (mFilterRecyclerView.isShown()) {
                        mFilterRecyclerView.setVisibility(View.GONE);
                    }
                    if (mBrushLayout.isShown()) {
                        mBrushLayout.setVisibility(View.GONE);
                    }

                    if (!mTitleLayout.isShown()) {
                        mTitleLayout.setVisibility(View.VISIBLE);
                    }
                    EventBus.getDefault().post(new EventStrings("scroll_enable", true));
                    // 显示对应的布局界面
                    if (mTextLibLayout.isShown()) {
                        mTextLibLayout.setVisibility(View.GONE);
                    } else {
                        mTextLibLayout.setVisibility(View.VISIBLE);
                    }

                    break;
                }
                case IMAGE_STICKER:  //贴纸
                case QR_CODE: //二维码
                case LABEL:  //标签
                case WATER_MARKER: //水印
                {
                    if (mTextLibLayout.isShown()) {
                        mTextLibLayout.setVisibility(View.GONE);
                    }
                    if (mFilterRecyclerView.isShown()) {
                        mFilterRecyclerView.setVisibility(View.GONE);
                    }
                    if (mBrushLayout.isShown()) {
                        mBrushLayout.setVisibility(View.GONE);
                    }
                    if (!mTitleLayout.isShown()) {
                        mTitleLayout.setVisibility(View.VISIBLE);
                    }
                    EventBus.getDefault().post(new EventStrings("scroll_enable", true));

                    String addText;
                    // The label and the stickerType query are chosen together. If the sticker
                    // panel is open and the label already matches, the click hides it, so a second
                    // click on the same button closes it. If it is open for another type, it stays
                    // open with the new list. If it is hidden, it is shown.
                    if (mBottomType == BottomType.WATER_MARKER) {
                        addText = "添加水印";
                        mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_WATER_MARKER)).find(Sticker.class);
                    } else if (mBottomType == BottomType.IMAGE_STICKER) {
                        addText = "添加贴纸";
                        mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_IMAGE)).find(Sticker.class);
                    } else if (mBottomType == BottomType.LABEL) {
                        addText = "添加标签";
                        mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_LABEL)).find(Sticker.class);
                    } else {
                        addText = "添加二维码";
                        mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(Sticker.STICKER_CODE)).find(Sticker.class);
                    }
                    mAddedStickerAdapter.replaceData(mSavedStickers);
                    mAddedStickerAdapter.notifyDataSetChanged();
                    if (mStickerLibLayout.isShown()) {
                        if(mAddText.getText().equals(addText)){
                            mStickerLibLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mStickerLibLayout.setVisibility(View.VISIBLE);
                    }
                    mAddText.setText(addText);
                    break;
                }


                //滤镜
                case FILTER: {
                    if (mTextLibLayout.isShown()) {
                        mTextLibLayout.setVisibility(View.GONE);
                    }
                    if (mStickerLibLayout.isShown()) {
                        mStickerLibLayout.setVisibility(View.GONE);
                    }
                    if (mBrushLayout.isShown()) {
                        mBrushLayout.setVisibility(View.GONE);
                    }
                    if (!mTitleLayout.isShown()) {
                        mTitleLayout.setVisibility(View.VISIBLE);
                    }
                    EventBus.getDefault().post(new EventStrings("scroll_enable", true));

                    // Toggles the filter strip: a second click on the filter button hides it.
                    if (mFilterRecyclerView.isShown()) {
                        mFilterRecyclerView.setVisibility(View.GONE);
                    } else {
                        mFilterRecyclerView.setVisibility(View.VISIBLE);
                    }
                    break;
                }


                case PAINT: { //画图层布局隐藏
                    if (mTextLibLayout.isShown()) {
                        mTextLibLayout.setVisibility(View.GONE);
                    }
                    if (mFilterRecyclerView.isShown()) {
                        mFilterRecyclerView.setVisibility(View.GONE);
                    }
                    if (mStickerLibLayout.isShown()) {
                        mStickerLibLayout.setVisibility(View.GONE);
                    }
                    // With the brush panel open, the click closes it, restores the title bar and
                    // re-enables swiping. With it closed, the click opens it, hides the title bar,
                    // locks swiping and pushes the current paint or eraser settings to the photo
                    // on screen.
                    if (mBrushLayout.isShown()) {
                        mBrushLayout.setVisibility(View.GONE);
                        mTitleLayout.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new EventStrings("scroll_enable", true));
                    } else {
                        mBrushLayout.setVisibility(View.VISIBLE);
                        mTitleLayout.setVisibility(View.GONE);
                        //画笔模式下禁止照片左右滑动
                        EventBus.getDefault().post(new EventStrings("scroll_enable", false));
                        if (mIsPaint) {
                            sendPaintMessage(mPaintSize, mOpacity, mPaintColor);
                        } else {
                            sendEraserMessage(mPaintSize);
                        }
                    }

                }
            }
        });
    }

    /**
     * Builds one BottomFuc per title, taking its selected and unselected icons from the same
     * index.
     */
    public List<BottomFuc> getBottoms() {
        List<BottomFuc> picBottoms = new ArrayList<>();
        for (int i = 0; i < mTitle.length; i++) {
            BottomFuc bottom = new BottomFuc(mTitle[i], mSelectDrawable[i], mUnSelectDrawable[i]);
            picBottoms.add(bottom);
        }
        return picBottoms;
    }



    /**
     * 滤镜名称
     */
    public List<Filter> getFilters() {
        // filterNames, filterIcons and mFilterTypes each have 11 entries. The loop uses the names'
        // length, so all three arrays must keep the same length and order.
        String[] filterNames = new String[]{"原图", "怀旧", "柔光", "浮雕", "晕影", "素描", "卡通", "变亮", "反色", "模糊", "黑白"};
        int[] filterIcons = new int[]{R.mipmap.filter_none, R.mipmap.filter_7, R.mipmap.filter_42, R.mipmap.filter_11,
                R.mipmap.filter_21, R.mipmap.filter_53, R.mipmap.filter_55,
                R.mipmap.filter_0, R.mipmap.filter_2, R.mipmap.filter_46, R.mipmap.filter_50};

        List<Filter> filters = new ArrayList<>();
        for (int i = 0; i < filterNames.length; i++) {
            Filter filter = new Filter(filterNames[i], filterIcons[i], mFilterTypes[i]);
            filters.add(filter);
        }
        return filters;
    }


    /**
     * 1 means the first photo, because the edit methods subtract one from a positive value. The
     * pager's scroll listener updates it.
     */
    private int mCurrentPos = 1;

    //滤镜选择
    private int mFilterType = 1001;


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further EventBus deliveries to this finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // A hidden title bar means the brush panel is open, so Back closes it and re-enables
        // swiping instead of leaving. Otherwise the exit dialog is shown.
        if (!mTitleLayout.isShown()) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mBrushLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new EventStrings("scroll_enable", true));
        } else {
            CommonUtils.showExitDialog(this);
        }
    }

    /**
     * EventBus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStrings event) {
        // "scroll_enable" sets the swipe flag and sets the layout manager on the pager again. Only
        // when swiping is enabled does it also end draw mode on the current photo.
        if (event.getEvent().equals("scroll_enable")) {
            if (event.isCanScroll()) {
                mCustomLayoutManager.setHorizontalScrollEnabled(true);
            } else {
                mCustomLayoutManager.setHorizontalScrollEnabled(false);
            }
            mPhotosRecyclerView.setLayoutManager(mCustomLayoutManager);

            if (event.isCanScroll()) {
                sendClosePaintMessage();
            }
        } else if (event.getEvent().equals("add_sticker")) { //添加贴纸
            // A sticker posted with "add_sticker" is added to the photos when its picData is
            // non-empty. The saved list is reloaded for its stickerType unless that is 0, and the
            // adapter is refreshed in either case.
            Sticker sticker = event.getSticker();
            if (sticker != null) {
                if (sticker.getPicData() != null && sticker.getPicData().length > 0) {
                    sendStickerMessage(new PicEdit(ViewType.IMAGE, sticker.getPicData())); // 添加一份数据
                }

                if (sticker.getStickerType() != 0) {
                    mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(sticker.getStickerType())).find(Sticker.class);
                }

                mAddedStickerAdapter.replaceData(mSavedStickers);
                mAddedStickerAdapter.notifyDataSetChanged();
            }
        }
    }
}
