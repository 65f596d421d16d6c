/*
 * Shows the user's past feedback as a plain list of texts and posts new feedback. initData posts
 * the common user parameters to the list endpoint, and each returned map's content value becomes a
 * row. send posts the trimmed text. When the answer's code is "0", it clears the input and calls
 * initData again so the new entry appears. Both requests use Answer, which turns a failed or
 * erroring request into a toast.
 */
package com.fensazo.qsy.suggest;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.http.HttpsUtils;
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Feedback: lists what this user sent to the backend and sends a new one.
 */
public class SuggestListActivity extends BaseActivity {
    /**
     * Both endpoints are built on HttpsUtils.URL_DOMAIN, followed by the name of the backend
     * action.
     */
    private static final String URL_FEEDBACK_LIST = HttpsUtils.URL_DOMAIN + "sys.feedback_list";
    private static final String URL_FEEDBACK_ADD = HttpsUtils.URL_DOMAIN + "sys.feedback_add";
    private EditText et_content;
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_suggest_list;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        et_content = findViewById(R.id.et_content);
        // The adapter starts empty and initData fills it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.lv_suggest)).setAdapter(adapter);
        TextView send = findViewById(R.id.tv_done);
        send.setText("提交");
        send.setOnClickListener(v -> send());
    }

    @Override
    protected void initData() {
        HttpUtils.getInstance().post(URL_FEEDBACK_LIST, MapUtils.getCommonUserMap(), new Answer<DataResultBean<List<Map<String, String>>>>() {
            @Override
            public void onSuccess(Response response, DataResultBean<List<Map<String, String>>> result) {
                // Rows are replaced only when the answer succeeds and carries data. Otherwise the
                // list keeps what it already showed.
                if (result != null && result.getIssucc() && result.getData() != null) {
                    // Clearing first keeps a reload from adding the old rows twice.
                    adapter.clear();
                    for (Map<String, String> item : result.getData()) {
                        adapter.add(item.get("content"));
                    }
                }
            }
        });
    }

    private void send() {
        String content = et_content.getText().toString().trim();
        // The text is trimmed first, so whitespace alone counts as empty. A toast then asks for
        // content and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("请输入反馈内容");
            return;
        }
        Map<String, String> map = MapUtils.getCommonUserMap();
        // The feedback text travels as the content parameter next to the common user parameters.
        map.put("content", content);
        HttpUtils.getInstance().post(URL_FEEDBACK_ADD, map, new Answer<ResultBean>() {
            @Override
            public void onSuccess(Response response, ResultBean result) {
                // Only the code "0" counts as success, and any other answer shows the backend's
                // message. A null result shows nothing.
                if (result != null && "0".equals(result.getCode())) {
                    ToastUtils.showShortToast("提交成功");
                    et_content.setText("");
                    // Reloads the list so the entry just sent appears in it.
                    initData();
                } else if (result != null) {
                    ToastUtils.showShortToast(result.getMsg());
                }
            }
        });
    }

    /** A request's callback that tells the user when the backend can't be reached. */
    private abstract static class Answer<T> extends BaseCallback<T> {
        @Override
        public void onRequestBefore() {
        }

        @Override
        public void onFailure(Request request, Exception e) {
            // Failure and error both show the same toast, and nothing else on screen changes.
            ToastUtils.showShortToast("网络连接失败");
        }

        @Override
        public void onError(Response response, int code, Exception e) {
            ToastUtils.showShortToast("网络连接失败");
        }
    }
}
