/*
 * Loads every image row from the media store into mPhotos once in onCreate, then shows them in a
 * three-column grid whose adapter reads that same list. mSelected keeps the chosen photos in tap
 * order. Each cell shows its 1-based place in that list, so every change redraws the whole grid
 * and recounts the done button. A picture taken with the camera is inserted at the top and chosen
 * through the same limit check. Done returns the chosen photos both as Photo objects and as paths.
 */
package com.fensazo.qsy.easyphotos.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;
import com.fensazo.qsy.easyphotos.EasyPhotos;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.easyphotos.utils.media.MediaScannerConnectionUtils;
import com.fensazo.qsy.util.GlideEngine;

import java.io.File;
import java.util.ArrayList;

/**
 * The album screen: the device's pictures, newest first; a tap chooses or unchooses one, up to
 * the count; done answers RESULT_OK with the chosen ones in the order they were chosen. With the
 * camera on, a picture taken is put first and chosen.
 */
public class EasyPhotosActivity extends AppCompatActivity {
    /**
     * Intent extras read by onCreate and takePicture: the most photos to choose (default 1),
     * whether exactly that many are required (default false), whether the camera button shows, and
     * the FileProvider authority for the camera's output file.
     */
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_NEED_COUNT = "needCount";
    public static final String EXTRA_SHOW_CAMERA = "showCamera";
    public static final String EXTRA_AUTHORITY = "fileProviderAuthority";
    private static final int REQUEST_CAMERA = 11;

    /**
     * This is the adapter's own list, so inserting into it and notifying is enough to show a new
     * photo.
     */
    private final ArrayList<Photo> mPhotos = new ArrayList<>();
    /**
     * The order of insertion is the order returned by done.
     */
    private final ArrayList<Photo> mSelected = new ArrayList<>();
    private int mCount;
    private boolean mNeedCount;
    private TextView mDone;
    private BaseQuickAdapter<Photo, BaseViewHolder> mAdapter;
    /**
     * The file the camera is asked to write. It has to stay set until onActivityResult reads it.
     */
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_photos);
        mCount = getIntent().getIntExtra(EXTRA_COUNT, 1);
        mNeedCount = getIntent().getBooleanExtra(EXTRA_NEED_COUNT, false);
        ((TextView) findViewById(R.id.tv_title)).setText("相册");
        mDone = findViewById(R.id.tv_done);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mDone.setOnClickListener(v -> done());
        View camera = findViewById(R.id.tv_camera);
        camera.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false) ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(v -> takePicture());
        // Photos are loaded before the adapter is built over the same list, so the first layout
        // pass already has them.
        loadPhotos();
        RecyclerView recyclerView = findViewById(R.id.rv_photos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.item_album_photo, mPhotos) {
            @Override
            protected void convert(BaseViewHolder helper, Photo item) {
                GlideEngine.getInstance().loadPhoto(mContext, item.path, helper.getView(R.id.iv_photo));
                int index = mSelected.indexOf(item);
                // The badge is the photo's 1-based place in mSelected, or blank if unchosen. With
                // A, B and C chosen and B removed, C's badge becomes 2, which is why every tap
                // redraws all cells.
                helper.setText(R.id.tv_selector, index < 0 ? "" : String.valueOf(index + 1));
            }
        };
        mAdapter.setOnItemClickListener((a, view, position) -> {
            Photo photo = mPhotos.get(position);
            // remove returns false when the photo wasn't chosen, so one tap toggles it.
            if (!mSelected.remove(photo)) {
                choose(photo);
            }
            a.notifyDataSetChanged();
            updateDone();
        });
        recyclerView.setAdapter(mAdapter);
        updateDone();
    }

    private void choose(Photo photo) {
        // At the limit the photo is refused with a toast and nothing changes. With count 3, a
        // fourth tap only shows the message.
        if (mSelected.size() >= mCount) {
            Toast.makeText(this, "最多只能选择" + mCount + "张", Toast.LENGTH_SHORT).show();
            return;
        }
        mSelected.add(photo);
    }

    private void takePicture() {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        dir.mkdirs();
        // A name stamped in milliseconds keeps repeated shots apart.
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getIntent().getStringExtra(EXTRA_AUTHORITY), mCameraFile));
        // Lets the camera app write to the content URI handed to it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A positive file length confirms the camera actually wrote the picture; a cancelled shot
        // adds nothing.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraFile != null && mCameraFile.length() > 0) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Reads only the size into outWidth and outHeight, without decoding pixels. The
            // orientation is recorded as 0.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCameraFile.getPath(), size);
            Photo photo = new Photo(mCameraFile.getPath(), size.outWidth, size.outHeight, 0);
            MediaScannerConnectionUtils.refresh(this, photo.path);
            // Inserted at the front to match the newest-first order, then chosen subject to the
            // limit.
            mPhotos.add(0, photo);
            choose(photo);
            mAdapter.notifyDataSetChanged();
            updateDone();
        }
    }

    private void loadPhotos() {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.Images.ImageColumns.ORIENTATION};
        // Results are sorted by DATE_ADDED descending. Try-with-resources skips closing when the
        // query returns null, and the loop then adds nothing.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection order: path, width, height, orientation.
                mPhotos.add(new Photo(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)));
            }
        }
    }

    private void updateDone() {
        mDone.setText("完成(" + mSelected.size() + "/" + mCount + ")");
        // With needCount, done is enabled only when exactly count photos are chosen (3 of 4 leaves
        // it off). Otherwise any non-empty choice enables it.
        mDone.setEnabled(mNeedCount ? mSelected.size() == mCount : !mSelected.isEmpty());
    }

    private void done() {
        ArrayList<String> paths = new ArrayList<>();
        // Paths are collected in mSelected's order, so both extras line up index for index.
        for (Photo photo : mSelected) {
            paths.add(photo.path);
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, mSelected);
        data.putStringArrayListExtra(EasyPhotos.RESULT_PATHS, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
