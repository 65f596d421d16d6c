/*
 * Shows a batch of photos in a horizontally paged list, with a page counter and a strip of
 * filters, and applies the chosen filter to the photos. The photo list comes from the batch_photos
 * extra, and a scroll listener keeps mCurrentPos and the counter in step with the snapped page. A
 * filter tap maps the strip position to a type in mFilterTypes and sets the filters on a single
 * background thread. It then posts a message to mHandler, which refreshes the adapter on the main
 * thread.
 */
package com.fensazo.qsy.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.adapter.PhotoAdapter;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.picedit.marker.adapter.FilterAdapter;
import com.fensazo.qsy.picedit.marker.models.Filter;
import com.fensazo.qsy.util.CustomLayoutManager;
import com.fensazo.qsy.util.GPUImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoMarkActivity extends BaseActivity {
    @BindView(R.id.tv_photos_count)
    TextView mPhotosCountText;
    @BindView(R.id.rv_photos)
    RecyclerView mPhotosRecyclerView;

    @BindView(R.id.filter_recycler)
    RecyclerView mFilterRecyclerView;

    private TextView photo_filter;

    private PhotoAdapter mAdapter;

    private FilterAdapter mFilterAdapter;

    private CustomLayoutManager mCustomLayoutManager;

    private PagerSnapHelper mSnapHelper;

    //图片滤镜类型

    int[] mFilterTypes = {1001, 7, 42, 11, 21, 53, 55, 0, 2, 46, 50};


    private ArrayList<Photo> mPhotos = new ArrayList<>();


    /**
     * One-based page number. The filter handler subtracts one when the value is positive, so 3
     * selects mPhotos index 2, while 0 also selects index 0.
     */
    private int mCurrentPos = 1;

    /**
     * Holds the type most recently picked from mFilterTypes; its starting value equals the first
     * entry, so it begins aligned with the first filter in the strip.
     */
    private int mFilterType = 1001;

    /**
     * A single worker runs filter jobs one at a time, in tap order, off the main thread.
     */
    private ExecutorService mService = Executors.newSingleThreadExecutor();

    private int OPERATION_BATCH = 0;

    private int OPERATION_SINGLE = 1;

    /**
     * Decides whether a filter tap applies to every photo or only to the current one.
     */
    private int mOperationType = OPERATION_BATCH;

    @Override
    protected void initView() {
        photo_filter = findViewById(R.id.photo_filter);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_photo_mark;
    }

    @Override
    protected void initData() {
        setPhotoData();
        setFilterData();
    }

    private void setPhotoData() {
        // The result of getParcelableArrayListExtra goes straight into addAll, so the extra is
        // expected to be present.
        mPhotos.addAll(getIntent().getParcelableArrayListExtra("batch_photos"));

        if (mPhotos != null && mPhotos.size() > 0) {
            for (int i = 0; i < mPhotos.size(); i++) {
                mPhotos.get(i).setCanUndo(false);//设置为不可撤销
            }
        }

        //设置图片数量
        if (mPhotos.size() > 1) {
            mPhotosCountText.setVisibility(View.VISIBLE);
            mPhotosCountText.setText("1/" + mPhotos.size());
        } else
            mPhotosCountText.setVisibility(View.GONE);
        //设置adapter
        mAdapter = new PhotoAdapter(this, mPhotos);
        mCustomLayoutManager = new CustomLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mPhotosRecyclerView.setLayoutManager(mCustomLayoutManager);
        mPhotosRecyclerView.setAdapter(mAdapter);
        //设置RecyclerView滚动对齐
        mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(mPhotosRecyclerView);

        //不缓存离屏的item
        mPhotosRecyclerView.setItemViewCacheSize(0);

        mPhotosRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mPhotos.size() > 1) {
                    // The snap target is found with a small positive horizontal velocity and half
                    // the list height. mCurrentPos takes the result even when it is 0 or negative,
                    // but the counter text changes only for positive values.
                    mCurrentPos = mSnapHelper.findTargetSnapPosition(mCustomLayoutManager, 1,
                            mPhotosRecyclerView.getHeight() / 2);
                    if (mCurrentPos > 0) {
                        mPhotosCountText.setText(mCurrentPos + "/" + mPhotos.size());
                    }
                }
            }

        });
    }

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

    private void setFilterData() {
        mFilterAdapter = new FilterAdapter(getFilters());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFilterRecyclerView.setLayoutManager(linearLayoutManager);
        mFilterRecyclerView.setAdapter(mFilterAdapter);


        mFilterAdapter.setOnItemClickListener((adapter, view, position) -> {
            mFilterAdapter.setCurrentPosition(position);
            // Strip positions line up with mFilterTypes because getFilters builds each item from
            // the same index of that array.
            mFilterType = mFilterTypes[position];
            mService.execute(() -> {
                int currentPos = mCurrentPos > 0 ? mCurrentPos - 1 : mCurrentPos;
                Photo photo = mPhotos.get(currentPos);
                // When GPUImageUtil returns null for the type, the photo's filter is cleared
                // instead of set.
                if (GPUImageUtil.createFilterForType(mFilterType) != null)
                    photo.setFilter(GPUImageUtil.createFilterForType(mFilterType));
                else
                    photo.setFilter(null);
                Message message = Message.obtain();
                // In batch mode every photo, the current one included, gets the result of its own
                // createFilterForType call.
                if (mOperationType == OPERATION_BATCH) {
                    for (int i = 0; i < mPhotos.size(); i++) {
                        Photo pic = mPhotos.get(i);
                        if (GPUImageUtil.createFilterForType(mFilterType) != null)
                            pic.setFilter(GPUImageUtil.createFilterForType(mFilterType));
                        else
                            pic.setFilter(null);
                    }
                    message.arg1 = -1;
                    message.what = MSG_REFRESH_ALL;
                } else {
                    message.arg1 = currentPos;
                    message.what = MSG_REFRESH_ONE;
                }
                mHandler.sendMessage(message);
            });
        });
    }

    /**
     * Builds one Filter per entry of names, pairing each name with the icon and the type at the
     * same index. images and mFilterTypes must have at least as many entries as names, which is 11
     * here.
     */
    public List<Filter> getFilters() {
        String[] names = {"原图", "怀旧", "柔光", "浮雕", "晕影"
                , "素描", "卡通", "变亮", "反色", "模糊", "黑白"};

        int[] images = {R.mipmap.filter_none, R.mipmap.filter_7, R.mipmap.filter_42, R.mipmap.filter_11, R.mipmap.filter_21
                , R.mipmap.filter_53, R.mipmap.filter_55, R.mipmap.filter_0, R.mipmap.filter_2, R.mipmap.filter_46, R.mipmap.filter_50};
        List<Filter> filters = new ArrayList<>();

        for (int i = 0; i < names.length; i++) {
            filters.add(new Filter(names[i], images[i], mFilterTypes[i]));
        }

        return filters;
    }


}
