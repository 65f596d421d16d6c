/*
 * Shows the bundled user agreement. initView loads user.html from the assets through
 * PrivacyPolicyActivity.page and renders all of it into one view.
 */
package com.fensazo.qsy.activity;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;

import butterknife.BindView;

/**
 * The bundled user agreement.
 */
public class UserAgreementActivity extends BaseActivity {
    @BindView(R.id.tv_center_title)
    TextView mTitleView;
    @BindView(R.id.dis)
    ImageView backImage;
    @BindView(R.id.ua_01)
    TextView mText;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initView() {
        mTitleView.setText("用户协议");
        // Unlike the policy screen, no heading is split out; the whole body from <body> on goes
        // through Html.fromHtml into mText.
        mText.setText(Html.fromHtml(PrivacyPolicyActivity.page(this, "agreement/user.html")));
    }

    @Override
    protected void initData() {
    }

    void onClick(View view) {
        finish();
    }
}
