/*
 * Static helpers with no shared state: window flags for full-screen or a translucent status bar, a
 * null-or-empty string test, unit conversion, an exit-confirmation dialog, image URLs built from a
 * bucket, an object name and the endpoint from Utils.getAliOssParam(), and reading or drawing QR
 * codes with ZXing. Each URL builder returns null when getAliOssParam() yields null. The QR
 * helpers return null instead of throwing when decoding or encoding fails.
 */
package com.fensazo.qsy.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

import com.fensazo.qsy.base.BaseActivity;
import com.fensazo.qsy.interfaces.OnDialogClickListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.Collections;

public class CommonUtils {

    /**
     * Hides the status bar for the activity's window.
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static boolean isEmpty(String text) {
        // Only null and zero length count as empty, so a string of spaces is not empty.
        return text == null || text.length() == 0;
    }

    /**
     * Lets the activity's content run under a transparent status bar.
     */
    public static void setImmersionStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Builds the query that asks OSS for a resized image. For example, w=200 and h=200 give
     * "?x-oss-process=image/resize,m_lfit,w_200,h_200", which the URL builders append straight
     * after the object name.
     */
    public static String getImgProcess(int w,int h){
        return "?x-oss-process=image/resize,m_lfit,w_"+w+",h_"+h;
    }

    //获取头像大小约束后的路径
    public static String getHeadUrl(String bucketName,String objectName) {
        String url = null;
        AliOssBean aliOssParam = Utils.getAliOssParam();
        if (aliOssParam != null) {
            url = "http://" + bucketName + "." + aliOssParam.getEndpoint() + "/" + objectName + CommonUtils.getImgProcess(200,200);
        }
        return url;
    }
    /**
     * Same as getHeadUrl, but the caller picks the resize bounds.
     */
    public static String getImgUrl(String bucketName,String objectName,int w,int h) {
        String url = null;
        AliOssBean aliOssParam = Utils.getAliOssParam();
        if (aliOssParam != null) {
            url = "http://" + bucketName + "." + aliOssParam.getEndpoint() + "/" + objectName + CommonUtils.getImgProcess(w,h);
        }
        return url;
    }
    /**
     * The plain object URL, with no resize query.
     */
    public static String getImgUrl(String bucketName,String objectName) {
        String url = null;
        AliOssBean aliOssParam = Utils.getAliOssParam();
        if (aliOssParam != null) {
            url = "http://" + bucketName + "." + aliOssParam.getEndpoint() + "/" + objectName ;
        }
        return url;
    }

    /**
     * Asks whether to leave the edit; OK closes the activity.
     */
    public static void showExitDialog(BaseActivity activity) {
        activity.ShowTipDialog("提示", "确定退出编辑吗？编辑的内容将不会保存", new OnDialogClickListener() {
            // Cancel does nothing, so the user stays in the editor and keeps the unsaved content.
            @Override
            public void OnDialogExit() {
            }

            @Override
            public void OnDialogOK() {
                activity.finish();
            }
        });
    }

    public static int dip2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /** A size in pixels as scaled pixels (what TextView.setTextSize takes). */
    public static float px2sp(Context context, int px) {
        // For example, 30 px on a screen whose scaledDensity is 3.0 gives 10.0.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** The text of the QR code in the picture file; null when the file holds none. */
    public static String recoQRCode(String path) {
        // decodeFile returns null for a missing or undecodable file, which maps to a null result
        // before any pixels are read.
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) {
            return null;
        }
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        // The stride equals the width, so pixels is row-major: the pixel at (x, y) sits at y *
        // width + x.
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
        try {
            // HybridBinarizer turns the luminance into black and white. Any ReaderException, such
            // as no code found or a bad checksum, becomes null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * A QR code of the content, width x height, in the foreground colour on the background colour;
     * null when it cannot be made.
     */
    public static Bitmap generateBitmap(String content, int width, int height, int background, int foreground) {
        try {
            // The UTF-8 character-set hint lets content outside ASCII be encoded.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major fill. For example, with width 100, the module at x=3, y=2 goes to
                    // index 203.
                    pixels[y * width + x] = matrix.get(x, y) ? foreground : background;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
