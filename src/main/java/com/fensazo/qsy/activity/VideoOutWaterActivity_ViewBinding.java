/*
 * Connects the activity's five click targets to its onClick and detaches them again. The
 * constructor looks each view up by id under the source view, keeps it, and sets a debouncing
 * listener that forwards to target.onClick. unbind clears those listeners and references and may
 * run only once.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class VideoOutWaterActivity_ViewBinding implements Unbinder {
  private VideoOutWaterActivity target;

  private View btnBoxClearView;

  private View carryOutView;

  private View ivPlayView;

  private View disView;

  private View successView;

  @UiThread
  public VideoOutWaterActivity_ViewBinding(VideoOutWaterActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoOutWaterActivity_ViewBinding(final VideoOutWaterActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws when the id is missing, so each of these five views
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.btn_boxClear, "method 'onClick'");
    btnBoxClearView = view;
    // DebouncingOnClickListener drops clicks until the main thread runs again after one is
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.carry_out, "method 'onClick'");
    carryOutView = view;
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
    view = Utils.findRequiredView(source, R.id.success, "method 'onClick'");
    successView = view;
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
    VideoOutWaterActivity target = this.target;
    // A second unbind finds target null and throws, so it must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops the reference to the activity it holds.
    btnBoxClearView.setOnClickListener(null);
    btnBoxClearView = null;
    carryOutView.setOnClickListener(null);
    carryOutView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    disView.setOnClickListener(null);
    disView = null;
    successView.setOnClickListener(null);
    successView = null;
  }
}
