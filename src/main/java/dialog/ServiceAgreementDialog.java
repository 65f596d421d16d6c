/*
 * Shows a one-time consent dialog that links to the privacy policy and the user agreement, and
 * remembers the answer as a boolean in SpUtils. Until the user agrees, every call shows the dialog
 * and keeps the caller's backdrop view visible. After agreeing, a call only hides the backdrop.
 * The two buttons persist the answer, dismiss the dialog, clear the shared static reference and
 * then call the listener, so callers can react to the choice. The dialog cannot be cancelled, so
 * leaving it requires one of the two buttons.
 */
package dialog;

import activity.BrowserActivity;
import activity.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.qsy.R;

public class ServiceAgreementDialog {

    /**
     * Preference key that is true only after the agree button. The disagree button writes false.
     */
    public static final String IS_CONFIRM_USER_AGREEMENT = "is_confirm_user_agreement";
    /**
     * Set by builder.show() and reset to null by either button, so it is non-null only while a
     * dialog from this class is open.
     */
    private static AlertDialog agreementDialog;

    private onDialogClickListener mOnDialogClickListener;

    public static void showServiceAgreementDialog(Activity context, View view_bg, onDialogClickListener listener) {
        // The dialog reference is static and shared, so a second call while it is visible returns
        // instead of stacking another copy. An answer clears it, so it keeps no finished screen.
        if (agreementDialog != null && agreementDialog.isShowing()) return;
        // The default is false, so the dialog appears on first use and again on every call after a
        // refusal.
        if (!SpUtils.getInstance().getBoolean(IS_CONFIRM_USER_AGREEMENT, false)) {


            Log.e("测试一下", "弹出提示框");
            view_bg.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
            TextView sa_content =  view.findViewById(R.id.sa_content);
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            String text = "尊敬的用户，欢迎您的使用,为了保护您的隐私和个人信息安全，请使用前认真阅读《隐私政策》《用户协议》，同意并接受后方可继续使用本软件，谢谢您的配合。";
            // These indexes are taken from text but applied to the separately appended literal, so
            // the two strings must stay identical. If a title is missing, indexOf returns -1 and
            // setSpan throws.
            int index_privacy = text.indexOf("《隐私政策》");
            int index_user = text.indexOf("《用户协议》");
            spannableString.append("尊敬的用户，欢迎您的使用,为了保护您的隐私和个人信息安全，请使用前认真阅读《隐私政策》《用户协议》，同意并接受后方可继续使用本软件，谢谢您的配合。");
            // Opens BrowserActivity with "url" and "title" extras. updateDrawState does not call
            // super, which skips the default link colour and underline, so the link colour comes
            // from the ForegroundColorSpan below.
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("url", MainActivity.XY_POLICY);
                    intent.putExtra("title", "隐私政策");
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }

            };
            ClickableSpan userSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("url", MainActivity.XY_USER);
                    intent.putExtra("title", "用户协议");
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }

            };
            // Each title, brackets included, is 6 characters, so each span covers exactly one
            // bracketed title.
            spannableString.setSpan(privacySpan, index_privacy, index_privacy + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(userSpan, index_user, index_user + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sa_content.setText(spannableString);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6fff8d")), index_privacy, index_privacy + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6fff8d")), index_user, index_user + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan((float) 1.2),index_privacy, index_privacy + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan((float) 1.2), index_user, index_user + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
            sa_content.setMovementMethod(LinkMovementMethod.getInstance());
            // An alpha of zero gives a fully transparent highlight, so a tapped link shows no
            // highlight box.
            sa_content.setHighlightColor(Color.parseColor("#00000000"));
            // Sets the text again, now carrying the colour and size spans added after the first
            // setText.
            sa_content.setText(spannableString);

            builder.setView(view);
            // Back and outside taps cannot close the dialog. Only the two buttons can.
            builder.setCancelable(false);
            agreementDialog = builder.show();
            //控制dialog的宽度
            Display display = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams params = agreementDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
            params.width = (int) (display.getWidth() * 0.95); // 宽度设置为屏幕的0.95
            agreementDialog.getWindow().setAttributes(params);     //设置生效

            view.findViewById(R.id.sa_disagree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps the backdrop visible and the flag false, so the next call shows the
                    // dialog again.
                    SpUtils.getInstance().putBoolean(IS_CONFIRM_USER_AGREEMENT, false);
                    view_bg.setVisibility(View.VISIBLE);
                    agreementDialog.dismiss();
                    agreementDialog = null;
                    if (listener != null) listener.onCancel();
                }
            });
            view.findViewById(R.id.sa_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Storing true sends later calls straight to the else branch, which hides the
                    // backdrop without a dialog.
                    SpUtils.getInstance().putBoolean(IS_CONFIRM_USER_AGREEMENT, true);
                    view_bg.setVisibility(View.GONE);
                    agreementDialog.dismiss();
                    agreementDialog = null;
                    if (listener != null) listener.onConfirm();
                }
            });
        } else {
            // Already agreed: no dialog appears and neither listener method is called.
            view_bg.setVisibility(View.GONE);
        }
    }

    public onDialogClickListener getOnDialogClickListener() {
        return mOnDialogClickListener;
    }

    public void setOnDialogClickListener(onDialogClickListener mOnDialogClickListener) {
        this.mOnDialogClickListener = mOnDialogClickListener;
    }

    /**
     * Called once per answer, after the dialog is dismissed and the stored flag is updated.
     */
    public interface onDialogClickListener {
         void onConfirm();
         void onCancel();
    }
}
