// Stands in for the project's missing qutil CloseUtils; written from its callers (ResourceUtils).
package com.qmuiteam.qutil.file;

import java.io.Closeable;
import java.io.IOException;

/**
 * @Description: 关闭流工具
 */
public final class CloseUtils {
    public CloseUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 安静关闭IO，忽略null和关闭时的异常
     *
     * @param closeables closeables
     */
    public static void closeQuietly(final Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
