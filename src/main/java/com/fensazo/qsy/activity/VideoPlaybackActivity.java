/*
 * Shows the activity_video_playback layout through BaseActivity and leaves its initView and
 * initData hooks empty.
 */
package com.fensazo.qsy.activity;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;

public class VideoPlaybackActivity extends BaseActivity {


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_video_playback;
    }
}
