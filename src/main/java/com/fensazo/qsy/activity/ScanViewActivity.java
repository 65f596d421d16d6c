/*
 * Pages horizontally through the Photo list from the "batch_photos" extra, one item per screen,
 * and keeps a "position/total" counter. The start comes from the 1-based "index" extra. A long
 * press opens a bottom sheet whose save entry calls savePhoto. savePhoto decodes the picture at
 * full size with Glide on an AsyncTask background thread. Back on the main thread, it writes the
 * bitmap into Key.SAVE_PATH with BitmapUtils.saveBitmapToDir, and every success or failure path
 * dismisses the progress dialog. onCreate binds views with ButterKnife before initData, because
 * initData uses the bound fields.
 */
package com.fensazo.qsy.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.adapter.ScanAdapter;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.dialog.BottomDialog;
import com.fensazo.qsy.dialog.CustomProgressDialog;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.fensazo.qsy.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ScanViewActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_photos_count)
    TextView mCountText;
    private ArrayList<Photo> mPhotos = new ArrayList<>();
    /**
     * Position shown in the counter. It starts from the index extra and is updated after each
     * scroll.
     */
    private int mPosition;
    private PagerSnapHelper mSnapHelper;
    private ScanAdapter mScanAdapter;
    /**
     * Set by savePhoto and dismissed by the save callbacks, saveFailed or onDestroy.
     */
    private CustomProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_img);
        CommonUtils.setImmersionStatusBar(this);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed here so it does not stay open after the activity is gone.
        if (mProgressDialog != null && mProgressDialog.isDialogShow()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void initData() {
        mTitleText.setText("图片浏览");
        mPhotos.addAll(getIntent().getParcelableArrayListExtra("batch_photos"));
        // index is 1-based and defaults to 1, the first photo.
        mPosition = getIntent().getIntExtra("index", 1);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mScanAdapter = new ScanAdapter(this, mPhotos);
        mRecyclerView.setAdapter(mScanAdapter);
        mSnapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes each fling settle on a single full item.
        mSnapHelper.attachToRecyclerView(mRecyclerView);
        // Converts the 1-based index to the adapter's 0-based position. Example: index 3 scrolls
        // to item 2 and the counter reads "3/n".
        mRecyclerView.scrollToPosition(mPosition - 1);
        mCountText.setText(mPosition + "/" + mPhotos.size());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With one photo or none, the counter keeps its first value.
                if (mPhotos.size() > 1) {
                    // Asks the snap helper which position it would settle on for a small velocity,
                    // and shows that position in the counter.
                    mPosition = mSnapHelper.findTargetSnapPosition(layoutManager, 1, mRecyclerView.getHeight() / 2);
                    mCountText.setText(mPosition + "/" + mPhotos.size());
                }
            }
        });
        mScanAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            final BottomDialog builder = new BottomDialog(this)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true);
            // position is captured from the long press, so the sheet saves the item that was
            // pressed.
            builder.addSheetItem("保存", BottomDialog.SheetItemColor.Black, which -> savePhoto(mPhotos.get(position).path));
            builder.show();
            return false;
        });
    }

    private void savePhoto(String path) {
        // Each save replaces the stored dialog reference.
        mProgressDialog = new CustomProgressDialog(ScanViewActivity.this, "保存中...");
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // submit().get() blocks until decoding finishes, which is why it runs in
                    // doInBackground. SIZE_ORIGINAL keeps the full resolution.
                    return Glide.with(ScanViewActivity.this)
                            .asBitmap()
                            .load(path)
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (Exception e) {
                    // Any load failure leaves the result null, and onPostExecute sends that to
                    // saveFailed.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (null != bitmap) {
                    // Runs on the main thread after the background decode. Its callbacks handle
                    // success, directory-creation failure and write failure.
                    BitmapUtils.saveBitmapToDir(ScanViewActivity.this, Key.SAVE_PATH, "BATCH_MARK", bitmap, true, new SaveBitmapCallBack() {
                        @Override
                        public void onSuccess(File file) {
                            // Only the success path shows the hint_save string. Both failure
                            // callbacks go through saveFailed.
                            ToastUtils.showShortToast(getString(R.string.hint_save));
                            if (null != mProgressDialog && mProgressDialog.isDialogShow()) {
                                mProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onCreateDirFailed() {
                            saveFailed();
                        }

                        @Override
                        public void onIOFailed(IOException e) {
                            saveFailed();
                        }
                    });
                } else {
                    saveFailed();
                }
            }
        }.execute();
    }

    /** Closes the progress dialog and says the save failed. */
    private void saveFailed() {
        // Checks for null and for showing, so a dialog already cleared by onDestroy is skipped.
        if (null != mProgressDialog && mProgressDialog.isDialogShow()) {
            mProgressDialog.dismiss();
        }
        ToastUtils.showShortToast("保存失败，请重试");
    }

    @OnClick({
            R.id.iv_back,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow closes the viewer.
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
