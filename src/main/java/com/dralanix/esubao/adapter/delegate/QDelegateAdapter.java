/*
 * Base for a vlayout section backed by a fixed list. The constructors copy the given items into a
 * private list, getItemCount reports its size, and onBindViewHolder hands each position's item to
 * the subclass's bindData. Subclasses supply view holders through getViewHolder and also supply
 * the LayoutHelper.
 */
package com.dralanix.esubao.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * vlayout 中一段列表的 Adapter：持有数据，按位置绑定
 */
public abstract class QDelegateAdapter<T, V extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<V> {

    /**
     * Filled only by the constructors and never changed afterwards, so the section's size is
     * fixed. The no-arg constructor gives an empty section of 0 items.
     */
    private final List<T> mData = new ArrayList<>();

    public QDelegateAdapter() {
    }

    public QDelegateAdapter(T[] data) {
        mData.addAll(Arrays.asList(data));
    }

    public QDelegateAdapter(Collection<T> data) {
        mData.addAll(data);
    }

    @NonNull
    public abstract V getViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * 绑定一条数据
     */
    protected abstract void bindData(@NonNull V holder, int position, T item);

    /**
     * Passing parent with attachToRoot false lets the layout's own params be resolved while
     * RecyclerView still adds the view itself.
     */
    protected View inflateView(ViewGroup parent, @LayoutRes int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
