/*
 * Runs the settings screen. Its rows open the help, membership, feedback, login, logout, update
 * and agreement screens, and a share row sends the cached share URL to a text share. initView
 * finds the views and attaches one click listener to them, and initData writes into those views,
 * so initData must run after initView. onResume fills the login row from the "user_name" flag and
 * the "phone_number" value in SpUtils, and the logout row checks the same flag before it opens
 * LogoutActivity.
 */
package activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.suggest.SuggestListActivity;
import com.fensazo.qsy.util.UtilsNew;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView daoqi;
    private TextView banbenhao;
    private TextView kefu;
    private TextView dengluxinxi;
    /**
     * Set to "" only when cached update data exists; otherwise it stays null, and the check in
     * initData then takes the else branch.
     */
    private String time;
    private LinearLayout denglu;
    private LinearLayout oneClickSharing;
    private LinearLayout zhuxiao;

    @Override
    protected void initView() {
        dengluxinxi = findViewById(R.id.dengluxinxi);
        oneClickSharing = findViewById(R.id.one_click_sharing);
        oneClickSharing.setOnClickListener(this);
        findViewById(R.id.huiyuan).setOnClickListener(this);
        findViewById(R.id.zhuxiao).setOnClickListener(this);
        findViewById(R.id.guanyu).setOnClickListener(this);
        findViewById(R.id.bangzhu).setOnClickListener(this);
        findViewById(R.id.gengxin).setOnClickListener(this);
        findViewById(R.id.tv_policy).setOnClickListener(this);

        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.tv_useragreement).setOnClickListener(this);
        denglu = findViewById(R.id.denglu);
        denglu.setOnClickListener(this);
        // The close button has its own listener and skips the shared onClick switch.
        findViewById(R.id.dis).setOnClickListener(view -> {
            finish();
        });
        daoqi = findViewById(R.id.daoqi);
        banbenhao = findViewById(R.id.banbenhao);
        kefu = findViewById(R.id.kefu);
        // The share row starts hidden and shows when the backend switch is on and gives a share
        // URL. When it is clicked, it reads the share URL from the cached update data.
        oneClickSharing.setVisibility(View.GONE);
        if (UtilsNew.isOpenBySwt("S1960928")) {
            // When getUpdate returns null, the getShare_url call throws a NullPointerException
            // that is caught here, so the share row stays hidden.
            try {
                String share_url = DataSaveUtils.getInstance().getUpdate().getShare_url();
                if (!TextUtils.isEmpty(share_url)) {
                    oneClickSharing.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    protected void initData() {
        UpdateBean update = DataSaveUtils.getInstance().getUpdate();
        if (update != null) {
            time = "";
            Log.e("zz_gds", update.toString());
        }
        // The version label is fixed text and is not read from the installed package.
        banbenhao.setText("当前版本 " + "1.1.0");
        // Both branches leave the expiry label empty, whatever time holds.
        if ("".equals(time)) {
            daoqi.setText("");
        } else {
            daoqi.setText("");
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        // onResume runs each time the screen comes back into view, so the label picks up a login
        // or logout done in CodeLoginActivity or LogoutActivity.
        super.onResume();
        // The "user_name" boolean acts as the logged-in flag. The account stored under
        // "phone_number" is shown when present, otherwise generic logged-in text.
        boolean loggedIn = SpUtils.getInstance().getBoolean("user_name");

        if (loggedIn) {
            String name = SpUtils.getInstance().getString("phone_number");
            if (TextUtils.isEmpty(name)) {
                dengluxinxi.setText("已登录");
            } else {
                dengluxinxi.setText(name);
            }
        } else {
            dengluxinxi.setText("登录");
        }
    }

    @Override
    public void onClick(View view) {
        // Each case that opens a screen builds its own Intent; the zhuxiao case without a login
        // and the share case leave it null.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.feedback:
                intent = new Intent(this, SuggestListActivity.class);
                startActivity(intent);
                break;
            case R.id.huiyuan:
                intent = new Intent(this, VipActivity.class);
                startActivity(intent);
                break;
            case R.id.bangzhu:
                intent = new Intent(this, HelpActivity.class);
                intent.putExtra("title", "使用帮助");
                // The help page is loaded from the app's bundled assets through a file URL.
                intent.putExtra("url", "file:///android_asset/help/02.html");
                startActivity(intent);
                break;
            // AboutActivity gets the same title and XY_USER url extras as the tv_policy case,
            // which opens BrowserActivity instead.
            case R.id.guanyu:
                intent = new Intent(this, AboutActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", MainActivity.XY_USER);
                startActivity(intent);
                break;
            case R.id.tv_policy:
                intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("url", MainActivity.XY_USER);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.gengxin:
                intent = new Intent(this, checkNewsActivity.class);
                startActivity(intent);
                break;
            case R.id.denglu:
                intent = new Intent(this, CodeLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.zhuxiao:
                // Reads the same flag as onResume with an explicit default of false, so a missing
                // key counts as logged out.
                boolean loggedIn = SpUtils.getInstance().getBoolean("user_name", false);
                if (loggedIn) {
                    intent = new Intent(this, LogoutActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "用户未登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.one_click_sharing:
                // The update is read again at click time. The row is only visible when initView
                // found a non-empty share URL in it.
                GTShareUtils.shareText(this, "", DataSaveUtils.getInstance().getUpdate().getShare_url());
                break;
            case R.id.tv_useragreement:
                intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("url", MainActivity.XY_POLICY);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
        }
    }
}
