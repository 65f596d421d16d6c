/*
 * Wires the activity's four buttons (audio, carry_out, iv_play and dis) to its single onClick
 * method, which then switches on the view id. The constructor looks up each view in the given root
 * and attaches a click listener. unbind() removes all four listeners and drops every reference,
 * and it can run only once.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class VideoAudioExtractionActivity_ViewBinding implements Unbinder {
  private VideoAudioExtractionActivity target;

  private View view2131296298;

  private View view2131296355;

  private View view2131296562;

  private View view2131296411;

  @UiThread
  public VideoAudioExtractionActivity_ViewBinding(VideoAudioExtractionActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoAudioExtractionActivity_ViewBinding(final VideoAudioExtractionActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with an exception naming onClick if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.audio, "method 'onClick'");
    view2131296298 = view;
    // The debouncing listener ignores a second click that comes before the first has been handled
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.carry_out, "method 'onClick'");
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // A second call throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The views are kept in fields only so their listeners can be removed here.
    view2131296298.setOnClickListener(null);
    view2131296298 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
  }
}
