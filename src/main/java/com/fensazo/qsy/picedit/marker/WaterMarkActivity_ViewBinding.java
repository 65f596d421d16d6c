/*
 * Connects WaterMarkActivity's view fields to views found by id under a root view, and sends
 * clicks on ten views to the activity's onClick or onPaintClick handlers. The constructor looks up
 * each required view and casts it to the field's type where the activity has a field. It keeps
 * every clickable view in a private field so that unbind can later clear the activity fields and
 * detach the listeners. Both constructors and unbind are marked @UiThread. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.fensazo.qsy.picedit.marker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class WaterMarkActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private WaterMarkActivity target;

  /**
   * The click views are kept only so unbind can remove their listeners. For back, done, heng, shu
   * and undo the activity has no field, so these private references are the only handle on them.
   */
  private View batchClick;

  private View singleClick;

  private View addClick;

  private View paintClick;

  private View eraserClick;

  private View backClick;

  private View doneClick;

  private View hengClick;

  private View shuClick;

  private View undoClick;

  @UiThread
  public WaterMarkActivity_ViewBinding(WaterMarkActivity target) {
    // Uses the window's decor view as the lookup root, so ids anywhere in the activity's content
    // resolve. The layout must already be set, because each required lookup fails when its id is
    // not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaterMarkActivity_ViewBinding(final WaterMarkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. The quoted text names the field in the
    // error raised when the view is missing or has the wrong type.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mTitleLayout'", RelativeLayout.class);
    // A view that has both a field and a handler is looked up once. castView fills the field, and
    // the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_batch, "field 'mBatchText' and method 'onClick'");
    target.mBatchText = Utils.castView(view, R.id.tv_batch, "field 'mBatchText'", TextView.class);
    batchClick = view;
    // ButterKnife's debouncing listener ignores further clicks until a reset it posts to the main
    // thread has run. A fast double tap therefore calls the handler once, and that holds across
    // all bound views, not just this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single, "field 'mSingleText' and method 'onClick'");
    target.mSingleText = Utils.castView(view, R.id.tv_single, "field 'mSingleText'", TextView.class);
    singleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPhotosCountText = Utils.findRequiredViewAsType(source, R.id.tv_photos_count, "field 'mPhotosCountText'", TextView.class);
    target.mPhotosRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'mPhotosRecyclerView'", RecyclerView.class);
    target.mTextLibLayout = Utils.findRequiredViewAsType(source, R.id.layout_lib_text, "field 'mTextLibLayout'", LinearLayout.class);
    target.mStickerLibLayout = Utils.findRequiredViewAsType(source, R.id.layout_lib_sticker, "field 'mStickerLibLayout'", LinearLayout.class);
    target.mStickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sticker, "field 'mStickerRecyclerView'", RecyclerView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'mAddText' and method 'onClick'");
    target.mAddText = Utils.castView(view, R.id.tv_add, "field 'mAddText'", TextView.class);
    addClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBottomRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_recycler, "field 'mBottomRecyclerView'", RecyclerView.class);
    target.mFilterRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_recycler, "field 'mFilterRecyclerView'", RecyclerView.class);
    target.mBrushLayout = Utils.findRequiredViewAsType(source, R.id.layout_brush, "field 'mBrushLayout'", LinearLayout.class);
    // Paint and eraser go to onPaintClick rather than onClick. The handler receives the clicked
    // view and must tell the two apart by it.
    view = Utils.findRequiredView(source, R.id.iv_paint, "field 'mPaintImage' and method 'onPaintClick'");
    target.mPaintImage = Utils.castView(view, R.id.iv_paint, "field 'mPaintImage'", ImageView.class);
    paintClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaintClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eraser, "field 'mEraserImage' and method 'onPaintClick'");
    target.mEraserImage = Utils.castView(view, R.id.iv_eraser, "field 'mEraserImage'", ImageView.class);
    eraserClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaintClick(p0);
      }
    });
    target.mSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_eraser_size, "field 'mSizeSeekBar'", SeekBar.class);
    target.mOpacityLayout = Utils.findRequiredViewAsType(source, R.id.ll_opacity, "field 'mOpacityLayout'", LinearLayout.class);
    target.mOpacitySeekBar = Utils.findRequiredViewAsType(source, R.id.seek_paint_opacity, "field 'mOpacitySeekBar'", SeekBar.class);
    target.mCheckColorLayout = Utils.findRequiredViewAsType(source, R.id.ll_check_color, "field 'mCheckColorLayout'", LinearLayout.class);
    target.mColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.color_recycler, "field 'mColorRecyclerView'", RecyclerView.class);
    // From here on the views are bound for clicks only, and no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClick'");
    doneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_heng, "method 'onClick'");
    hengClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shu, "method 'onClick'");
    shuClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Undo shares onPaintClick with the paint and eraser icons.
    view = Utils.findRequiredView(source, R.id.tv_undo, "method 'onPaintClick'");
    undoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaintClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field before any other work means a later call
    // sees null and throws, instead of clearing things twice.
    WaterMarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's hold on views from a layout that is being discarded.
    target.mTitleLayout = null;
    target.mBatchText = null;
    target.mSingleText = null;
    target.mPhotosCountText = null;
    target.mPhotosRecyclerView = null;
    target.mTextLibLayout = null;
    target.mStickerLibLayout = null;
    target.mStickerRecyclerView = null;
    target.mRootLayout = null;
    target.mAddText = null;
    target.mBottomRecyclerView = null;
    target.mFilterRecyclerView = null;
    target.mBrushLayout = null;
    target.mPaintImage = null;
    target.mEraserImage = null;
    target.mSizeSeekBar = null;
    target.mOpacityLayout = null;
    target.mOpacitySeekBar = null;
    target.mCheckColorLayout = null;
    target.mColorRecyclerView = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // activity reachable through that view. The reference is nulled right after the listener is
    // removed.
    batchClick.setOnClickListener(null);
    batchClick = null;
    singleClick.setOnClickListener(null);
    singleClick = null;
    addClick.setOnClickListener(null);
    addClick = null;
    paintClick.setOnClickListener(null);
    paintClick = null;
    eraserClick.setOnClickListener(null);
    eraserClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
    doneClick.setOnClickListener(null);
    doneClick = null;
    hengClick.setOnClickListener(null);
    hengClick = null;
    shuClick.setOnClickListener(null);
    shuClick = null;
    undoClick.setOnClickListener(null);
    undoClick = null;
  }
}
