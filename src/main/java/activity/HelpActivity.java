/*
 * Opens a help page given by the intent's "url" extra, with its "title" extra as the heading and a
 * title-bar icon that finishes the screen. The back key moves back through the page's browsing
 * history first, and closes the activity only when the web view cannot go back.
 */
package activity;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;

public class HelpActivity extends BaseActivity {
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
        return R.layout.activity_help;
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
     * Without this, one back press would close help even after the user had followed links within
     * it.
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
