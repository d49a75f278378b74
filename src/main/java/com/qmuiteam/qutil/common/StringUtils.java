/*
 * Holds no members beyond a constructor that always throws UnsupportedOperationException.
 */
package com.qmuiteam.qutil.common;

public final class StringUtils {
    public StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
