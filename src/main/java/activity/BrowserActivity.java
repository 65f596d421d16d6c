/*
 * Shows a web page whose title and address come from the intent's "title" and "url" extras, with a
 * title-bar icon that closes the screen. It binds its views itself in initView. The back key walks
 * back through the web view's history before it leaves the activity. The pull-to-refresh layout is
 * bound but never used here.
 */
package activity;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class BrowserActivity extends BaseActivity {
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.tv_title_tetxt)
    TextView tv_title_tetxt;
    @BindView(R.id.wv_help)
    WebView wvHelp;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.prv_refresh)
    PullToRefreshLayout pullToRefreshLayout;
    private boolean isFistIn=true;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_browcer;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Binding comes first so the annotated fields are set before the listener, title and web
        // view calls below use them.
        ButterKnife.bind(this);

        iv_title_left.setOnClickListener(v -> {
            finish();
        });

        String title =  getIntent().getStringExtra("title");
        String url =  getIntent().getStringExtra("url");

        tv_title_tetxt.setText(title);
        wvHelp.loadUrl(url);
    }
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
