// Stands in for the project's missing qutil DateUtils; written from its callers (the search fragments).
package com.qmuiteam.qutil.data;

/**
 * @Description: 日期时间工具
 */
public final class DateUtils {
    public DateUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 当前时间
     *
     * @return 当前时间的毫秒数
     */
    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
