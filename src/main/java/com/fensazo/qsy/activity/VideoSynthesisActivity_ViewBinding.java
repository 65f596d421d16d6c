/*
 * Wires the five clickable views of VideoSynthesisActivity to its onClick method, and removes
 * those listeners on unbind. Each view is looked up as required, kept in a field and given a
 * DebouncingOnClickListener that forwards the clicked view. unbind clears the target first, so a
 * second call throws.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class VideoSynthesisActivity_ViewBinding implements Unbinder {
  private VideoSynthesisActivity target;

  private View carryOutView;
  private View ivPlayView;
  private View disView;
  private View backgroundMusicView;
  private View recordingView;

  @UiThread
  public VideoSynthesisActivity_ViewBinding(VideoSynthesisActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSynthesisActivity_ViewBinding(final VideoSynthesisActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming 'onClick' in its message, so every id
    // bound here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.carry_out, "method 'onClick'");
    carryOutView = view;
    // The debouncing wrapper ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "method 'onClick'");
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dis, "method 'onClick'");
    disView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.background_music, "method 'onClick'");
    backgroundMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recording, "method 'onClick'");
    recordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Each listener is removed before its field is cleared, so the views stop holding callbacks
    // that reach the activity.
    carryOutView.setOnClickListener(null);
    carryOutView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    disView.setOnClickListener(null);
    disView = null;
    backgroundMusicView.setOnClickListener(null);
    backgroundMusicView = null;
    recordingView.setOnClickListener(null);
    recordingView = null;
  }
}
