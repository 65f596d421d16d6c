/*
 * Wires WaterEditActivity's views and clicks. The constructor looks each view up by id, assigns
 * nine activity fields, and gives eleven views a debouncing listener that forwards to the
 * activity's single onClick, which switches on the view id. Each clicked view is also kept in a
 * field here so unbind can detach its listener. unbind may run only once: it clears the activity's
 * fields and every listener, and afterwards this object holds no reference to the activity.
 */
package com.fensazo.qsy.picedit.marker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class WaterEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind detects that and fails.
   */
  private WaterEditActivity target;

  /**
   * Each of these views is kept only so unbind can remove its click listener.
   */
  private View tvDoneView;
  private View tvTextView;
  private View ivContactView;
  private View tvContactView;
  private View rlContactView;
  private View ivBackView;
  private View tvColorView;
  private View ivWxView;
  private View ivQqView;
  private View ivTelView;
  private View ivWbView;

  @UiThread
  public WaterEditActivity_ViewBinding(WaterEditActivity target) {
    // The activity form binds against the window's decor view, so every id is searched in the
    // whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaterEditActivity_ViewBinding(final WaterEditActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView methods throw with the quoted description when an id is missing, and
    // castView throws when a view has the wrong type, so a layout change that drops or retypes one
    // of these views fails at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mDoneText' and method 'onClick'");
    target.mDoneText = Utils.castView(view, R.id.tv_done, "field 'mDoneText'", TextView.class);
    tvDoneView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run a re-enable
    // posted after the previous click, so rapid repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPhotoImage = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mPhotoImage'", ImageView.class);
    target.mMarkLayout = Utils.findRequiredViewAsType(source, R.id.rl_marker, "field 'mMarkLayout'", RelativeLayout.class);
    target.mTempLayout = Utils.findRequiredViewAsType(source, R.id.rl_temp, "field 'mTempLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_text, "field 'mText' and method 'onClick'");
    target.mText = Utils.castView(view, R.id.tv_text, "field 'mText'", TextView.class);
    tvTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_contact, "field 'mContactImage' and method 'onClick'");
    target.mContactImage = Utils.castView(view, R.id.iv_contact, "field 'mContactImage'", ImageView.class);
    ivContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'mContactText' and method 'onClick'");
    target.mContactText = Utils.castView(view, R.id.tv_contact, "field 'mContactText'", TextView.class);
    tvContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact, "field 'mContactLayout' and method 'onClick'");
    target.mContactLayout = Utils.castView(view, R.id.rl_contact, "field 'mContactLayout'", RelativeLayout.class);
    rlContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These six views are bound only for their clicks and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
      });
    view = Utils.findRequiredView(source, R.id.tv_color, "method 'onClick'");
    tvColorView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
      });
    view = Utils.findRequiredView(source, R.id.iv_wx, "method 'onClick'");
    ivWxView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
      });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onClick'");
    ivQqView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
      });
    view = Utils.findRequiredView(source, R.id.iv_tel, "method 'onClick'");
    ivTelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
      });
    view = Utils.findRequiredView(source, R.id.iv_wb, "method 'onClick'");
    ivWbView = view;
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
    WaterEditActivity target = this.target;
    // A second call fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the view tree.
    target.mTitle = null;
    target.mDoneText = null;
    target.mPhotoImage = null;
    target.mMarkLayout = null;
    target.mTempLayout = null;
    target.mText = null;
    target.mContactImage = null;
    target.mContactText = null;
    target.mContactLayout = null;

      // Removing each listener breaks the link from the view to the activity that the anonymous
      // listener classes hold.
      tvDoneView.setOnClickListener(null);
    tvDoneView = null;
      tvTextView.setOnClickListener(null);
    tvTextView = null;
      ivContactView.setOnClickListener(null);
    ivContactView = null;
      tvContactView.setOnClickListener(null);
    tvContactView = null;
      rlContactView.setOnClickListener(null);
    rlContactView = null;
      ivBackView.setOnClickListener(null);
    ivBackView = null;
      tvColorView.setOnClickListener(null);
    tvColorView = null;
      ivWxView.setOnClickListener(null);
    ivWxView = null;
      ivQqView.setOnClickListener(null);
    ivQqView = null;
      ivTelView.setOnClickListener(null);
    ivTelView = null;
      ivWbView.setOnClickListener(null);
    ivWbView = null;
  }
}
