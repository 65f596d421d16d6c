/*
 * Connects EffectPreviewActivity's annotated fields and its onClick method to the views of a
 * layout, and undoes that in unbind. The constructor looks up each id under source and assigns the
 * typed view to the matching activity field. The done, play and back views also get a
 * DebouncingOnClickListener that forwards to target.onClick. Those three views are kept here so
 * unbind can remove their listeners, and unbind can run only once per instance.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class EffectPreviewActivity_ViewBinding implements Unbinder {
  private EffectPreviewActivity target;

  private View mDoneView;

  private View mPlayView;

  private View mBackView;

  @UiThread
  public EffectPreviewActivity_ViewBinding(EffectPreviewActivity target) {
    // With no source given, lookups start from the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EffectPreviewActivity_ViewBinding(final EffectPreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is absent, and
    // castView throws when the view is not of the expected class. A layout mismatch therefore
    // fails at binding time rather than later.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mDoneText' and method 'onClick'");
    target.mDoneText = Utils.castView(view, R.id.tv_done, "field 'mDoneText'", TextView.class);
    mDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayImage' and method 'onClick'");
    target.mPlayImage = Utils.castView(view, R.id.iv_play, "field 'mPlayImage'", ImageView.class);
    mPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mVideoLayout'", RelativeLayout.class);
    target.mAddLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'mAddLayout'", RelativeLayout.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'mTvEndTime'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'mTvStartTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    // The back button has no field; only its click listener is bound, and its view is kept so
    // unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    mBackView = view;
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
    EffectPreviewActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mDoneText = null;
    target.mVideoView = null;
    target.mPlayImage = null;
    target.mVideoLayout = null;
    target.mAddLayout = null;
    target.mTvEndTime = null;
    target.mTvStartTime = null;
    target.seekBar = null;

    mDoneView.setOnClickListener(null);
    mDoneView = null;
    mPlayView.setOnClickListener(null);
    mPlayView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
  }
}
