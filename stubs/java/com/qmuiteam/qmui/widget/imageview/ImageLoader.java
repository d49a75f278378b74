/*
 * Stand-in for ImageLoader of the QMUI widget set; com.qmuiteam:qmui:2.1.0 does not contain it.
 * Loads images into ImageViews through the project's IImageLoadStrategy, by default its GlideImageLoadStrategy.
 */
package com.qmuiteam.qmui.widget.imageview;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.widget.imageview.strategy.DiskCacheStrategyEnum;
import com.qmuiteam.qmui.widget.imageview.strategy.IImageLoadStrategy;

public final class ImageLoader {

    /**
     * 默认的加载策略，按类名创建
     */
    private static final String DEFAULT_STRATEGY =
            "com.qmuiteam.qmui.widget.imageview.strategy.impl.GlideImageLoadStrategy";

    private static volatile ImageLoader sInstance;

    /**
     * 加载策略，没有可用的策略时为 null，此时图片只显示占位图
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
        if (mStrategy != null) {
            mStrategy.loadSimple(imageView, url);
        }
    }

    /**
     * 加载图片，加载完成前及加载失败时显示占位图
     */
    public void displayImage(@NonNull ImageView imageView, Object url, Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
        if (mStrategy != null) {
            mStrategy.loadWithPlaceholder(imageView, url, placeholder, DiskCacheStrategyEnum.AUTOMATIC);
        }
    }

    public static ImageLoader get() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader(createDefaultStrategy());
                }
            }
        }
        return sInstance;
    }

    private static IImageLoadStrategy createDefaultStrategy() {
        try {
            return (IImageLoadStrategy) Class.forName(DEFAULT_STRATEGY).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w("ImageLoader", "no image load strategy: " + e);
            return null;
        }
    }
}
