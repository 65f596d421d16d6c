/*
 * ButterKnife binding for VideoStitchingActivity. The constructors look up the list and the puzzle
 * view in a source view and write them into the activity's fields, and unbind writes null back
 * into those fields. Each binding can be cleared once; a second unbind throws.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;
import com.fensazo.qsy.easyphotos.models.puzzle.PuzzleView;

/**
 * Binds the layout list and the puzzle view of VideoStitchingActivity; unbind clears them.
 */
public class VideoStitchingActivity_ViewBinding implements Unbinder {
  private VideoStitchingActivity target;

  @UiThread
  public VideoStitchingActivity_ViewBinding(VideoStitchingActivity target) {
    // When no source view is given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoStitchingActivity_ViewBinding(VideoStitchingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The string
    // names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPuzzleView = Utils.findRequiredViewAsType(source, R.id.puzzleView, "field 'mPuzzleView'", PuzzleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoStitchingActivity target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its reference to the activity.
    this.target = null;

    target.mRecyclerView = null;
    target.mPuzzleView = null;
  }
}
