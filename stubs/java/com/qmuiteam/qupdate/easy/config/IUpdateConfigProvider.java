// Stands in for qupdate's IUpdateConfigProvider (the library is served nowhere); written from the app's callers.
package com.qmuiteam.qupdate.easy.config;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Supplies the configuration (request parameters, parser, options) of each update check.
 */
public interface IUpdateConfigProvider {

    @NonNull
    UpdateConfig getUpdateConfig(@NonNull Context context);
}
