/*
 * A vlayout section that always shows exactly one item. The item is laid out by a
 * SingleLayoutHelper and inflated from the layout id given to the constructor. Subclasses fill it
 * in onBindViewHolder, where position is always 0.
 */
package com.dralanix.esubao.adapter.delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;

/**
 * 只有一个条目的一段：布局由 layoutId 给出，子类在 onBindViewHolder 中绑定
 */
public abstract class SingleDelegateAdapter extends DelegateAdapter.Adapter<RecyclerViewHolder> {

    private final int mLayoutId;

    public SingleDelegateAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, because the one layout serves the only item.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public int getItemCount() {
        // Fixed at 1 whatever the data, so the section never disappears.
        return 1;
    }
}
