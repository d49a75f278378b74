package com.qmuiteam.qmui.widget.imageview.strategy.impl;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qmuiteam.qmui.widget.imageview.strategy.ILoadListener;

/**
 * Forwards GIF load results to listener. Both callbacks return false, so Glide still handles the
 * result itself.
 */
public class GlideImageLoadStrategy$2 implements RequestListener<GifDrawable> {
    /**
     * Must be assigned before the request finishes, because both callbacks dereference it without
     * a null check.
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
