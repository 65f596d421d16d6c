/*
 * Attaches VideoAddMarkActivity's twenty view fields to views under a root view and routes clicks
 * on eight views to its single onClick, which receives the clicked view and must tell them apart
 * by id. The constructor looks views up one by one, and a missing id or wrong type stops binding
 * with an error naming the field or method. Each clicked view is also kept here so unbind,
 * callable once, can null every activity field and detach every listener.
 */
package com.fensazo.qsy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class VideoAddMarkActivity_ViewBinding implements Unbinder {
    private VideoAddMarkActivity target;

    /**
     * These eight fields each hold one view that got a click listener; they exist only so unbind
     * can remove those listeners.
     */
    private View view2131296966;
    private View view2131296562;
    private View view2131296577;
    private View view2131296546;
    private View view2131296939;
    private View view2131296531;
    private View view2131296981;
    private View view2131297031;

    @UiThread
    public VideoAddMarkActivity_ViewBinding(VideoAddMarkActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout has to be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoAddMarkActivity_ViewBinding(final VideoAddMarkActivity target, View source) {
        // Kept for unbind, which also uses it to tell whether binding was already cleared.
        this.target = target;

        View view;
        // findRequiredViewAsType finds and casts in one step; the quoted text appears only in the
        // error for a missing id or wrong type.
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
        // tv_done is both a field and a click source, so it is found once as a View, cast for the
        // field and kept for its listener.
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'mDoneText' and method 'onClick'");
        target.mDoneText = Utils.castView(view, R.id.tv_done, "field 'mDoneText'", TextView.class);
        view2131296966 = view;
        // Each listener forwards the clicked view to the same onClick; DebouncingOnClickListener
        // drops rapid repeat clicks first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The container and VideoView are only looked up and typed, with no click handling.
        target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mVideoLayout'", LinearLayout.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
        // iv_play, iv_voice and iv_expand below follow the tv_done pattern: field, stored view and
        // forwarding listener.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayImage' and method 'onClick'");
        target.mPlayImage = Utils.castView(view, R.id.iv_play, "field 'mPlayImage'", ImageView.class);
        view2131296562 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_voice, "field 'mVoiceImage' and method 'onClick'");
        target.mVoiceImage = Utils.castView(view, R.id.iv_voice, "field 'mVoiceImage'", ImageView.class);
        view2131296577 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_expand, "field 'mExpandImage' and method 'onClick'");
        target.mExpandImage = Utils.castView(view, R.id.iv_expand, "field 'mExpandImage'", ImageView.class);
        view2131296546 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The bottom list, sticker and text containers and sticker list get no listener from this
        // binding.
        target.mBottomRecycler = Utils.findRequiredViewAsType(source, R.id.bottom_recycler, "field 'mBottomRecycler'", RecyclerView.class);
        target.mStickerLibLayout = Utils.findRequiredViewAsType(source, R.id.layout_lib_sticker, "field 'mStickerLibLayout'", LinearLayout.class);
        target.mTextLayout = Utils.findRequiredViewAsType(source, R.id.layout_lib_text, "field 'mTextLayout'", LinearLayout.class);
        target.mStickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sticker, "field 'mStickerRecyclerView'", RecyclerView.class);
        // tv_add is the last view that is both a field and a click source.
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'mAddText' and method 'onClick'");
        target.mAddText = Utils.castView(view, R.id.tv_add, "field 'mAddText'", TextView.class);
        view2131296939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The three RadioGroups get no listener here; only their fields are set.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
        target.mMirrorGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup_mirror, "field 'mMirrorGroup'", RadioGroup.class);
        target.mReverseGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup_reverse, "field 'mReverseGroup'", RadioGroup.class);
        target.mBkRecyclerView = Utils.findRequiredViewAsType(source, R.id.bk_recycler, "field 'mBkRecyclerView'", RecyclerView.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'mTvEndTime'", TextView.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'mTvStartTime'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.mAddLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'mAddLayout'", RelativeLayout.class);
        // iv_back, tv_heng and tv_shu have no activity fields: each is looked up only to attach a
        // listener, so the error text names just the method.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131296531 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The local view variable is reused for each lookup; only the stored fields keep each view
        // past the constructor.
        view = Utils.findRequiredView(source, R.id.tv_heng, "method 'onClick'");
        view2131296981 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shu, "method 'onClick'");
        view2131297031 = view;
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
        VideoAddMarkActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so even a failure partway leaves the binding
        // marked as cleared.
        this.target = null;

        // After this, using any of the twenty activity fields gives a NullPointerException.
        target.mTitleText = null;
        target.mDoneText = null;
        target.mVideoLayout = null;
        target.mVideoView = null;
        target.mPlayImage = null;
        target.mVoiceImage = null;
        target.mExpandImage = null;
        target.mBottomRecycler = null;
        target.mStickerLibLayout = null;
        target.mTextLayout = null;
        target.mStickerRecyclerView = null;
        target.mAddText = null;
        target.mRadioGroup = null;
        target.mMirrorGroup = null;
        target.mReverseGroup = null;
        target.mBkRecyclerView = null;
        target.mTvEndTime = null;
        target.mTvStartTime = null;
        target.seekBar = null;
        target.mAddLayout = null;

        // Each listener is removed because the anonymous listeners capture the activity, and the
        // views would otherwise keep it reachable.
        view2131296966.setOnClickListener(null);
        view2131296966 = null;
        view2131296562.setOnClickListener(null);
        view2131296562 = null;
        view2131296577.setOnClickListener(null);
        view2131296577 = null;
        view2131296546.setOnClickListener(null);
        view2131296546 = null;
        view2131296939.setOnClickListener(null);
        view2131296939 = null;
        view2131296531.setOnClickListener(null);
        view2131296531 = null;
        view2131296981.setOnClickListener(null);
        view2131296981 = null;
        view2131297031.setOnClickListener(null);
        view2131297031 = null;
    }
}
