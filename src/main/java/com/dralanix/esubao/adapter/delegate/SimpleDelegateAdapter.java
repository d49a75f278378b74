/*
 * Holds one layout id and one vlayout LayoutHelper, both fixed when the adapter is constructed,
 * and returns them for every request.
 */
package com.dralanix.esubao.adapter.delegate;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.Collection;

/**
 * 一个视图可以用这个Adapter
 */
public abstract class SimpleDelegateAdapter<T> extends BaseDelegateAdapter<T> {

    private LayoutHelper mLayoutHelper;
    private int mLayoutId;

    public SimpleDelegateAdapter(int layoutId, LayoutHelper layoutHelper) {
        mLayoutId = layoutId;
        mLayoutHelper = layoutHelper;
    }

    public SimpleDelegateAdapter(int layoutId, LayoutHelper layoutHelper, T[] data) {
        super(data);
        mLayoutId = layoutId;
        mLayoutHelper = layoutHelper;
    }

    public SimpleDelegateAdapter(int layoutId, LayoutHelper layoutHelper, Collection<T> data) {
        super(data);
        mLayoutId = layoutId;
        mLayoutHelper = layoutHelper;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // viewType is ignored, so every item of this adapter inflates the same layout.
        return mLayoutId;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the constructor's helper on each call, so the caller's LayoutHelper alone
        // decides how this section is arranged.
        return mLayoutHelper;
    }
}
