/*
 * Connects VideoVariableSpeedActivity's annotated fields and click handler to the views of its
 * layout. The constructor looks up each id under a root view, casts the result into the matching
 * field and sends clicks on the done, play and back views to onClick through debouncing listeners.
 * unbind reverses this: it clears the fields and the three listeners, and a second call throws.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class VideoVariableSpeedActivity_ViewBinding implements Unbinder {
  private VideoVariableSpeedActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners; the back view has no
   * field in the activity.
   */
  private View doneView;

  private View playView;

  private View backView;

  @UiThread
  public VideoVariableSpeedActivity_ViewBinding(VideoVariableSpeedActivity target) {
    // With no root given, the window's decor view is searched, so every id in the layout must be
    // inflated before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoVariableSpeedActivity_ViewBinding(VideoVariableSpeedActivity target, View source) {
    this.target = target;

    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    View view;
    // Fetched as a plain View first so that one lookup both fills mDoneText and receives the click
    // listener; a missing id throws with this description.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mDoneText' and method 'onClick'");
    target.mDoneText = Utils.castView(view, R.id.tv_done, "field 'mDoneText'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayImage' and method 'onClick'");
    target.mPlayImage = Utils.castView(view, R.id.iv_play, "field 'mPlayImage'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mVideoLayout'", RelativeLayout.class);
    target.mAddLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'mAddLayout'", RelativeLayout.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'mTvEndTime'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'mTvStartTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    // Back is bound for its click only, so nothing is stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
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
    VideoVariableSpeedActivity target = this.target;
    // target doubles as the bound flag: it is cleared below, so a second unbind reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mDoneText = null;
    target.mVideoView = null;
    target.mPlayImage = null;
    target.mVideoLayout = null;
    target.mAddLayout = null;
    target.mRadioGroup = null;
    target.mTvEndTime = null;
    target.mTvStartTime = null;
    target.seekBar = null;

    // Removing the listeners releases their references to the activity as well as the cleared
    // fields.
    doneView.setOnClickListener(null);
    doneView = null;
    playView.setOnClickListener(null);
    playView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
