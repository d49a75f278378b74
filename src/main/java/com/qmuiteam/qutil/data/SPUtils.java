/*
 * Has only a constructor, which throws UnsupportedOperationException whenever it is called.
 */
package com.qmuiteam.qutil.data;

/**
 * @Description SharedPreferences封装工具
 */
public final class SPUtils {
    public SPUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
