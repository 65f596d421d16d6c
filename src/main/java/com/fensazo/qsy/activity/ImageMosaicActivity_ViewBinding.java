/*
 * Wires ImageMosaicActivity to its layout: the rg_brush radio group is bound to mRadioGroup, and
 * debounced clicks on btn_saveWater go to onSaveClick. The save view is kept so unbind can remove
 * its listener. unbind also nulls mRadioGroup, and a second call throws because target is cleared
 * first. The one-argument constructor searches from the window's decor view.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class ImageMosaicActivity_ViewBinding implements Unbinder {
  private ImageMosaicActivity target;

  private View mSaveView;

  @UiThread
  public ImageMosaicActivity_ViewBinding(ImageMosaicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageMosaicActivity_ViewBinding(final ImageMosaicActivity target, View source) {
    this.target = target;

    View view;
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_brush, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_saveWater, "method 'onSaveClick'");
    mSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageMosaicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;

    mSaveView.setOnClickListener(null);
    mSaveView = null;
  }
}
