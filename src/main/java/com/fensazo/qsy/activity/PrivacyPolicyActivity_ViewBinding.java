/*
 * Connects PrivacyPolicyActivity's fields to views found under a source view and sends taps on the
 * dis view to the activity's onClick. Every lookup is required, so binding must run after the
 * activity's layout is in place. unbind reverses the binding once, clearing the fields and the
 * click listener.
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

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
	private PrivacyPolicyActivity target;

	/**
	 * Kept only so unbind can detach the click listener set on it.
	 */
	private View disView;

	@UiThread
	public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
		// The window's decor view is the lookup root, so each id is searched across the whole
		// activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
		this.target = target;

		target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'mTitleView'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.dis, "field 'backImage' and method 'onClick'");
		target.backImage = Utils.castView(view, R.id.dis, "field 'backImage'", ImageView.class);
		disView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		target.headingText = Utils.findRequiredViewAsType(source, R.id.pp_01, "field 'headingText'", TextView.class);
		target.bodyText = Utils.findRequiredViewAsType(source, R.id.pp_02, "field 'bodyText'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PrivacyPolicyActivity target = this.target;
		// A second unbind call throws, because target is nulled on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitleView = null;
		target.backImage = null;
		target.headingText = null;
		target.bodyText = null;

		disView.setOnClickListener(null);
		disView = null;
	}
}
