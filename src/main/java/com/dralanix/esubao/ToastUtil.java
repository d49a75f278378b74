/*
 * Shows one custom-layout toast at a time. Each show call first cancels the toast kept in the
 * static field, then inflates toast_layout, puts the text into it and shows it for LENGTH_LONG.
 */
package com.dralanix.esubao;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    private static Toast mToast;

    // 取消上一次消息
    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * The context must not be null here, because getString runs before the null check in the
     * three-argument overload.
     */
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Gravity.BOTTOM);
    }

    /**
     * With a null context the previous toast is still cancelled, but nothing new is shown. The
     * toast is placed 20 pixels off the edge given by gravity.
     */
    public static void showToast(Context context, String text, int gravity) {
        cancelToast();
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_layout, null);
            TextView tvText = layout.findViewById(R.id.tv_toast_text);
            tvText.setText(text);
            mToast = new Toast(context);
            mToast.setView(layout);
            mToast.setGravity(gravity, 0, 20);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    public static void showToastCenter(Context context, String msg) {
        showToast(context, msg, Gravity.CENTER);
    }
}
