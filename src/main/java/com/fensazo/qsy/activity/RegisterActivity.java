/*
 * Registers an account. A tap on tvRegister validates the three text fields, posts the account and
 * password, and on a success code hands the account back to the launching activity before closing.
 * Validation stops at the first problem with a toast, and nothing is sent unless every check
 * passes. Network failures, error responses and other codes end in a toast and leave the screen
 * open.
 */
package com.fensazo.qsy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.util.HttpUtilsNew;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity {

    private EditText etAccount;
    private EditText etPassword;
    private EditText etPasswordAgain;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        etPasswordAgain = findViewById(R.id.etPasswordAgain);
        findViewById(R.id.backIcon).setOnClickListener(v ->
                finish());

        findViewById(R.id.tvRegister).setOnClickListener(v -> {
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            String passwordAgain = etPasswordAgain.getText().toString();
            // Checks run in field order: with both account and password empty, only the account
            // toast shows.
            if (Utils.isEmpty(account)) {
                ToastUtils.showShortToast("请输入邮箱号");
                return;
            }
            if (Utils.isEmpty(password)) {
                ToastUtils.showShortToast("请输入密码");
                return;
            }
            if (Utils.isEmpty(passwordAgain)) {
                ToastUtils.showShortToast("请输入确认密码");
                return;
            }
            // Exact, case-sensitive comparison; a request is built only after the two match.
            if (!password.equals(passwordAgain)) {
                ToastUtils.showShortToast("两次密码输入不一致");
                return;
            }
            // Only two values are posted, the account under username and the first password field;
            // the confirmation field is checked here and not sent.
            Map<String, String> params = new HashMap<>();
            params.put("username", account);
            params.put("password", password);
            HttpUtilsNew.getInstance().post("https://api.example/client/user/register.do", params, new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    ToastUtils.showShortToast("注册失败，请重试");
                }

                @Override
                public void onSuccess(Response response, ResultBean result) {
                    // Success means exactly the string code "0". Any other code shows the server's
                    // message, and a null result shows nothing and leaves the screen as it is.
                    if (result != null && "0".equals(result.getCode())) {
                        ToastUtils.showShortToast("注册成功");
                        Intent intent = new Intent();
                        intent.putExtra("account", account);
                        // Result code 1 with the account extra reaches the caller's
                        // onActivityResult when this screen was started for a result.
                        setResult(1, intent);
                        finish();
                    } else if (result != null) {
                        ToastUtils.showShortToast(result.getMsg());
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    ToastUtils.showShortToast("注册失败，请重试");
                }
            }, "");
        });
    }

    @Override
    protected void initData() {

    }
}
