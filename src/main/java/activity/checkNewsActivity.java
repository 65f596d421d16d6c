/*
 * An update check screen. initView reads this package's PackageInfo and shows its versionName.
 * initData then posts HttpUtils.postUpdate and writes one of four outcomes into tv_result. The
 * PackageInfo kept in info is state shared between the two steps: onSuccess compares the server's
 * vercode with info.versionCode, so initView must have run before the answer arrives.
 */
package activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Update check: asks the backend for the app data and shows whether it names a newer version
 * than this app's.
 */
public class checkNewsActivity extends BaseActivity {
    private TextView tv_result;
    /**
     * Set in initView and read later in the update callback.
     */
    private PackageInfo info;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_check_news;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("检查更新");
        findViewById(R.id.tv_done).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tv_result = findViewById(R.id.tv_result);
        try {
            // Flag 0 asks for no extra sections; versionName and versionCode are filled
            // regardless.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // This app's own package is always installed, so the checked exception is rethrown
            // unchecked instead of being handled.
            throw new IllegalStateException(e);
        }
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 " + info.versionName);
    }

    @Override
    protected void initData() {
        // This placeholder stays until one of the callbacks below replaces it.
        tv_result.setText("正在检查更新…");
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override
            public void onRequestBefore() {
            }

            // Only a message is shown on failure; the request is not retried.
            @Override
            public void onFailure(Request request, Exception e) {
                tv_result.setText("检查更新失败，请检查网络");
            }

            @Override
            public void onSuccess(Response response, UpdateBean update) {
                // A null bean, or a server code that is not higher, counts as up to date. For
                // example, server vercode 12 against installed 11 shows the new version name,
                // while 11 against 11 shows "已是最新版本".
                if (update != null && update.getVercode() > info.versionCode) {
                    tv_result.setText("发现新版本 " + update.getVername());
                } else {
                    tv_result.setText("已是最新版本");
                }
            }

            // Any error answer gets the same message; the code and the exception are not shown.
            @Override
            public void onError(Response response, int code, Exception e) {
                tv_result.setText("检查更新失败");
            }
        });
    }
}
