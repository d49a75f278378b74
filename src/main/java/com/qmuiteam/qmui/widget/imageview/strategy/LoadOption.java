/*
 * Holds the settings for one image load; a loader reads the public fields directly, and the
 * setters return the same object so calls can chain.
 */
package com.qmuiteam.qmui.widget.imageview.strategy;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class LoadOption {
    /**
     * Null means no disk strategy is chosen, so the Glide loader leaves Glide's own default in
     * place.
     */
    public DiskCacheStrategyEnum diskCacheStrategy;// glide加载图片的缓存策略
    public Drawable placeholder;//加载前的占位图
    public Drawable errorPlaceholder;//加载失败后显示的图片
    public int width;// 图片宽度
    public int height;// 图片高度
    /**
     * The Glide loader switches on this value, so it must not be set to null.
     */
    public AlignEnum scaleType = AlignEnum.DEFAULT;// 图片缩放类型
    /**
     * Passed unchanged to Glide's timeout, which counts milliseconds, so the default waits 2.5
     * seconds.
     */
    public int timeout = 2500;// 图片加载超时的时间

    public LoadOption() {}

    public LoadOption(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public static LoadOption of(Drawable placeholder) {
        return new LoadOption(placeholder);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Both sides must be non-zero: setSize(300, 0) leaves this false, so the Glide loader applies
     * no size override.
     */
    public boolean hasSize() {
        return width != 0 && height != 0;
    }

    public LoadOption setDiskCacheStrategy(DiskCacheStrategyEnum diskCacheStrategy) {
        this.diskCacheStrategy = diskCacheStrategy;
        return this;
    }

    public LoadOption setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        return "LoadOption{" +
                "cacheStrategy=" + diskCacheStrategy +
                ", placeholder=" + placeholder +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
