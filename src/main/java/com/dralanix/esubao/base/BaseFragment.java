/*
 * Base page that ties RxJava subscriptions to its lifetime and opens URLs in
 * QDWebExplorerFragment. bindLifecycle records each subscription's Disposable in a shared
 * CompositeDisposable, and onDestroy disposes all of them.
 */
package com.dralanix.esubao.base;

import android.os.Bundle;

import com.qmuiteam.qmui.arch.QMUIFragment;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * 所有页面的基类
 */
public abstract class BaseFragment extends QMUIFragment {

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * 绑定页面生命周期：页面销毁时取消还未完成的请求
     */
    public <T> ObservableConverter<T, Observable<T>> bindLifecycle() {
        // Use it as observable.to(bindLifecycle()) before subscribing. The Disposable is captured
        // when the subscription starts, so a subscription made without it is not cancelled.
        return upstream -> upstream.doOnSubscribe(mDisposables::add);
    }

    /**
     * 在应用内浏览器中打开网页
     */
    public void goToWebExplorer(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(QDWebExplorerFragment.EXTRA_URL, url);
        bundle.putString(QDWebExplorerFragment.EXTRA_TITLE, title);
        QDWebExplorerFragment fragment = new QDWebExplorerFragment();
        fragment.setArguments(bundle);
        startFragment(fragment);
    }

    @Override
    public void onDestroy() {
        // Disposes every recorded subscription before the framework tears the fragment down.
        mDisposables.clear();
        super.onDestroy();
    }
}
