package com.fensazo.qsy.easyphotos.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.qsy.R;
import com.fensazo.qsy.easyphotos.EasyPhotos;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.util.GlideEngine;

import java.util.ArrayList;

/**
 * The album screen: the device's pictures, newest first; a tap chooses or unchooses one, up to
 * the count; done answers RESULT_OK with the chosen ones in the order they were chosen.
 */
public class EasyPhotosActivity extends AppCompatActivity {
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_NEED_COUNT = "needCount";

    private final ArrayList<Photo> mPhotos = new ArrayList<>();
    private final ArrayList<Photo> mSelected = new ArrayList<>();
    private int mCount;
    private boolean mNeedCount;
    private TextView mDone;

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
        loadPhotos();
        RecyclerView recyclerView = findViewById(R.id.rv_photos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        BaseQuickAdapter<Photo, BaseViewHolder> adapter = new BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.item_album_photo, mPhotos) {
            @Override
            protected void convert(BaseViewHolder helper, Photo item) {
                GlideEngine.getInstance().loadPhoto(mContext, item.path, (ImageView) helper.getView(R.id.iv_photo));
                int index = mSelected.indexOf(item);
                helper.setText(R.id.tv_selector, index < 0 ? "" : String.valueOf(index + 1));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Photo photo = mPhotos.get(position);
            if (!mSelected.remove(photo)) {
                if (mSelected.size() >= mCount) {
                    Toast.makeText(this, "最多只能选择" + mCount + "张", Toast.LENGTH_SHORT).show();
                    return;
                }
                mSelected.add(photo);
            }
            a.notifyDataSetChanged();
            updateDone();
        });
        recyclerView.setAdapter(adapter);
        updateDone();
    }

    private void loadPhotos() {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.Images.ImageColumns.ORIENTATION};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                mPhotos.add(new Photo(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)));
            }
        }
    }

    private void updateDone() {
        mDone.setText("完成(" + mSelected.size() + "/" + mCount + ")");
        mDone.setEnabled(mNeedCount ? mSelected.size() == mCount : !mSelected.isEmpty());
    }

    private void done() {
        ArrayList<String> paths = new ArrayList<>();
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
