/*
 * Stand-in for ImageLoader of the QMUI widget set; com.qmuiteam:qmui:2.1.0 does not contain it.
 * Loads images into ImageViews through the project's IImageLoadStrategy, by default its GlideImageLoadStrategy.
 */
package com.qmuiteam.qmui.widget.imageview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.widget.imageview.strategy.DiskCacheStrategyEnum;
import com.qmuiteam.qmui.widget.imageview.strategy.IImageLoadStrategy;
import com.qmuiteam.qmui.widget.imageview.strategy.impl.GlideImageLoadStrategy;

public final class ImageLoader {

    private static volatile ImageLoader sInstance;

    /**
     * 加载策略
     */
    private final IImageLoadStrategy mStrategy;

    private ImageLoader(IImageLoadStrategy strategy) {
        mStrategy = strategy;
    }

    /**
     * 加载图片
     *
     * @param imageView 显示图片的控件
     * @param url       图片地址
     */
    public void displayImage(@NonNull ImageView imageView, Object url) {
        mStrategy.loadSimple(imageView, url);
    }

    /**
     * 加载图片，加载完成前及加载失败时显示占位图
     */
    public void displayImage(@NonNull ImageView imageView, Object url, Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
        mStrategy.loadWithPlaceholder(imageView, url, placeholder, DiskCacheStrategyEnum.AUTOMATIC);
    }

    public static ImageLoader get() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader(new GlideImageLoadStrategy());
                }
            }
        }
        return sInstance;
    }
}
