/*
 * Shows the photos passed under "batch_photos" as a horizontal, one-page-at-a-time list and lets
 * the user add filters, image stickers and paint edits in batch or single mode. Filter taps and
 * EventBus events become tasks on one background thread that change Photo objects in the shared
 * mPhotos list, then post a message to mHandler, which asks PhotoAdapter on the main thread to
 * redraw one index or, with -1, every photo. mCurrentPos picks the photo a task edits;
 * mOperationType decides whether the edit spreads to all photos. The done button saves through the
 * adapter, behind a VIP check after the first save.
 */
package com.fensazo.qsy.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.adapter.PhotoAdapter;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.models.BottomType;
import com.fensazo.qsy.models.EventStrings;
import com.fensazo.qsy.picedit.marker.adapter.AddedStickerAdapter;
import com.fensazo.qsy.picedit.marker.adapter.BottomAdapter;
import com.fensazo.qsy.picedit.marker.adapter.FilterAdapter;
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

public class PictureBeautifyActivity extends BaseActivity {

    @BindView(R.id.rl_title) RelativeLayout mTitleLayout;
    @BindView(R.id.tv_batch) TextView mBatchText;
    @BindView(R.id.tv_single) TextView mSingleText;
    @BindView(R.id.tv_photos_count) TextView mPhotosCountText;
    @BindView(R.id.rv_photos) RecyclerView mPhotosRecyclerView;
    @BindView(R.id.rl_root) RelativeLayout mRootLayout;
    @BindView(R.id.filter_recycler) RecyclerView mFilterRecyclerView;

    private BottomAdapter mBottomAdapter;
    private PhotoAdapter mAdapter;
    private CustomLayoutManager mCustomLayoutManager;
    private PagerSnapHelper mSnapHelper;
    private FilterAdapter mFilterAdapter;
    private AddedStickerAdapter mAddedStickerAdapter;

    /**
     * mTitle, mSelectDrawable and mUnSelectDrawable are read by the same index, so an entry added
     * to one needs a matching entry at the same place in the others.
     */
    private String[] mTitle = {"水印", "贴纸", "文字", "画笔", "标签", "滤镜","二维码"};
    private int[] mSelectDrawable = {R.mipmap.bt_sy_s, R.mipmap.bt_tz_s, R.mipmap.bt_wz_s, R.mipmap.bt_hb_s, R.mipmap.bt_bq_s, R.mipmap.bt_lj_s,R.mipmap.bt_ewm_s};
    private int[] mUnSelectDrawable = {R.mipmap.bt_sy, R.mipmap.bt_tz, R.mipmap.bt_wz, R.mipmap.bt_hb, R.mipmap.bt_bq, R.mipmap.bt_lj,R.mipmap.bt_ewm};
    private BottomType[] mBottomTypes = {BottomType.WATER_MARKER, BottomType.IMAGE_STICKER, BottomType.TEXT, BottomType.PAINT, BottomType.LABEL, BottomType.QR_CODE};
    /**
     * Index-aligned with the names and images built in getFilters; a tap at position p in the
     * filter list selects mFilterTypes[p], so reordering this array changes which filter each
     * thumbnail applies.
     */
    int[] mFilterTypes = {1001, 7, 42, 11, 21, 53, 55, 0, 2, 46, 50};

    private BottomType mBottomType = BottomType.WATER_MARKER;
    private int OPERATION_BATCH = 0;
    private int OPERATION_SINGLE = 1;
    /**
     * Batch is the starting mode, matching the selected look of the batch button until the user
     * taps single.
     */
    private int mOperationType = OPERATION_BATCH;
    // 1-based index of the photo currently shown
    private int mCurrentPos = 1;
    /**
     * Starts equal to mFilterTypes[0], the first entry in the filter list.
     */
    private int mFilterType = 1001;
    private ArrayList<Photo> mPhotos = new ArrayList<>();
    private List<Sticker> mSavedStickers = new ArrayList<>();
    private boolean mIsPaint = true;
    private int mPaintSize = 10;
    private int mOpacity = 100;
    private int mPaintColor;
    private List<Integer> mColors = new ArrayList<>();
    /**
     * Message codes read by mHandler; arg1 of each message carries the index to refresh, or -1 for
     * all.
     */
    private static int MSG_REFRESH_ONE = 101;
    private static int MSG_REFRESH_ALL = 102;
    /**
     * A single-thread executor runs edit tasks one at a time in the order submitted, so two quick
     * taps change the photos in the order they were made.
     */
    private ExecutorService mService = Executors.newSingleThreadExecutor();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_picture_beautify;
    }

    @Override
    protected void initView() {
        CommonUtils.setImmersionStatusBar(this);
       // Fills the @BindView fields; code that touches mPhotosRecyclerView or the text views
       // before this line sees null.
       ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {

        setPhotoData();
        setFilterData();
        // The adapter starts with the same list object as mSavedStickers; a later sticker event
        // replaces its data through replaceData.
        mAddedStickerAdapter = new AddedStickerAdapter(mSavedStickers);
    }

    private void setPhotoData() {
        // The intent must carry a list under "batch_photos": ArrayList.addAll throws on null.
        mPhotos.addAll(getIntent().getParcelableArrayListExtra("batch_photos"));
        if (mPhotos!=null&&mPhotos.size()>0){
            for (int i = 0; i < mPhotos.size(); i++) {
                mPhotos.get(i).setCanUndo(false);
            }
        }
        // The counter only appears for two or more photos, starting at "1/N" because the first
        // photo is shown first.
        if (mPhotos.size() > 1) {
            mPhotosCountText.setVisibility(View.VISIBLE);
            mPhotosCountText.setText("1/" + mPhotos.size());
        } else {
            mPhotosCountText.setVisibility(View.GONE);
        }

        mAdapter = new PhotoAdapter(this, mPhotos);
        mCustomLayoutManager = new CustomLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        mPhotosRecyclerView.setLayoutManager(mCustomLayoutManager);
        mPhotosRecyclerView.setAdapter(mAdapter);
        mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(mPhotosRecyclerView);
        mPhotosRecyclerView.setItemViewCacheSize(0);
        mPhotosRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With one photo mCurrentPos stays at its starting value 1, so every task edits
                // index 0.
                if (mPhotos.size() > 1) {
                    // The result is taken as the 1-based page number: with five photos and the
                    // second showing, mCurrentPos becomes 2 and the counter reads "2/5", while
                    // tasks use index 1.
                    mCurrentPos = mSnapHelper.findTargetSnapPosition(mCustomLayoutManager,
                            1, mPhotosRecyclerView.getHeight() / 2);
                    // A result of zero or below, such as RecyclerView.NO_POSITION (-1), leaves the
                    // counter text as it was.
                    if (mCurrentPos>0){
                        mPhotosCountText.setText(mCurrentPos + "/" + mPhotos.size());
                    }

                }
            }
        });
    }

    private void setFilterData() {
        mFilterAdapter = new FilterAdapter(getFilters());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFilterRecyclerView.setLayoutManager(layoutManager);
        mFilterRecyclerView.setAdapter(mFilterAdapter);
        mFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
            mFilterAdapter.setCurrentPosition(position);
            mFilterType = mFilterTypes[position];
            // The task takes the filter, photo and mode of this tap, not those of a later one.
            int filterType = mFilterType, currentPos = mCurrentPos, operationType = mOperationType;
            mService.execute(() -> {
                int pos;
                // Turns the 1-based page into a list index; 0 is kept as 0 so mPhotos.get never
                // sees -1.
                if (currentPos > 0) {
                    pos = currentPos - 1;
                } else {
                    pos = currentPos;
                }
                Photo photo = mPhotos.get(pos);
                // A null filter for this type clears the photo's filter instead of keeping the
                // previous one.
                if (GPUImageUtil.createFilterForType(filterType) != null) {
                    photo.setFilter(GPUImageUtil.createFilterForType(filterType));
                } else {
                    photo.setFilter(null);
                }
                Message msg = Message.obtain();
                // In batch mode the loop also covers pos, so every photo ends up with the same
                // filter type.
                if (operationType == OPERATION_BATCH) {
                    for (int i = 0; i < mPhotos.size(); i++) {
                        Photo pic = mPhotos.get(i);

                        if (GPUImageUtil.createFilterForType(filterType) != null) {
                            pic.setFilter(GPUImageUtil.createFilterForType(filterType));
                        } else {
                            pic.setFilter(null);
                        }
                    }
                    // -1 tells the adapter through mHandler to redraw all photos; otherwise arg1
                    // is the one index that changed.
                    msg.arg1 = -1;
                    msg.what = MSG_REFRESH_ALL;
                } else {
                    msg.arg1 = pos;
                    msg.what = MSG_REFRESH_ONE;
                }

                // Adapter calls must happen on the main thread, so the result goes through
                // mHandler rather than touching the adapter from this worker thread.
                mHandler.sendMessage(msg);
            });
        });
    }

    /**
     * Turns paint draw mode off only on the shown photo, in either mode; unlike the filter task it
     * reads mCurrentPos when the task runs, not when it is queued.
     */
    private void sendClosePaintMessage() {
        mService.execute(() -> {
            int pos;
            if (mCurrentPos > 0) {
                pos = mCurrentPos - 1;
            } else {
                pos = 0;
            }
            Photo photo = mPhotos.get(pos);
            photo.setPaintDrawMode(false);
            Message msg = Message.obtain();
            msg.arg1 = pos;
            msg.what = MSG_REFRESH_ONE;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Appends picEdit to the shown photo and, in batch mode, the same PicEdit object to every
     * other photo, creating each edit list on first use; paint draw mode is switched off on each
     * photo touched.
     */
    private void sendStickerMessage(PicEdit picEdit) {
        mService.execute(() -> {
            int pos;
            if (mCurrentPos > 0) {
                pos = mCurrentPos - 1;
            } else {
                pos = 0;
            }
            Photo photo = mPhotos.get(pos);
            if (photo.getPicEdits() != null) {
                photo.getPicEdits().add(picEdit);
            } else {
                List<PicEdit> picEdits = new ArrayList<>();
                picEdits.add(picEdit);
                photo.setPicEdits(picEdits);
            }
            photo.setPaintDrawMode(false);
            Message msg = Message.obtain();
            if (mOperationType == OPERATION_BATCH) {
                for (int i = 0; i < mPhotos.size(); i++) {
                    // pos already got the edit above, so skipping it avoids adding it twice to
                    // that photo.
                    if (i != pos) {
                        Photo pic = mPhotos.get(i);
                        if (pic.getPicEdits() != null) {
                            pic.getPicEdits().add(picEdit);
                        } else {
                            List<PicEdit> picEdits = new ArrayList<>();
                            picEdits.add(picEdit);
                            pic.setPicEdits(picEdits);
                        }
                        pic.setPaintDrawMode(false);
                    }
                }
                msg.arg1 = -1;
                msg.what = MSG_REFRESH_ALL;
            } else {
                msg.arg1 = pos;
                msg.what = MSG_REFRESH_ONE;
            }

            mHandler.sendMessage(msg);
        });
    }

    /**
     * Builds the filter list by index from three arrays; the loop runs over filterName, so images
     * and mFilterTypes need at least as many entries (11 each).
     */
    public List<Filter> getFilters() {
        String[] filterName = new String[]{"原图", "怀旧", "柔光", "浮雕", "晕影", "素描",  "卡通","变亮", "反色", "模糊", "黑白"};
        int[] images = new int[]{R.mipmap.filter_none, R.mipmap.filter_7,
                R.mipmap.filter_42, R.mipmap.filter_11,
                R.mipmap.filter_21, R.mipmap.filter_53,
                R.mipmap.filter_55,R.mipmap.filter_0,
                R.mipmap.filter_2,R.mipmap.filter_46,R.mipmap.filter_50
        };
        List<Filter> filters = new ArrayList<>();
        for (int i = 0; i < filterName.length; i++) {
            filters.add(new Filter(filterName[i], images[i], mFilterTypes[i]));
        }

        return filters;
    }

    @OnClick({R.id.iv_back, R.id.tv_batch, R.id.tv_single, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_batch:
                mBatchText.setTextColor(ContextCompat.getColor(this,R.color.white));
                mBatchText.setBackgroundResource(R.drawable.top_left_select);
                mSingleText.setTextColor(ContextCompat.getColor(this,R.color.top_right_color));
                mSingleText.setBackgroundResource(R.drawable.top_right_unselect);
                mOperationType = OPERATION_BATCH;
                ToastUtils.showShortToast("切换成批量模式");
                // The adapter is told the mode too, so its own drawing follows the batch or single
                // choice.
                mAdapter.setIsBatch(true);
                break;
            case R.id.tv_single:
                mBatchText.setTextColor(ContextCompat.getColor(this,R.color.top_right_color));
                mBatchText.setBackgroundResource(R.drawable.top_left_unselect);
                mSingleText.setTextColor(ContextCompat.getColor(this,R.color.white));
                mSingleText.setBackgroundResource(R.drawable.top_right_select);
                mOperationType = OPERATION_SINGLE;
                ToastUtils.showShortToast("切换成单张模式");
                mAdapter.setIsBatch(false);
                break;
            case R.id.tv_done:
               // The flag is false until the first save, so the first done always saves; once set,
               // a later done goes to checkVipNeed whenever IsVipOutOffTime returns true.
               Boolean b = SpUtils.getInstance().getBoolean("picturebeautif",false);
                if (IsVipOutOffTime()&&b){
                    checkVipNeed();
                }else {
                    mAdapter.saveBitmap();
                    SpUtils.getInstance().putBoolean("picturebeautif",true);
                }

                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_ALL) {
                mAdapter.setChange(msg.arg1);
            } else if (msg.what == MSG_REFRESH_ONE) {
                mAdapter.setChange(msg.arg1);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down so no further events reach it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // While the title bar is hidden, back shows it again and posts scroll_enable true, which
        // this activity receives itself to re-enable paging and turn off paint mode; only a second
        // back opens the exit dialog.
        if (!mTitleLayout.isShown()) {
            mTitleLayout.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new EventStrings("scroll_enable", true));
        } else {
            CommonUtils.showExitDialog(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStrings event) {
        if (event.getEvent().equals("scroll_enable")) {
            if (event.isCanScroll()) {
                mCustomLayoutManager.setHorizontalScrollEnabled(true);

            } else {
                mCustomLayoutManager.setHorizontalScrollEnabled(false);
            }
            // The layout manager is set again after its scroll flag changes so the RecyclerView
            // uses the new setting.
            mPhotosRecyclerView.setLayoutManager(mCustomLayoutManager);
            // Only re-enabling scroll ends paint mode; disabling leaves the current photo's paint
            // state as it is.
            if (event.isCanScroll()){
                sendClosePaintMessage();
            }
        } else if (event.getEvent().equals("add_sticker")) {
            if (event.getSticker() != null) {
                Sticker sticker = event.getSticker();
                // Only a sticker with non-empty image bytes is added to photos; an empty one still
                // refreshes the saved sticker list below.
                if (sticker.getPicData() != null && sticker.getPicData().length>0) {
                    sendStickerMessage(new PicEdit(ViewType.IMAGE, sticker.getPicData()));
                }

                if (sticker.getStickerType() != 0) {
                    // Reloads from the LitePal database all saved stickers of this sticker's type;
                    // type 0 keeps the list already held.
                    mSavedStickers = DataSupport.where("stickerType = ?", String.valueOf(sticker.getStickerType())).find(Sticker.class);
                }
                mAddedStickerAdapter.replaceData(mSavedStickers);
                mAddedStickerAdapter.notifyDataSetChanged();
            }
        }
    }
}
