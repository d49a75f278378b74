/*
 * Builds and shows a privacy dialog that can't be dismissed and whose message carries two tappable
 * links. showPrivacyDialog takes its text from getPrivacyContent, which joins fixed sentences and
 * the app name with two spans from getPrivacyLink, one for each agreement address. Tapping a span
 * starts the intent that QDLoginActivity.createWebExplorerIntent builds for that address. The two
 * dialog actions either end the process or pass the choice to the caller's listener.
 */
package com.dralanix.esubao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.dralanix.esubao.R;
import com.dralanix.esubao.activity.QDLoginActivity;

/**
 * @Description: 协议工具类
 */
public final class PrivacyUtils {
    // 工具类 -> 不可实例化
    private PrivacyUtils() {
        // Throwing here also blocks creation through reflection, so only the static methods can be
        // used.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    // 用户协议地址
    private static final String USER_AGREEMENT_URL = "https://www.agreement.example/apk/index.html#/user-agreement";
    // 隐私政策地址
    private static final String PRIVACY_URL = "https://www.agreement.example/apk/index.html#/privacy-policy";

    // 隐私政策的内容
    private static SpannableStringBuilder getPrivacyContent(Context context) {
        // Each link label is the app name, read from resources again, followed by the policy or
        // agreement title.
        return new SpannableStringBuilder()
                .append("    欢迎来到")
                .append(context.getResources().getString(R.string.app_name))
                .append("!\n")
                .append("    我们深知个人信息对你的重要性，也感谢你对我们的信任。\n")
                .append("    为了更好地保护你的权益，同时遵守相关监管的要求，我们将通过")
                .append(getPrivacyLink(context, PRIVACY_URL, context.getResources().getString(R.string.app_name) + "隐私政策"))
                .append("向你说明我们会如何收集、存储、保护、使用及对外提供你的信息，并说明你享有的权利。\n")
                .append("    更多详情，敬请查阅")
                .append(getPrivacyLink(context, USER_AGREEMENT_URL, context.getResources().getString(R.string.app_name) + "用户协议"))
                .append("全文。");
    }

    // 协议富文本构建
    private static SpannableString getPrivacyLink(Context context, String url, String content) {
        SpannableString spannableString = new SpannableString(content);
        // The span keeps the context and url, and each tap starts a fresh intent for that url.
        QMUITouchableSpan span = new QMUITouchableSpan(Color.BLUE, Color.parseColor("#EDEDED"), 0, 0) {
            @Override
            public void onSpanClick(View view) {
                Intent intent = QDLoginActivity.createWebExplorerIntent(context, url, "");
                context.startActivity(intent);
            }
        };
        // The span runs from 0 to the label's length, so a tap anywhere on the label text fires
        // the link.
        spannableString.setSpan(span, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // 协议弹窗
    public static QMUIDialog showPrivacyDialog(Activity activity, Context context, QMUIDialogAction.ActionListener listener) {
        // Outside taps and the back key are both disabled, so the user can leave only through one
        // of the two actions.
        QMUIDialog qmuiDialog = new QMUIDialog.MessageDialogBuilder(context)
                .setCanceledOnTouchOutside(false)// 点击空白处是否自动关闭dialog
                .setCancelable(false)// 是否允许通过点击back键关闭对话框
                .setSkinManager(QMUISkinManager.defaultInstance(context))
                .setTitle("隐私政策")// 标题
                .setMessage(getPrivacyContent(context))// 内容
                .addAction("退出应用", (dialog, index) -> {
                    activity.finish();
                    // finish alone would leave the process running, so System.exit ends it right
                    // after the activity is told to finish.
                    System.exit(0);
                })// 退出按钮
                .addAction(0, "同意", 0, (dialog, index) -> listener.onClick(dialog, index))// 确认按钮
                .create(R.style.ReleaseDialogTheme);
        // The dialog is shown before it is returned, so callers get a visible dialog they can
        // dismiss later.
        qmuiDialog.show();
        return qmuiDialog;
    }
}
