/*
 * Shows the splash screen and holds back entry until the user has accepted the service agreement.
 * When the stored flag is false or missing, the agreement dialog appears: confirm continues, and
 * cancel closes the splash without going on. Continuing starts an OSS parameter request, then
 * opens MainActivity with a fade after 1500 ms and finishes the splash. The request is not
 * awaited, and its callbacks do nothing, so its outcome never changes when or whether the jump
 * happens.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.util.CommonUtils;

import dialog.ServiceAgreementDialog;

import okhttp3.Request;
import okhttp3.Response;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the window is set to full screen
        // before any content is attached.
        CommonUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The default of false means a first launch, with no stored flag, always shows the dialog.
        boolean isConfirmUserAgreement = SpUtils.getInstance().getBoolean(ServiceAgreementDialog.IS_CONFIRM_USER_AGREEMENT, false);
        if (!isConfirmUserAgreement) {
            // onConfirm leads into startMainActivity. onCancel only finishes, so MainActivity is
            // never opened on that path.
            ServiceAgreementDialog.showServiceAgreementDialog(this, findViewById(R.id.vvvvv), new ServiceAgreementDialog.onDialogClickListener() {
                @Override
                public void onConfirm() {
                    startMainActivity();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        } else {
            startMainActivity();
        }

    }

    private void startMainActivity() {
        // Fire-and-forget: jump is scheduled at once and does not depend on the request's result.
        getAliOssParam();
        jump(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Here it is only called with true. The false branch does the same three steps with no wait.
     */
    private void jump(boolean needDelay) {
        if (needDelay) {
            // The Handler is created on the thread running onCreate, so the delayed start of
            // MainActivity runs on that thread's looper 1500 ms later.
            new Handler().postDelayed(() -> {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                overridePendingTransition(android.R.anim
                        .fade_in, android.R.anim.fade_out);
                // Finishing removes the splash from the back stack, so Back in MainActivity does
                // not return here.
                finish();
            }, 1500);
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            overridePendingTransition(android.R.anim
                    .fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    private void getAliOssParam() {
        // Each of the four callbacks is empty, so success, failure and error all go unhandled in
        // this screen.
        HttpUtils.getInstance().getAliOss(new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
