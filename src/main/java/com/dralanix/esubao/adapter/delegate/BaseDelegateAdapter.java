/*
 * Shares the view-holder creation among the delegate adapters: each holder wraps a view inflated
 * from the layout id a subclass returns for the view type. The constructors only pass optional
 * initial data up to QDelegateAdapter.
 */
package com.dralanix.esubao.adapter.delegate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;

import java.util.Collection;

public abstract class BaseDelegateAdapter<T> extends QDelegateAdapter<T, RecyclerViewHolder>{
    public BaseDelegateAdapter() {

    }

    public BaseDelegateAdapter(T[] data) {
        super(data);
    }

    public BaseDelegateAdapter(Collection<T> data) {
        super(data);
    }

    @NonNull
    @Override
    public RecyclerViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(inflateView(parent, getItemLayoutId(viewType)));
    }


    /**
     * 获得RecyclerViewHolder需要使用某一布局
     */
    public abstract int getItemLayoutId(int viewType);
}
