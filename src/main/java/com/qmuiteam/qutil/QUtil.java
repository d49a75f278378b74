/*
 * Keeps the Application in a static field. init must run before getContext; otherwise
 * checkInitialized throws ExceptionInInitializerError.
 */
package com.qmuiteam.qutil;

import android.app.Application;
import android.content.Context;

public final class QUtil {
    public static Application application;

    public static Context getContext() {
        checkInitialized();
        return application;
    }

    public static void init(Context context) {
        // Any Context can be passed, since it is reduced to its application context.
        QUtil.application = (Application) context.getApplicationContext();
    }

    public static void checkInitialized() {
        if (application == null) {
            throw new ExceptionInInitializerError("请先在全局Application中调用 QUtil.init() 初始化！");
        }
    }
}
