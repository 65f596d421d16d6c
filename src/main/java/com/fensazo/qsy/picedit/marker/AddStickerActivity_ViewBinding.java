/*
 * Binds AddStickerActivity's annotated view fields and its back-button handler to views in the
 * layout, and clears them again in unbind. The one-argument constructor uses the window's decor
 * view as the root, and unbind may run only once.
 */
package com.fensazo.qsy.picedit.marker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class AddStickerActivity_ViewBinding implements Unbinder {
  private AddStickerActivity target;

  /**
   * Kept so unbind can remove the click listener from the back view.
   */
  private View view2131296531;

  @UiThread
  public AddStickerActivity_ViewBinding(AddStickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddStickerActivity_ViewBinding(final AddStickerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or of another type, and the message
    // names the field.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mTitleRecyclerView = Utils.findRequiredViewAsType(source, R.id.title_recycler, "field 'mTitleRecyclerView'", RecyclerView.class);
    target.mStickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.sticker_recycler, "field 'mStickerRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296531 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before passing them to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddStickerActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mTitleRecyclerView = null;
    target.mStickerRecyclerView = null;

    view2131296531.setOnClickListener(null);
    view2131296531 = null;
  }
}
