package com.fensazo.qsy.util;

import android.app.Activity;
import android.view.WindowManager;

import com.fensazo.qsy.R;
import com.fensazo.qsy.dialog.CenterDialog;
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

public class CommonUtils {

    /**
     * Hides the status bar for the activity's window.
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Lets the activity's content run under a transparent status bar.
     */
    public static void setImmersionStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * m_lfit scales the image to fit inside w×h and keeps the aspect ratio. For example, 200,200
     * gives "?x-oss-process=image/resize,m_lfit,w_200,h_200".
     */
    public static String getImgProcess(int w,int h){
        return "?x-oss-process=image/resize,m_lfit,w_"+w+",h_"+h;
    }

    //获取头像大小约束后的路径
    public static String getHeadUrl(String bucketName,String objectName) {
        // Returns null when no OSS parameters are available, so callers must handle null.
        String url = null;
        AliOssBean aliOssParam = Utils.getAliOssParam();
        if (aliOssParam != null) {
            url = "http://" + bucketName + "." + aliOssParam.getEndpoint() + "/" + objectName + CommonUtils.getImgProcess(200,200);
        }
        return url;
    }
    public static String getImgUrl(String bucketName,String objectName,int w,int h) {
        String url = null;
        AliOssBean aliOssParam = Utils.getAliOssParam();
        if (aliOssParam != null) {
            url = "http://" + bucketName + "." + aliOssParam.getEndpoint() + "/" + objectName + CommonUtils.getImgProcess(w,h);
        }
        return url;
    }
    public static String getImgUrl(String bucketName,String objectName) {
        String url = null;
        AliOssBean aliOssParam = Utils.getAliOssParam();
        if (aliOssParam != null) {
            // There is no resize suffix here, so the URL points to the original object.
            url = "http://" + bucketName + "." + aliOssParam.getEndpoint() + "/" + objectName ;
        }
        return url;
    }


    public static void showExitDialog(Activity activity) {
        CenterDialog dialog = new CenterDialog(activity, R.layout.dialog_bullet_box, new int[]{R.id.dialog_bt_dis, R.id.dialog_bt_ok});
        dialog.setOnCenterClickListener((d, view) -> {
            d.dismiss();
            if (view.getId() == R.id.dialog_bt_ok) {
                activity.finish();
            }
        });
        dialog.show();
        dialog.setText(R.id.dialog_tv_title, "提示");
        dialog.setText(R.id.dialog_tv_text, "确定退出编辑吗？编辑的内容将不会保存");
    }
}
