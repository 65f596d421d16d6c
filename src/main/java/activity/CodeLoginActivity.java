/*
 * Runs an email-and-password login screen whose logged-in state lives in SpUtils. A boolean under
 * "user_name" marks that someone is logged in, and a string under "phone_number" holds the account
 * name entered. Each time the screen resumes, it reads the flag and shows either the login form or
 * the stored name with a logout button. A successful login writes both values and closes the
 * screen. Logout clears only the flag and restores the form in place. The register link opens
 * RegisterActivity for a result, and the account it returns is put into the account field.
 */
package activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.fensazo.qsy.R;
import com.fensazo.qsy.activity.RegisterActivity;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.util.HttpUtilsNew;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class CodeLoginActivity extends BaseActivity {
    /**
     * Lets onActivityResult tell the registration result apart from any other result.
     */
    private static final int REQUEST_REGISTER = 1;

    /**
     * These views are looked up by id in initView, so they are null until it runs.
     */
    EditText mAccountEdit;
    EditText mPasswordEdit;
    TextView tv_login_register;

    TextView mAccountLabel;
    LinearLayout mPasswordRow;
    private PressedTextView tuichu;
    private PressedTextView tv_login;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_code_login;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mAccountEdit = findViewById(R.id.et_tel);
        mPasswordEdit = findViewById(R.id.et_code);
        tv_login_register= findViewById(R.id.tv_login_register);
        mAccountLabel= findViewById(R.id.dongtaima);
        mPasswordRow= findViewById(R.id.ll_yzm);
        // The back icon, login and logout buttons all go to onClick, which chooses the action by
        // view id.
        findViewById(R.id.backIcon).setOnClickListener(this::onClick);
        tv_login= findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this::onClick);
        tuichu= findViewById(R.id.tuichu);
        tuichu.setOnClickListener(this::onClick);
        Log.e("登录状态",Utils.getUserId()+"");
        tv_login_register.setOnClickListener(v -> {
            startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
        });
    }

    /** A registered account comes back under "account" with result code 1 and fills the form. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER && resultCode == 1 && data != null) {
            mAccountEdit.setText(data.getStringExtra("account"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when this screen comes back from RegisterActivity, so the views
        // always match the stored flag.
        if (SpUtils.getInstance().getBoolean("user_name")) {
            mAccountEdit.setVisibility(View.GONE);
            tv_login_register.setVisibility(View.GONE);
            mPasswordRow.setVisibility(View.GONE);
            tv_login.setVisibility(View.GONE);
            String name = SpUtils.getInstance().getString("phone_number");
            // If no name is stored, the screen shows a generic logged-in label instead of an empty
            // one.
            if (TextUtils.isEmpty(name)){
                mAccountLabel.setText("已登录");
            }else {
                mAccountLabel.setText(name);

            }
            tuichu.setVisibility(View.VISIBLE);
        } else {
            mAccountEdit.setVisibility(View.VISIBLE);
            tv_login_register.setVisibility(View.VISIBLE);

            mPasswordRow.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.VISIBLE);
            mAccountLabel.setText("邮箱账号登录");
            tuichu.setVisibility(View.GONE);
        }

    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIcon:
                finish();
                break;
            case R.id.tv_login:
                login();
                break;
            // Logout leaves "phone_number" stored, and onResume ignores it while the flag is false
            // until the next login overwrites it.
            case R.id.tuichu:
                mAccountLabel.setText("邮箱账号登录");
                mAccountEdit.setVisibility(View.VISIBLE);
                mPasswordRow.setVisibility(View.VISIBLE);
                tv_login.setVisibility(View.VISIBLE);
                tv_login_register.setVisibility(View.VISIBLE);
                tuichu.setVisibility(View.GONE);
                SpUtils.getInstance().putBoolean("user_name", false);
                ToastUtils.showLongToast("退出登录成功");

                break;
        }
    }
    /**
     * Both fields must be non-empty, and the first empty one gets a toast and stops the request.
     * For example, a blank email shows "请输入邮箱号" and sends nothing. Otherwise the two values go out
     * as the form keys "username" and "password".
     */
    private void login() {
        final String name = mAccountEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("请输入邮箱号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast("请输入密码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", name);
        map.put("password", password);

        HttpUtilsNew.getInstance().post("https://api.example/client/user/login.do", map, new BaseCallback<ResultBean>() {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A null bean does nothing. Only code "0" counts as success. Any other code shows
                // the server's msg only when it has text, so an empty msg gives no feedback.
                if (resultBean != null) {
                    if ("0".equals(resultBean.getCode())) {
                        SpUtils.getInstance().putBoolean("user_name", true);
                        // The final name captured before the request is stored, so onResume can
                        // show it as the logged-in account next time.
                        SpUtils.getInstance().putString("phone_number", name);
                        ToastUtils.showLongToast("登录成功");
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(resultBean.getMsg())) {
                            ToastUtils.showLongToast(resultBean.getMsg());
                        }
                    }
                }
            }

            // Failures and error responses leave the form as it is and say so.
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showLongToast("登录失败，请重试");
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showLongToast("登录失败，请重试");
            }

            @Override
            public void onRequestBefore() {

            }
        }, "");
    }

}
