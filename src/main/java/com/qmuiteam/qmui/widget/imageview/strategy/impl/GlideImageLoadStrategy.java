/*
 * Turns a LoadOption into Glide RequestOptions and runs the request into an ImageView.
 * loadWithPlaceholder wraps its arguments in a LoadOption and hands it to loadWithOption, which
 * calls loadInto with no listener. loadInto builds the options through buildRequestOptions, which
 * maps the cache enum through toGlideStrategy. loadSimple bypasses options entirely.
 * GifRequestListener is a separate adapter that forwards GIF request results to an ILoadListener.
 */
package com.qmuiteam.qmui.widget.imageview.strategy.impl;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qmuiteam.qmui.widget.imageview.strategy.DiskCacheStrategyEnum;
import com.qmuiteam.qmui.widget.imageview.strategy.IImageLoadStrategy;
import com.qmuiteam.qmui.widget.imageview.strategy.ILoadListener;
import com.qmuiteam.qmui.widget.imageview.strategy.LoadOption;

public class GlideImageLoadStrategy implements IImageLoadStrategy {
    @Override
    public void loadWithPlaceholder(@NonNull ImageView view, Object url, Drawable placeholder, DiskCacheStrategyEnum cacheStrategyEnum) {
        // A null cacheStrategyEnum stays null here, so buildRequestOptions skips the disk cache
        // setting.
        LoadOption loadOption = LoadOption.of(placeholder);
        loadOption.setDiskCacheStrategy(cacheStrategyEnum);
        loadWithOption(view, url, loadOption);
    }

    @Override
    public void loadWithOption(@NonNull ImageView view, Object url, LoadOption loadOption) {
        // With a null listener, loadInto attaches no RequestListener, and results are seen only on
        // the view.
        loadInto(view, url, loadOption, null);
    }

    @Override
    public void loadSimple(@NonNull ImageView view, Object url) {
        // Uses only Glide's defaults, with no placeholder, size, transformation or timeout from a
        // LoadOption.
        Glide.with(view.getContext()).load(url).into(view);
    }

    //构造图片显示参数
    @SuppressLint("CheckResult")
    public final RequestOptions buildRequestOptions(LoadOption loadOption) {

        // Each setting below is added only when present, so an empty LoadOption yields just the
        // timeout; return values are ignored because the calls change this object.
        RequestOptions options = new RequestOptions();
        //图片宽高
        if(loadOption.hasSize()) {
            // For example, setSize(300, 200) makes Glide decode at 300 by 200 instead of the
            // view's measured size.
            options.override(loadOption.getWidth(), loadOption.getHeight());
        }
        //配置加载过程中的占位图
        if(loadOption.placeholder != null) {
            options.placeholder(loadOption.placeholder);
        }
        if(loadOption.errorPlaceholder != null) {
            options.error(loadOption.errorPlaceholder);
        }
        //配置加载的缓存策略
        if(loadOption.diskCacheStrategy != null)  {
            options.diskCacheStrategy(toGlideStrategy(loadOption.diskCacheStrategy));
        }
        //配置图片缩放类型
        switch (loadOption.scaleType) {
            // DEFAULT has no case, so no transformation is added.
            case CENTER_CROP:
                options.centerCrop();
                break;
            case CENTER_INSIDE:
                options.centerInside();
                break;
            case FIT_CENTER:
                options.fitCenter();
                break;
            case CIRCLE_CROP:
                options.circleCrop();
                break;
        }
        //配置加载超时时间
        options.timeout(loadOption.timeout);
        // The timeout is set on every request, 2500 ms unless the caller changed it.
        return options;
    }

    @SuppressLint("CheckResult")
    public void loadInto(@NonNull final ImageView view, Object model, LoadOption loadOption, final ILoadListener listener) {
        // The model is typed Object, so a URL string, Uri, File or resource id can be passed and
        // Glide picks a loader by its type.
        RequestBuilder<Drawable> builder = Glide.with(view.getContext())
                .load(model)
                .apply(buildRequestOptions(loadOption));

        if(listener != null) {
            // Both callbacks return false, so Glide still puts the drawable or the error image on
            // the view after the listener runs.
            builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // e may be null when Glide fails without an exception.
                    listener.onLoadFailed(e);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onLoadSucceeded();
                    return false;
                }
            });
        }
        // Starting a load into the view also cancels any earlier request Glide holds for that same
        // view.
        builder.into(view);
    }

    /**
     * 磁盘缓存策略
     * DiskCacheStrategy.NONE： 表示不缓存任何内容。
     * DiskCacheStrategy.DATA： 表示只缓存原始图片。
     * DiskCacheStrategy.RESOURCE：表示只缓存转换过后的图片。
     * DiskCacheStrategy.ALL :   表示既缓存原始图片，也缓存转换过后的图片。
     * DiskCacheStrategy.AUTOMATIC：表示让Glide根据图片资源智能地选择使用哪一种缓存策略（默认选项）。
     * 把 DiskCacheStrategyEnum 脱离 Glide 依赖，需要把底层的类型转换到 Glide 的枚举类中
     */
    public final DiskCacheStrategy toGlideStrategy(DiskCacheStrategyEnum strategy) {
        // A null strategy would throw here; buildRequestOptions calls this only after a null
        // check.
        switch (strategy) {
            case NONE:
                return DiskCacheStrategy.NONE;
            case DATA:
                return DiskCacheStrategy.DATA;
            case RESOURCE:
                return DiskCacheStrategy.RESOURCE;
            case ALL:
                return DiskCacheStrategy.ALL;
            case AUTOMATIC:
                return DiskCacheStrategy.AUTOMATIC;
        }
        // Reached only for a constant with no case above; each of the five current constants
        // returns earlier.
        return DiskCacheStrategy.AUTOMATIC;
    }

    /**
     * Forwards GIF load results to listener. Both callbacks return false, so Glide still handles the
     * result itself.
     * Passes GIF load results on to listener. Returning false leaves normal result handling to Glide.
     */
    public static class GifRequestListener implements RequestListener<GifDrawable> {
        /**
         * Must be assigned before the request finishes, because both callbacks dereference it without
         * a null check.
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
}
