/*
 * Binds RecordingActivity's volume slider and percent label, and sends taps on carry_out, iv_play,
 * dis and recording to the activity's single onClick, which tells them apart by view id. Every
 * view is required, so the layout must hold all six ids before binding. unbind nulls the two
 * fields, detaches the four listeners and may run only once.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class RecordingActivity_ViewBinding implements Unbinder {
	private RecordingActivity target;

	/**
	 * The four clicked views are kept only so unbind can remove their listeners.
	 */
	private View carryOutView;
	private View ivPlayView;
	private View disView;
	private View recordingView;

	@UiThread
	public RecordingActivity_ViewBinding(RecordingActivity target) {
		// The decor view is the lookup root, covering the whole window layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public RecordingActivity_ViewBinding(final RecordingActivity target, View source) {
		this.target = target;

		target.mSeekBar1 = Utils.findRequiredViewAsType(source, R.id.seek1, "field 'mSeekBar1'", SeekBar.class);
		target.mPercentText1 = Utils.findRequiredViewAsType(source, R.id.tv_percent1, "field 'mPercentText1'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.carry_out, "method 'onClick'");
		carryOutView = view;
		// Butter Knife's debouncing listener drops further taps on any view it has bound until the
		// main thread has run its posted re-enable, so a fast double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_play, "method 'onClick'");
		ivPlayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.dis, "method 'onClick'");
		disView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.recording, "method 'onClick'");
		recordingView = view;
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
		RecordingActivity target = this.target;
		// Throws on a second call, because target is cleared on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSeekBar1 = null;
		target.mPercentText1 = null;

		carryOutView.setOnClickListener(null);
		carryOutView = null;
		ivPlayView.setOnClickListener(null);
		ivPlayView = null;
		disView.setOnClickListener(null);
		disView = null;
		recordingView.setOnClickListener(null);
		recordingView = null;
	}
}
