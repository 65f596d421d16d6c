/*
 * Builds the log-off screen on BaseActivity's layout and init hooks, with all of its work in
 * initView. The screen shows the account stored under "phone_number" and sends the log-off tap
 * through ShowTipDialog. Only that dialog's OK callback changes anything: it writes false under
 * "user_name", shows a toast and closes the screen.
 */
package activity;

import android.view.View;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.interfaces.OnDialogClickListener;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;

/**
 * Account log-off: shows the logged-in account and, once the user confirms, clears the login
 * flag "user_name" that CodeLoginActivity sets.
 */
public class LogoutActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_logout;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("注销账号");
        // This screen has no use for the title bar's done button, so it is hidden.
        findViewById(R.id.tv_done).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_account)).setText(SpUtils.getInstance().getString("phone_number"));
        findViewById(R.id.tv_logout).setOnClickListener(v -> ShowTipDialog("注销账号", "注销后需要重新登录，确定注销吗？", "注销",
                new OnDialogClickListener() {
                    // Cancelling leaves the stored flag alone and keeps the screen open.
                    @Override
                    public void OnDialogExit() {
                    }

                    @Override
                    public void OnDialogOK() {
                        // The flag is overwritten with false rather than removed. finish runs
                        // after the toast, so the user sees the confirmation as the screen closes.
                        SpUtils.getInstance().putBoolean("user_name", false);
                        ToastUtils.showShortToast("注销成功");
                        finish();
                    }
                }));
    }

    @Override
    protected void initData() {
    }
}
