/*
 * Declares three ways to load an image into an ImageView, from a bare model to full LoadOption
 * settings, keeping callers apart from any one loading library.
 */
package com.qmuiteam.qmui.widget.imageview.strategy;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * 将图片加载框架使用的变参提取出来，使用同一套入参去加载不同框架的图片
 */
public interface IImageLoadStrategy {
    void loadWithPlaceholder(@NonNull ImageView view, Object url, Drawable placeholder, DiskCacheStrategyEnum cacheStrategyEnum);
    void loadWithOption(@NonNull ImageView view, Object url, LoadOption loadOption);
    void loadSimple(@NonNull ImageView view, Object url);
}
