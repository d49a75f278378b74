package com.qmuiteam.qmui.widget.imageview.strategy.impl;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qmuiteam.qmui.widget.imageview.strategy.ILoadListener;

/**
 * Passes GIF load results on to listener. Returning false leaves normal result handling to Glide.
 */
public class GlideImageLoadStrategy$4 implements RequestListener<GifDrawable> {
    /**
     * Must be assigned before either callback runs, because both call it without checking for
     * null.
     */
    public ILoadListener listener;

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        this.listener.onLoadFailed(e);
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        this.listener.onLoadSucceeded();
        return false;
    }
}
