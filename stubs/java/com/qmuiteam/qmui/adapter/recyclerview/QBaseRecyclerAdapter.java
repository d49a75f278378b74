/*
 * Stand-in for QBaseRecyclerAdapter of the QMUI widget set's recyclerview adapters; com.qmuiteam:qmui:2.1.0 does not
 * contain it. A QRecyclerAdapter whose holders are RecyclerViewHolders inflated from getItemLayoutId(viewType).
 */
package com.qmuiteam.qmui.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.Collection;

public abstract class QBaseRecyclerAdapter<T> extends QRecyclerAdapter<T, RecyclerViewHolder> {

    public QBaseRecyclerAdapter() {
    }

    public QBaseRecyclerAdapter(Collection<T> data) {
        super(data);
    }

    /**
     * 条目的布局
     */
    @LayoutRes
    public abstract int getItemLayoutId(int viewType);

    @Override
    protected RecyclerViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(viewType), parent, false));
    }
}
