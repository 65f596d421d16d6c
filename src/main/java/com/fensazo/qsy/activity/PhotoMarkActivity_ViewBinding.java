/*
 * Connects PhotoMarkActivity to its layout by looking up the counter text and the two lists, and
 * fails if any of them is absent. unbind clears those three references once and throws if it is
 * called again.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class PhotoMarkActivity_ViewBinding implements Unbinder {
  private PhotoMarkActivity target;

  @UiThread
  public PhotoMarkActivity_ViewBinding(PhotoMarkActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoMarkActivity_ViewBinding(PhotoMarkActivity target, View source) {
    this.target = target;

    // Each lookup checks the found view against the field's type before assigning it.
    target.mPhotosCountText = Utils.findRequiredViewAsType(source, R.id.tv_photos_count, "field 'mPhotosCountText'", TextView.class);
    target.mPhotosRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'mPhotosRecyclerView'", RecyclerView.class);
    target.mFilterRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_recycler, "field 'mFilterRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoMarkActivity target = this.target;
    // A second call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotosCountText = null;
    target.mPhotosRecyclerView = null;
    target.mFilterRecyclerView = null;
  }
}
