/*
 * RxJava observer base for network calls: onNext passes each item to onSuccess, and onError first
 * hands the error to onFailed, then maps known exception types to a message that is logged and
 * shown in a dialog when a Context was given. Subclasses implement only onSuccess and onFailed.
 */
package com.dralanix.network.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {
    public static final String TAG = "BaseObserver";
    /**
     * Null when the no-argument constructor is used, which makes alert return without showing
     * anything.
     */
    private Context mContext;

    public BaseObserver() {
    }

    public BaseObserver(Context context) {
        mContext = context;
    }

    private void alert(String msg) {
        // 无 Context 的观察者只记录日志，由 onFailed 处理界面
        if (mContext == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        AlertDialog dialog = builder.setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                }).create();

        dialog.show();
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull T t) {
        onSuccess(t);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        String message;
        e.printStackTrace();
        // Runs before the message is chosen and for every error, including types no branch below
        // handles.
        onFailed(e);
        if (e instanceof SocketTimeoutException) {
            message = "请求超时,请稍后再试";
        } else if (e instanceof ConnectException) {
            message = "网络连接超时,请检查网络状态";
        } else if (e instanceof SSLHandshakeException) {
            message = "安全证书异常";
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            // Only 504 and 404 get their own text; any other status, say 500, gets the generic
            // failure message.
            if (code == 504) {
                message = "网络异常，请检查您的网络状态";
            } else if (code == 404) {
                message = "请求的地址不存在";
            } else {
                message = "请求失败";
            }
        } else if (e instanceof UnknownHostException) {
            message = "域名解析失败";
        } else {
            // Unlisted exception types return here, so they reach only onFailed and the printed
            // stack trace, with no log line or dialog.
            message = e.getMessage();
            return;
        }
        Log.e(TAG, message);
        alert(message);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onFailed(Throwable e);

    public abstract void onSuccess(T data);
}
