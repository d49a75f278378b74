// Stands in for qupdate's EasyUpdate (the library is served nowhere); written from the app's callers.
package com.qmuiteam.qupdate.easy;

import com.qmuiteam.qupdate.easy.config.IUpdateConfigProvider;

/**
 * Holds the provider of the update check's configuration.
 */
public final class EasyUpdate {

    private static IUpdateConfigProvider sUpdateConfigProvider;

    private EasyUpdate() {
    }

    public static IUpdateConfigProvider getUpdateConfigProvider() {
        return sUpdateConfigProvider;
    }

    public static void setUpdateConfigProvider(IUpdateConfigProvider provider) {
        sUpdateConfigProvider = provider;
    }
}
