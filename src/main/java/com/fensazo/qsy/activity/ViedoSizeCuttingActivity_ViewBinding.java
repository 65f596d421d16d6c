/*
 * Connects ViedoSizeCuttingActivity to its layout: it finds the annotated views under a root view,
 * assigns them to the activity's fields, and routes clicks on the play, close and finish views to
 * the activity's onClick. unbind reverses this and can run only once.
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

public class ViedoSizeCuttingActivity_ViewBinding implements Unbinder {
    private ViedoSizeCuttingActivity target;
    /**
     * Kept so that unbind can detach the click listeners set here.
     */
    private View view2131296355;
    private View view2131296411;
    private View view2131296562;

    @UiThread
    public ViedoSizeCuttingActivity_ViewBinding(ViedoSizeCuttingActivity target) {
        // Without an explicit root, lookups run over the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViedoSizeCuttingActivity_ViewBinding(final ViedoSizeCuttingActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's required lookups throw, naming the quoted field, when the id is absent or
        // the view has another type.
        target.mAddLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'mAddLayout'", RelativeLayout.class);
        target.mVideoLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mVideoLayout'", RelativeLayout.class);
        target.mReverseGroup = (RadioGroup) Utils.findRequiredViewAsType(source, R.id.radioGroup_reverse, "field 'mReverseGroup'", RadioGroup.class);
        // This one view is both stored in mPlayImage and given a click handler.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayImage' and method 'onClick'");
        target.mPlayImage = (ImageView) Utils.castView(view, R.id.iv_play, "field 'mPlayImage'", ImageView.class);
        this.view2131296562 = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself, so rapid
        // repeated taps run onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.dis, "method 'onClick'");
        this.view2131296411 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.carry_out, "method 'onClick'");
        this.view2131296355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    public void unbind() {
        ViedoSizeCuttingActivity target = this.target;
        // A second unbind call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and the listeners drops the links between the views and the
        // activity.
        target.mAddLayout = null;
        target.mVideoLayout = null;
        target.mReverseGroup = null;
        target.mPlayImage = null;

        this.view2131296355.setOnClickListener(null);
        this.view2131296355 = null;

        this.view2131296411.setOnClickListener(null);
        this.view2131296411 = null;

        this.view2131296562.setOnClickListener(null);
        this.view2131296562 = null;
    }
}
