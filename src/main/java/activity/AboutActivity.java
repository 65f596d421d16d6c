/*
 * Shows a web page whose title-bar text and address come from the launching intent's "title" and
 * "url" extras. The title bar's left icon closes the screen. The back key steps back through the
 * web view's own history first, and leaves the activity only when there is no earlier page.
 */
package activity;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.tv_title_tetxt)
    TextView tv_title_tetxt;
    @BindView(R.id.wv_help)
    WebView wvHelp;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private boolean isFistIn=true;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        String title =  getIntent().getStringExtra("title");
        String url =  getIntent().getStringExtra("url");

        tv_title_tetxt.setText(title);
        wvHelp.loadUrl(url);

        iv_title_left.setOnClickListener(v -> {
            finish();
        });
    }
    /**
     * Going back inside the page history first keeps one back press from closing the whole screen
     * after the user has followed links.
     */
    @Override
    public void onBackPressed() {
        // 后退键
        if (wvHelp.canGoBack()) {
            wvHelp.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
