/*
 * Binds VideoMirrorActivity's annotated view fields and routes clicks on carry_out, iv_play and
 * dis to its onClick, through ButterKnife's DebouncingOnClickListener so rapid repeat clicks are
 * dropped. The constructor looks each view up under a source view, the window's decor view by
 * default, and fails if one is missing. unbind nulls the fields and detaches the listeners, and
 * can run only once.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class VideoMirrorActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private VideoMirrorActivity target;

  /**
   * Each clicked view is kept so unbind can remove its listener.
   */
  private View view2131296411;

  private View view2131296562;

  private View view2131296355;

  @UiThread
  public VideoMirrorActivity_ViewBinding(VideoMirrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoMirrorActivity_ViewBinding(final VideoMirrorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or of another type; the description string
    // names the field in that error.
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mVideoLayout'", RelativeLayout.class);
    // One lookup serves both the carry_out field and its click listener.
    view = Utils.findRequiredView(source, R.id.carry_out, "field 'carry_out' and method 'onClick'");
    target.carry_out = Utils.castView(view, R.id.carry_out, "field 'carry_out'", ImageView.class);
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAddLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'mAddLayout'", RelativeLayout.class);
    target.mMirrorGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup_mirror, "field 'mMirrorGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "method 'onClick'");
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    VideoMirrorActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoLayout = null;
    target.carry_out = null;
    target.mAddLayout = null;
    target.mMirrorGroup = null;

    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
  }
}
