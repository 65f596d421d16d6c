/*
 * Connects SaveImageActivity's views to its fields and click handler with butterknife helpers. The
 * constructor looks up the iv ImageView and the two buttons in the source view and routes both
 * buttons' clicks to target.onClick through DebouncingOnClickListener. unbind reverses this, and
 * it may be called only once after construction.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class SaveImageActivity_ViewBinding implements Unbinder {
  private SaveImageActivity target;

  /**
   * Holds the tv_returnHome view so unbind can remove its listener.
   */
  private View view2131297024;

  /**
   * Holds the tv_exportImg view for the same reason.
   */
  private View view2131296973;

  @UiThread
  public SaveImageActivity_ViewBinding(SaveImageActivity target) {
    // With no source given, the activity window's decor view is searched, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveImageActivity_ViewBinding(final SaveImageActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised if no view with this id is found.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_returnHome, "method 'onClick'");
    view2131297024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exportImg, "method 'onClick'");
    view2131296973 = view;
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
    SaveImageActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;

    view2131297024.setOnClickListener(null);
    view2131297024 = null;
    view2131296973.setOnClickListener(null);
    view2131296973 = null;
  }
}
