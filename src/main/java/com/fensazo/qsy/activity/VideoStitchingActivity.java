/*
 * Shows the first frame of each video path passed in the intent, arranged in a square puzzle grid,
 * with a horizontal strip of alternative grid layouts below it. initData sizes the grid to the
 * screen width, takes one frame per path with MediaMetadataRetriever and posts the frames into the
 * grid. Picking a layout in the strip swaps the grid layout and re-adds the same frames.
 */
package com.fensazo.qsy.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.easyphotos.models.puzzle.PuzzleLayout;
import com.fensazo.qsy.easyphotos.models.puzzle.PuzzleUtils;
import com.fensazo.qsy.easyphotos.models.puzzle.PuzzleView;
import com.fensazo.qsy.easyphotos.ui.adapter.PuzzleAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoStitchingActivity extends BaseActivity {

    private List<String> mPaths = new ArrayList<>();
    private List<PuzzleLayout> mLists = new ArrayList<>();
    private int mWidth;
    private List<Bitmap> mBitmaps = new ArrayList<>();
    /**
     * Starts at 0 and is passed as the third argument to PuzzleUtils.getPuzzleLayout. Each item
     * click overwrites it with that item's picNumber.
     */
    private int mThemeId;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.puzzleView)
    PuzzleView mPuzzleView;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_stitching;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mWidth = getResources().getDisplayMetrics().widthPixels;
        mPaths = getIntent().getStringArrayListExtra("videoPath");

        // The width is used for both sides, so on a 1080-pixel-wide screen the grid is 1080 by
        // 1080, centred in its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (mWidth, mWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mPuzzleView.setTouchEnable(false);
        mPuzzleView.setLayoutParams(layoutParams);
        mPuzzleView.setPuzzleLayout(PuzzleUtils.getPuzzleLayout(1, mPaths.size(), mThemeId));

        // One frame per path, one for each slot of the layout.
        for (int i = 0; i < mPaths.size(); i++) {
            Bitmap bitmap = getCoverBitmap(mPaths.get(i));
            mBitmaps.add(bitmap);
        }
        // Adding pieces is posted to the view's queue rather than done at once, so it runs after
        // the layout just set has been applied.
        mPuzzleView.post(() -> mPuzzleView.addPieces(mBitmaps));


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        PuzzleAdapter puzzleAdapter = new PuzzleAdapter();
        mRecyclerView.setAdapter(puzzleAdapter);
        mLists = PuzzleUtils.getCurrentPuzzleLayouts(mPaths.size());
        puzzleAdapter.refreshData(mLists);
        puzzleAdapter.setSelectedNumber(mThemeId);

        puzzleAdapter.setOnItemClickListener((layoutId, picNumber, position) ->
        {
            mThemeId = picNumber;
            // The frames taken once in initData are reused here; only the layout changes.
            mPuzzleView.setPuzzleLayout(PuzzleUtils.getPuzzleLayout(layoutId, mPaths.size(), mThemeId));
            mPuzzleView.post(() -> mPuzzleView.addPieces(mBitmaps));
        });
    }

    /**
     * Opens the path, takes a frame chosen by the retriever and releases the retriever. A failure
     * on release is ignored, so the frame is still returned; it can be null if no frame was
     * decoded.
     */
    private Bitmap getCoverBitmap(String videoUrl) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoUrl);
        Bitmap frame = mmr.getFrameAtTime();
        try {
            mmr.release();
        } catch (Exception e) {

        }
        return frame;
    }
}
