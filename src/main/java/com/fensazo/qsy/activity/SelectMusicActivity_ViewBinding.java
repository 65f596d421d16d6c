/*
 * Connects SelectMusicActivity's three view fields to views found under a root view and sends
 * clicks on tv_done and iv_back to its onClick through DebouncingOnClickListener; unbind undoes
 * both and may run only once.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class SelectMusicActivity_ViewBinding implements Unbinder {
    private SelectMusicActivity target;

    private View view2131296531;
    private View view2131296966;

    @UiThread
    public SelectMusicActivity_ViewBinding(SelectMusicActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectMusicActivity_ViewBinding(final SelectMusicActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or wrong view type raises an error whose text is the quoted field
        // description.
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
        // tv_done is both a field and a click source, so it is found once and reused for both.
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'mDoneText' and method 'onClick'");
        target.mDoneText = Utils.castView(view, R.id.tv_done, "field 'mDoneText'", TextView.class);
        // Kept so unbind can remove the listener later.
        view2131296966 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleVew, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131296531 = view;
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
        SelectMusicActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleText = null;
        target.mDoneText = null;
        target.mRecyclerView = null;

        // Removing the listeners stops the views from holding listeners that capture the activity.
        view2131296966.setOnClickListener(null);
        view2131296966 = null;
        view2131296531.setOnClickListener(null);
        view2131296531 = null;
    }
}
