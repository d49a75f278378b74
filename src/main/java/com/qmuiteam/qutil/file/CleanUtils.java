/*
 * Defines nothing but a constructor that throws UnsupportedOperationException on any
 * instantiation.
 */
package com.qmuiteam.qutil.file;

/**
 * @Description: 清除文件工具
 */
public final class CleanUtils {
    public CleanUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
