/*
 * Loads the bundled policy.html through page, which keeps the markup from <body> on. initView
 * splits that markup at the first h3 tags. The text inside the heading goes to headingText, and
 * the rest, rendered with Html.fromHtml, goes to bodyText. ButterKnife binds the views, and
 * UserAgreementActivity uses page for its own file.
 */
package com.fensazo.qsy.activity;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import butterknife.BindView;

/**
 * The bundled privacy policy: its heading and its text.
 */
public class PrivacyPolicyActivity extends BaseActivity {
    @BindView(R.id.tv_center_title)
    TextView mTitleView;
    @BindView(R.id.dis)
    ImageView backImage;
    @BindView(R.id.pp_01)
    TextView headingText;
    @BindView(R.id.pp_02)
    TextView bodyText;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initView() {
        mTitleView.setText("隐私政策");
        // With a limit of 3, split gives at most three parts: before the heading, inside it and
        // after it. For example, "<body><h3>A</h3><p>B" gives "<body>", "A" and "<p>B". A page
        // without an h3 pair throws ArrayIndexOutOfBoundsException on the lines below.
        String[] page = page(this, "agreement/policy.html").split("</?h3>", 3);
        headingText.setText(page[1]);
        bodyText.setText(Html.fromHtml(page[2]));
    }

    @Override
    protected void initData() {
    }

    /**
     * Closes the screen, whichever view was clicked.
     */
    void onClick(View view) {
        finish();
    }

    /** The HTML body of a bundled asset page. */
    static String page(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // readAllBytes takes the whole asset at once, and the bytes are decoded as UTF-8.
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Without a <body> tag, indexOf gives -1 and substring throws
            // StringIndexOutOfBoundsException.
            return html.substring(html.indexOf("<body>"));
        } catch (IOException e) {
            // Asset errors are rethrown unchecked, so opening the screen fails instead of showing
            // empty text.
            throw new UncheckedIOException(e);
        }
    }
}
