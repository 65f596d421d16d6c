/*
 * Connects ScanViewActivity's title, list and counter views, and routes clicks on iv_back to
 * onClick through a DebouncingOnClickListener, using butterknife helpers. unbind nulls the fields
 * and removes the listener, and it may be called only once.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class ScanViewActivity_ViewBinding implements Unbinder {
  private ScanViewActivity target;

  /**
   * Holds the iv_back view so unbind can remove its click listener.
   */
  private View view2131296531;

  @UiThread
  public ScanViewActivity_ViewBinding(ScanViewActivity target) {
    // With no source given, the activity window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanViewActivity_ViewBinding(final ScanViewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, and the description names the field in that error.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCountText = Utils.findRequiredViewAsType(source, R.id.tv_photos_count, "field 'mCountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296531 = view;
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
    ScanViewActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mRecyclerView = null;
    target.mCountText = null;

    // The listener is removed before the reference is dropped, so later taps no longer call
    // onClick.
    view2131296531.setOnClickListener(null);
    view2131296531 = null;
  }
}
