/*
 * Connects PosterListActivity's annotated fields and its back-button handler to the inflated
 * views, and undoes that on unbind. The constructor looks up each required id in the source view
 * and assigns it to the activity. unbind may run only once and nulls every field and listener the
 * constructor set.
 */
package com.fensazo.qsy.picedit.poster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class PosterListActivity_ViewBinding implements Unbinder {
	private PosterListActivity target;

	private View backView;

	@UiThread
	public PosterListActivity_ViewBinding(PosterListActivity target) {
		// With no explicit root view, the lookups search the activity window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PosterListActivity_ViewBinding(final PosterListActivity target, View source) {
		this.target = target;

		// Each required lookup fails at once if the id is missing or belongs to a view of another
		// type, instead of leaving a null field behind.
		target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
		target.mTitleRecyclerView = Utils.findRequiredViewAsType(source, R.id.title_recycler, "field 'mTitleRecyclerView'", RecyclerView.class);
		target.mPosterRecyclerView = Utils.findRequiredViewAsType(source, R.id.sticker_recycler, "field 'mPosterRecyclerView'", RecyclerView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
		backView = view;
		// The debouncing listener drops repeat taps that arrive in quick succession, so a double
		// tap on back calls onClick once.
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
		PosterListActivity target = this.target;
		// target doubles as the bound flag: a second unbind finds it null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitleText = null;
		target.mTitleRecyclerView = null;
		target.mPosterRecyclerView = null;

		// Removing the listener stops the back view from keeping a reference to the activity.
		backView.setOnClickListener(null);
		backView = null;
	}
}
