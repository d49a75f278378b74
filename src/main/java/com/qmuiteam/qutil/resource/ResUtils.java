/*
 * Returns the app Resources from QUtil's stored Application, so QUtil.init must have run. The
 * constructor always throws.
 */
package com.qmuiteam.qutil.resource;

import android.content.res.Resources;

import com.qmuiteam.qutil.QUtil;

/**
 * @Description: 获取App资源相关的信息
 */
public final class ResUtils {
    public ResUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Resources getResources() {
        return QUtil.getContext().getResources();
    }
}
