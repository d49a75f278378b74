// Stands in for the project's missing qutil RegexUtils; written from its callers (SmsLoginFragment).
package com.qmuiteam.qutil.common;

import java.util.regex.Pattern;

/**
 * @Description: 正则校验工具
 */
public final class RegexUtils {
    /**
     * 手机号：1开头，第二位3-9，共11位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public RegexUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 是否为手机号
     *
     * @param input 输入内容
     * @return true 是手机号
     */
    public static boolean isMobileNumber(final CharSequence input) {
        return input != null && MOBILE.matcher(input).matches();
    }
}
