/*
 * Abstract activity base: onCreate sets the subclass layout, binds ButterKnife views, and runs
 * initView then initData. After that it colours the status bar and creates the video, save, temp
 * and music folders. It also offers shared dialogs: a two-button tip dialog, a progress dialog
 * that is built once and kept, and result dialogs that finish a given activity and may open a
 * preview screen. mHandler turns SDK_PAY_FLAG messages holding a result map into toasts and
 * PaySuccess or PayFail calls. A "9000" status refreshes the VIP record through updataVip, which
 * stores it in the static vip field and as JSON in SpUtils.
 */
package com.fensazo.qsy.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.PayResult;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.qsy.R;
import com.fensazo.qsy.activity.EffectPreviewActivity;
import com.fensazo.qsy.activity.PhotoPreviewActivity;
import com.fensazo.qsy.constant.Constants;
import com.fensazo.qsy.constant.Key;
import com.fensazo.qsy.dialog.CenterDialog;
import com.fensazo.qsy.dialog.CustomProgressDialog;
import com.fensazo.qsy.dialog.VipDialog;
import com.fensazo.qsy.interfaces.OnDialogClickListener;
import com.fensazo.qsy.util.UtilsNew;

import java.io.File;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseActivity extends AppCompatActivity {
    protected final String TAG = this.getClass().getSimpleName();//所有子类的Log的Tag建议与类名一致方便定位
    protected abstract int getLayoutID();//获得实现的布局文件id
    protected abstract void initView();//初始化组件
    protected abstract void initData();//初始化数据

    /**
     * Static, so every activity shares it; updataVip replaces it after a successful server reply,
     * and it may be null.
     */
    public static Vip vip;
    /**
     * Holds the dialog most recently built by showVipDialog; mHandler dismisses it after a "9000"
     * payment result.
     */
    private VipDialog vipDialog;
    public Context mContext;
    public Activity mActivity;
    /**
     * Built by showProgress(true) and set back to null by showProgress(false), but only if it is
     * showing at that moment.
     */
    private CustomProgressDialog mCustomProgressDialog;
    public String BUCKET_ALL;
    public String BUCKET_LOCAL;
    /**
     * Message.what value that mHandler treats as a payment result carrying a Map in msg.obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are set before setContentView, so subclasses can use them inside initView
        // and initData.
        mContext = this;
        mActivity = this;
        setContentView(getLayoutID());//加载布局
        //在所有子类可以不用初始化该组件
        ButterKnife.bind(this);
        // initView and initData run before the folders below are created, so they cannot rely on
        // those folders existing.
        BUCKET_ALL = getString(R.string.bucket_all);
        initView();//初始化组件
        initData();//加载数据
        // Runs after initView and initData, so this colour is applied after any status-bar change
        // the subclass makes there.
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.title));
        // mkdirs also creates missing parent folders; folders that already exist are left
        // untouched.
        File videoFile = new File(Key.SAVE_PATH_VIDEO);
        if (!videoFile.exists()) {
            videoFile.mkdirs();
        }
        File file = new File(Key.SAVE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File tempFile = new File(Key.TEMP_SAVE_PATH);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        File musicFile = new File(Key.MUSIC_STORAGE_DIR);
        if (!musicFile.exists()) {
            musicFile.mkdirs();
        }
    }
    public void ShowTipDialog(String tipTitle, String tipMessage, OnDialogClickListener onDialogClickListener) {
        ShowTipDialog(tipTitle, tipMessage, "确定", onDialogClickListener);
    }
    /**
     * The dialog registers two clickable ids, dialog_bt_dis and dialog_bt_ok; OkTxt replaces the
     * label of the OK button.
     */
    public void ShowTipDialog(String tipTitle, String tipMessage, String OkTxt, OnDialogClickListener onDialogClickListener) {
        CenterDialog centerDialog = new CenterDialog(mContext, R.layout.dialog_bullet_box, new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok});
        centerDialog.setOnCenterClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog centerDialog, View view) {
                // OK calls OnDialogOK before dismissing, while cancel dismisses first and then
                // calls OnDialogExit; the listener is dereferenced, so it must not be null.
                if (view.getId() == R.id.dialog_bt_ok) {
                    onDialogClickListener.OnDialogOK();
                    centerDialog.dismiss();
                }
                if (view.getId() == R.id.dialog_bt_dis) {
                    centerDialog.dismiss();
                    onDialogClickListener.OnDialogExit();
                }
            }
        });
        centerDialog.show();
        centerDialog.setText(R.id.dialog_tv_title, tipTitle);
        centerDialog.setText(R.id.dialog_tv_text, tipMessage);
        centerDialog.setText(R.id.dialog_bt_ok, OkTxt);
    }
    /**
     * show=true only constructs the dialog, once, and only if mActivity is set; a later title is
     * ignored while an instance exists. show=false dismisses and clears it only if isDialogShow is
     * true; otherwise the old instance is kept for reuse.
     */
    public void showProgress(boolean show, String title) {
        if (show) {
            if (mCustomProgressDialog == null && null != mActivity) {
                mCustomProgressDialog = new CustomProgressDialog(mActivity, title);
            }
        } else {
            if (mCustomProgressDialog != null && mCustomProgressDialog.isDialogShow()) {
                mCustomProgressDialog.dismiss();
                mCustomProgressDialog = null;
            }
        }
    }
    public void showDialog(String path) {
        // tv_title, tv_home and tv_file are registered as clickable, but a click on tv_title has
        // no effect.
        CenterDialog alertDialog = new CenterDialog(mActivity, R.layout.dialog_see_file, new int[]{R.id.tv_title, R.id.tv_home, R.id.tv_file}, false);
        alertDialog.setOnCenterClickListener((centerDialog, view) -> {
            // Both tv_home and tv_file finish mActivity; tv_file also dismisses the dialog first.
            if (view.getId() == R.id.tv_home) {
                mActivity.finish();
            } else if (view.getId() == R.id.tv_file) {
                alertDialog.dismiss();
                mActivity.finish();
            }
        });
        alertDialog.show();

        // Set after show(), this label replaces whatever text the layout gives tv_file.
        alertDialog.setText(R.id.tv_file, "查看视频");
    }
    /**
     * The saved video's path goes to EffectPreviewActivity as "videoPath". The dialog cannot be
     * cancelled; only submit leaves the activity open.
     */
    public void failShowDialog(Activity activity, String videoPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.filedialog);
        View apView = LayoutInflater.from(this).inflate(R.layout.dialog_file_show, null);
        builder.setView(apView);
        builder.setCancelable(false);
        // builder.show() creates and displays the dialog at once; the returned instance is kept so
        // the button handlers can dismiss it.
        final AlertDialog dialog = builder.show();
        TextView shuoming = apView.findViewById(R.id.shuoming);
        shuoming.setText(R.string.hint_video);
        // activity is finished first; the preview is then launched through this activity's
        // startActivity, using an intent built from activity.
        apView.findViewById(R.id.xgyl).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finish();
            Intent intent = new Intent(activity, EffectPreviewActivity.class);
            intent.putExtra("videoPath", videoPath);
            startActivity(intent);
        });
        apView.findViewById(R.id.fhsy).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finish();
        });
        // Submit only closes the dialog, leaving both this activity and activity open.
        apView.findViewById(R.id.submit).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }
    /**
     * Uses the same layout and buttons as failShowDialog but keeps the layout's own shuoming text.
     * xgyl opens PhotoPreviewActivity with the path under "photoPath", fhsy finishes activity, and
     * submit only dismisses.
     */
    public void PhotoFileDialog(Activity activity, String savePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.filedialog);
        View apView = LayoutInflater.from(this).inflate(R.layout.dialog_file_show, null);
        builder.setView(apView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();
        apView.findViewById(R.id.xgyl).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finish();
            Intent intent = new Intent(activity, PhotoPreviewActivity.class);
            intent.putExtra("photoPath", savePath);
            startActivity(intent);
        });
        apView.findViewById(R.id.fhsy).setOnClickListener(v -> {
            dialog.dismiss();
            activity.finish();
        });
        apView.findViewById(R.id.submit).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }
    public static void Vip(){

    }
    /**
     * Returns false here, and checkVipNeed shows the VIP dialog only when this returns true;
     * subclasses can override it.
     */
    public boolean IsVipOutOffTime() {
        return false;
    }
    /**
     * The dialog is built not cancelable by touching outside it; bt_pay passes the chosen payType
     * to pay, and iv_vipdialog_dis finishes this activity.
     */
    protected void checkVipNeed() {
        if (IsVipOutOffTime()) {
            showVipDialog(false, new VipDialog.OnCenterItemClickListener() {
                @Override
                public void OnCenterItemClick(VipDialog dialog, View view, int payType) {
                    switch (view.getId()) {
                        case R.id.bt_pay:
                            pay(payType);
                            break;
                        case R.id.iv_vipdialog_dis:
                            finish();
                            break;
                    }
                }
            });
        }
    }
    protected void pay(int payType) {
        // If switch "S1960001" is on and the stored "user_name" flag is false, a login toast is
        // shown and the method returns; the base version does nothing more.
        if (UtilsNew.isOpenBySwt("S1960001")) {
            if (!SpUtils.getInstance().getBoolean("user_name")) {
                Toast.makeText(this, "您还未登录，请先登录。", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
    protected void wxPay(int payType) {
    }

    /**
     * A new dialog is made on every call and replaces the field, so mHandler can dismiss only the
     * latest one.
     */
    protected void showVipDialog(boolean isCanceledOnTouchOutside, VipDialog.OnCenterItemClickListener onCenterItemClickListener) {
        vipDialog = new VipDialog(mContext, isCanceledOnTouchOutside, onCenterItemClickListener);
        vipDialog.show();
    }
    protected void updataVip() {
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override
            public void onSuccess(Response response, UpdateBean updateBean) {
                // Runs only when the reply exists and reports success; the error, failure and
                // before-request callbacks below do nothing.
                if (updateBean != null && updateBean.getIssucc()) {
                    vip = updateBean.getVip();
                    if (vip != null) {
                        // The fetched record is marked not expired before it is stored.
                        vip.setIsout(false);
                    }
                    Gson gson = new Gson();
                    // When vip is null, Gson writes the string "null", so that value overwrites
                    // the stored record.
                    SpUtils.getInstance().putString(Constants.APP_VIP, gson.toJson(vip));
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onRequestBefore() {

            }
        });
    }
    /**
     * mHandler checks it for null before each PaySuccess or PayFail call.
     */
    private PaysuccessListener PayListener;
    public interface PaysuccessListener {
        void PaySuccess();

        void PayFail(String resultStatus);
    }

    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread building the
     * activity, normally the main thread; the leak lint warning is suppressed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj must be a Map<String, String>; the unchecked cast fails with
                    // ClassCastException for any other type when the map is read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    switch (resultStatus) {
                        // Example: "9000" refreshes VIP, closes vipDialog and calls PaySuccess,
                        // while "6001" shows the cancel toast and calls PayFail("6001"). A null
                        // status makes the String switch throw NullPointerException.
                        case "9000":
                            updataVip();
                            if (vipDialog != null) {
                                vipDialog.dismiss();
                            }
                            if (PayListener != null) {
                                PayListener.PaySuccess();
                            }
                            break;
                        case "6001":
                            ToastUtils.showShortToast("已取消支付");
                            if (PayListener != null) {
                                PayListener.PayFail(payResult.getResultStatus());
                            }
                            break;
                        case "6002":
                            ToastUtils.showShortToast("网络连接出错");
                            if (PayListener != null) {
                                PayListener.PayFail(payResult.getResultStatus());
                            }
                            break;
                        case "4000":
                            ToastUtils.showShortToast("订单支付失败");
                            if (PayListener != null) {
                                PayListener.PayFail(payResult.getResultStatus());
                            }
                            break;
                        // "6004" and "8000" show the same processing toast and are still reported
                        // through PayFail.
                        case "6004": {
                            ToastUtils.showShortToast("正在处理中");
                            if (PayListener != null) {
                                PayListener.PayFail(payResult.getResultStatus());
                            }
                            break;
                        }
                        case "8000": {
                            ToastUtils.showShortToast("正在处理中");
                            if (PayListener != null) {
                                PayListener.PayFail(payResult.getResultStatus());
                            }
                            break;
                        }
                        case "5000": {
                            ToastUtils.showShortToast("重复请求");
                            if (PayListener != null) {
                                PayListener.PayFail(payResult.getResultStatus());
                            }
                            break;
                        }
                        // Any status not listed above shows the generic failure toast and is
                        // passed unchanged to PayFail.
                        default: {
                            ToastUtils.showShortToast("支付失败");
                            if (PayListener != null) {
                                PayListener.PayFail(payResult.getResultStatus());
                            }
                            break;
                        }
                    }
                    break;
            }
        }
    };

    //保存图片到系统相册
    public static void xitongtuku(Context context, String filePath) {

        // Any exception is caught and dropped without a report.
        try {
            // On API 19 and above the file is scanned, and a scan broadcast is sent when scanning
            // completes; on older versions ACTION_MEDIA_MOUNTED is broadcast for the parent folder
            // instead.
            File photo = new File(filePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//高于版本4.4的是这个方法（含4.4）
                MediaScannerConnection.scanFile(context, new String[]{photo.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // 通知图库更新
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);// 广播到多媒体加载完其他信息再提醒
                        // The scanner passes a null uri when the scan fails, and that null is sent
                        // on as the intent data.
                        scanIntent.setData(uri);
                        context.sendBroadcast(scanIntent);
                    }
                });
            } else {//低于版本4.4的是这个方法
                // getParent returns null for a path with no parent; new File(null) then throws
                // NullPointerException, which the catch below swallows.
                String parentPath = photo.getParent();
                File parentDir = new File(parentPath);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(parentDir.getAbsoluteFile())));
            }
        } catch (Exception e) {
        }
    }
}
