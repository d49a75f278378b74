package com.dralanix.esubao.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * @Description: 自定义加载动画
 */
public class ProgressUtils {

    /**
     * 扩展RxJava
     */
    public static <T> ObservableTransformer<T, T> applyProgressBar(@NonNull final Activity activity) {
        // Calls the overload below with an empty message, which shows the default text.
        return applyProgressBar(activity, "");
    }

    public static <T> ObservableTransformer<T, T> applyProgressBar(@NonNull final Activity activity, String message) {
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // The dialog is built and shown when this method runs, before anything subscribes.
        final QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activityRef.get());

        // 图标类型：1 为加载图标
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        // 加载图标旁的描述文案
        builder.setTipWord(TextUtils.isEmpty(message) ? "正在加载" : message);
        QMUITipDialog dia = builder.create();
        dia.show();
        return upstream -> upstream.doOnSubscribe(disposable -> {
        }).doOnTerminate(() -> {
            // 页面仍在时关闭加载框
            Activity current = activityRef.get();
            // Dismissing a dialog whose activity is gone or destroyed can throw, so that case is
            // skipped; a finishing activity still closes its dialog.
            if (current == null || current.isDestroyed()) {
                return;
            }
            dia.dismiss();
        }).doOnSubscribe(disposable -> {
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
