/*
 * Stand-in for QToast, the typed toast of the QMUI widget set; com.qmuiteam:qmui:2.1.0 does not contain it.
 * Each kind shows its message in a plain Android toast.
 */
package com.qmuiteam.qmui.widget.toast;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

public final class QToast {

    private QToast() {
    }

    /**
     * 错误提示（如服务端返回的失败信息）
     */
    public static Toast error(@NonNull Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 成功提示
     */
    public static Toast success(@NonNull Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 警告提示（如未填写、未选择）
     */
    public static Toast warning(@NonNull Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
