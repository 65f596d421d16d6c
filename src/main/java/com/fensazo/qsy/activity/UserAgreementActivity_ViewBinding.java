/*
 * Binds UserAgreementActivity's title, back image and text fields to views under a root view and
 * forwards clicks on the dis view to onClick. unbind nulls those fields and removes the listener,
 * and throws if called a second time.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class UserAgreementActivity_ViewBinding implements Unbinder {
    private UserAgreementActivity target;

    private View view2131296411;

    @UiThread
    public UserAgreementActivity_ViewBinding(UserAgreementActivity target) {
        // The decor view is the search root, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAgreementActivity_ViewBinding(final UserAgreementActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'mTitleView'", TextView.class);
        // The dis view fills backImage and also receives the click listener; castView fails if it
        // is not an ImageView.
        view = Utils.findRequiredView(source, R.id.dis, "field 'backImage' and method 'onClick'");
        target.backImage = Utils.castView(view, R.id.dis, "field 'backImage'", ImageView.class);
        // Stored only so unbind can detach its listener.
        view2131296411 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mText = Utils.findRequiredViewAsType(source, R.id.ua_01, "field 'mText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserAgreementActivity target = this.target;
        // target is cleared on the first unbind, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.backImage = null;
        target.mText = null;

        view2131296411.setOnClickListener(null);
        view2131296411 = null;
    }
}
