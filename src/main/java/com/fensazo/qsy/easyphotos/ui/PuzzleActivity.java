/*
 * Reads the chosen photos from the intent, decodes each once at about screen width, and shows them
 * in a PuzzleView under the first layout for that count. The layout strip below lists the same
 * layouts. A tap re-shows the view with the tapped layout and the same bitmaps, which resets any
 * dragging. Save renders the view as drawn into a bitmap and hands it to BitmapUtils, whose
 * callback either finishes with RESULT_OK or shows a failure toast.
 */
package com.fensazo.qsy.easyphotos.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensazo.qsy.R;
import com.fensazo.qsy.easyphotos.models.album.entity.Photo;
import com.fensazo.qsy.easyphotos.models.puzzle.PuzzleLayout;
import com.fensazo.qsy.easyphotos.models.puzzle.PuzzleUtils;
import com.fensazo.qsy.easyphotos.models.puzzle.PuzzleView;
import com.fensazo.qsy.easyphotos.ui.adapter.PuzzleAdapter;
import com.fensazo.qsy.easyphotos.utils.bitmap.BitmapUtils;
import com.fensazo.qsy.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.fensazo.qsy.easyphotos.utils.system.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The puzzle screen: the photos laid out in a square, below it the layouts for that many
 * pictures to choose from; save writes the collage into the given folder and answers RESULT_OK.
 */
public class PuzzleActivity extends AppCompatActivity {
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_SAVE_DIR = "saveDir";
    public static final String EXTRA_SAVE_PREFIX = "savePrefix";
    public static final String EXTRA_NOTIFY_MEDIA = "notifyMedia";

    /**
     * Decoded once in onCreate, in the photos' order, and reused for every layout.
     */
    private final List<Bitmap> mBitmaps = new ArrayList<>();
    private PuzzleView mPuzzleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        ((TextView) findViewById(R.id.tv_title)).setText("拼图");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_done).setOnClickListener(v -> save());
        // The screen width serves both as the puzzle's height and as the decode target.
        int side = SystemUtils.getScreenWidth(this);
        ArrayList<Photo> photos = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
        for (Photo photo : photos) {
            mBitmaps.add(decode(photo.path, side));
        }
        mPuzzleView = findViewById(R.id.puzzleView);
        // The height is set before the first layout pass, so the view is measured at the screen
        // width's height.
        mPuzzleView.getLayoutParams().height = side;
        List<PuzzleLayout> layouts = PuzzleUtils.getCurrentPuzzleLayouts(photos.size());
        // The first layout matches the strip's initial frame, which the adapter puts on position
        // 0.
        show(layouts.get(0));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PuzzleAdapter adapter = new PuzzleAdapter();
        recyclerView.setAdapter(adapter);
        adapter.refreshData(layouts);
        // The position indexes the same list the adapter holds, so it selects the tapped layout.
        adapter.setOnItemClickListener((type, themeId, position) -> show(layouts.get(position)));
    }

    private void show(PuzzleLayout layout) {
        mPuzzleView.setPuzzleLayout(layout);
        // Must come after setPuzzleLayout, which clears the pictures. The same bitmaps then fill
        // the new pieces in order.
        mPuzzleView.addPieces(mBitmaps);
    }

    /** The picture at the path, halved until its longer side is at most about maxSide. */
    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; the second decodes with the sample size chosen from
        // it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving would still be at least maxSide. Example:
        // a 4000 px side with maxSide 1080 stops at sample 2, giving about 2000 px; a 900 px side
        // stays at sample 1.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private void save() {
        // The bitmap is the view drawn at its current size, drag offsets included.
        BitmapUtils.saveBitmapToDir(this, getIntent().getStringExtra(EXTRA_SAVE_DIR),
                getIntent().getStringExtra(EXTRA_SAVE_PREFIX), BitmapUtils.createBitmapFromView(mPuzzleView),
                getIntent().getBooleanExtra(EXTRA_NOTIFY_MEDIA, false), new SaveBitmapCallBack() {
                    @Override
                    public void onSuccess(File file) {
                        Toast.makeText(PuzzleActivity.this, R.string.hint_save, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onIOFailed(IOException exception) {
                        // A write failure ends with the same toast as a folder failure, and
                        // neither one finishes the screen.
                        onCreateDirFailed();
                    }

                    @Override
                    public void onCreateDirFailed() {
                        Toast.makeText(PuzzleActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
