/*
 * Connects VideoClipActivity's fields and click handling to its layout through ButterKnife. The
 * constructor looks up each view by ID, assigns the activity's fields and attaches click listeners
 * that forward to the activity's onClick. It keeps the two clickable views so that unbind can
 * later clear their listeners and null the fields.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;
import com.fensazo.qsy.widget.VideoTrimmerView;
import com.wang.avi.AVLoadingIndicatorView;

public class VideoClipActivity_ViewBinding implements Unbinder {
  private VideoClipActivity target;

  private View tvDoneView;
  private View ivBackView;

  @UiThread
  public VideoClipActivity_ViewBinding(VideoClipActivity target) {
    // Without an explicit root, the activity's decor view is used, so the lookups search the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoClipActivity_ViewBinding(final VideoClipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the ID is not in the layout; tv_done is
    // both a field and a click source.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mDoneText' and method 'onClick'");
    target.mDoneText = Utils.castView(view, R.id.tv_done, "field 'mDoneText'", TextView.class);
    tvDoneView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a repeated click that
    // arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTrimmerView = Utils.findRequiredViewAsType(source, R.id.trimmer_view, "field 'mTrimmerView'", VideoTrimmerView.class);
    target.ll_Loading = Utils.findRequiredViewAsType(source, R.id.ll_Loading, "field 'll_Loading'", LinearLayout.class);
    target.av_Loading = Utils.findRequiredViewAsType(source, R.id.av_Loading, "field 'av_Loading'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    VideoClipActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDoneText = null;
    target.mTrimmerView = null;
    target.ll_Loading = null;
    target.av_Loading = null;

    // Clearing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
