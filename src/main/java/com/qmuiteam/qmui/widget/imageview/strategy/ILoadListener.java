package com.qmuiteam.qmui.widget.imageview.strategy;

/**
 * 加载结果监听器
 */
public interface ILoadListener {
    /**
     * 设置成功加载后的回调
     */
    void onLoadSucceeded();

    /**
     * 设置加载失败后的回调
     */
    void onLoadFailed(Throwable e);
}
