/*
 * Wires AddQRCodeActivity to its layout for ButterKnife. The constructor finds the required views
 * by id, fills the activity's three view fields, and gives six views click listeners that all
 * forward to the activity's single onClick. Each clickable view is kept in a field so that unbind
 * can detach those listeners and drop every reference to the activity and its views.
 */
package com.fensazo.qsy.picedit.marker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class AddQRCodeActivity_ViewBinding implements Unbinder {
  private AddQRCodeActivity target;

  private View viewDone;

  private View viewBack;

  private View viewCreateCode;

  private View viewImportCode;

  private View viewChangeCodeColor;

  private View viewSaveCode;

  @UiThread
  public AddQRCodeActivity_ViewBinding(AddQRCodeActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddQRCodeActivity_ViewBinding(final AddQRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mCodeImage = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'mCodeImage'", ImageView.class);
    // tv_done is looked up once and serves both as the mRightText field and as a click target. A
    // missing id throws with this description.
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mRightText' and method 'onClick'");
    target.mRightText = Utils.castView(view, R.id.tv_done, "field 'mRightText'", TextView.class);
    viewDone = view;
    // The debouncing listener ignores a click that arrives too soon after another, so a quick
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_code, "method 'onClick'");
    viewCreateCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_import_code, "method 'onClick'");
    viewImportCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_code_color, "method 'onClick'");
    viewChangeCodeColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_code, "method 'onClick'");
    viewSaveCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddQRCodeActivity target = this.target;
    // Clearing target before the rest makes a second unbind call fail here instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mCodeImage = null;
    target.mRightText = null;

    // Removing the listeners matters because each anonymous listener holds the activity.
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCreateCode.setOnClickListener(null);
    viewCreateCode = null;
    viewImportCode.setOnClickListener(null);
    viewImportCode = null;
    viewChangeCodeColor.setOnClickListener(null);
    viewChangeCodeColor = null;
    viewSaveCode.setOnClickListener(null);
    viewSaveCode = null;
  }
}
