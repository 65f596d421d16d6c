/*
 * Connects VideoAddWaterActivity's annotated fields and its onClick method to views found by id,
 * and undoes that again. Each field uses a required lookup, so a missing or wrongly typed view
 * fails at bind time with a message naming the field. The play, finish and close views get
 * debounced listeners that forward to onClick, and are kept in fields so unbind can detach them.
 * unbind clears every field and listener, and a second call throws.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;
import com.fensazo.qsy.widget.WaterViewLayout;

public class VideoAddWaterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks bindings that are already cleared.
   */
  private VideoAddWaterActivity target;

  /**
   * These three views carry click listeners and are kept only so unbind can remove them.
   */
  private View view2131296355;

  private View view2131296562;

  private View view2131296411;

  @UiThread
  public VideoAddWaterActivity_ViewBinding(VideoAddWaterActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set first
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoAddWaterActivity_ViewBinding(final VideoAddWaterActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    // This view is both a field and a click source, so it is found once and then cast to the field
    // type.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    view2131296562 = view;
    // The debounced listener ignores repeat taps that arrive before it re-enables itself, so a
    // quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
    target.mSbVideoPlay = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSbVideoPlay'", SeekBar.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'mTvEndTime'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'mTvStartTime'", TextView.class);
    target.mLlVideoVolume = Utils.findRequiredViewAsType(source, R.id.ll_videoVolume, "field 'mLlVideoVolume'", LinearLayout.class);
    target.mLlWater = Utils.findRequiredViewAsType(source, R.id.ll_water, "field 'mLlWater'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.carry_out, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = Utils.castView(view, R.id.carry_out, "field 'mIvRight'", TextView.class);
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlMusic = Utils.findRequiredViewAsType(source, R.id.rl_music, "field 'mRlMusic'", LinearLayout.class);
    target.mSbMusicVolume = Utils.findRequiredViewAsType(source, R.id.sb_musicVolume, "field 'mSbMusicVolume'", SeekBar.class);
    target.mSbVideoVolume = Utils.findRequiredViewAsType(source, R.id.sb_videoVolume, "field 'mSbVideoVolume'", SeekBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_water, "field 'mRecyclerView'", RecyclerView.class);
    target.mWaterLayout = Utils.findRequiredViewAsType(source, R.id.sticker_layout, "field 'mWaterLayout'", WaterViewLayout.class);
    target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_musicName, "field 'mTvMusicName'", TextView.class);
    target.mRbWater = Utils.findRequiredViewAsType(source, R.id.rb_record, "field 'mRbWater'", RadioButton.class);
    // The close button gets only a click route and no field.
    view = Utils.findRequiredView(source, R.id.dis, "method 'onClick'");
    view2131296411 = view;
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
    VideoAddWaterActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields is what lets updateVideoProgress find a null VideoView and stop its
    // loop.
    target.mVideoView = null;
    target.mIvPlay = null;
    target.mIvVideo = null;
    target.mSbVideoPlay = null;
    target.mTvEndTime = null;
    target.mTvStartTime = null;
    target.mLlVideoVolume = null;
    target.mLlWater = null;
    target.mIvRight = null;
    target.mRlMusic = null;
    target.mSbMusicVolume = null;
    target.mSbVideoVolume = null;
    target.mRecyclerView = null;
    target.mWaterLayout = null;
    target.mTvMusicName = null;
    target.mRbWater = null;

    // Listeners are detached so the views no longer call back into the activity.
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
  }
}
