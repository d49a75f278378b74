/*
 * Stand-in for QRecyclerAdapter of the QMUI widget set's recyclerview adapters; com.qmuiteam:qmui:2.1.0 does not
 * contain it. A RecyclerView adapter over its own copy of a data list, with a single selected position and an
 * item click listener.
 */
package com.qmuiteam.qmui.adapter.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class QRecyclerAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * 适配器自己的数据副本，调用方传入的集合不会被修改
     */
    private final List<T> mData = new ArrayList<>();
    private int mSelectPosition = RecyclerView.NO_POSITION;
    private RecyclerViewHolder.OnItemClickListener<T> mClickListener;

    public QRecyclerAdapter() {
    }

    public QRecyclerAdapter(Collection<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * 创建条目的 ViewHolder
     */
    protected abstract V getViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * 绑定条目数据
     */
    protected abstract void bindData(@NonNull V holder, int position, T item);

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final V holder = getViewHolder(parent, viewType);
        // 点击时才读取监听，之后设置的监听同样生效
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(holder.itemView, getItem(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        bindData(holder, position, getItem(position));
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * @return 选中的条目，没有选中时为 null
     */
    public T getSelectItem() {
        return getItem(mSelectPosition);
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    /**
     * 用新数据替换全部数据并刷新列表，null 视为空列表
     */
    public void refresh(Collection<T> data) {
        List<T> newData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        mData.clear();
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerViewHolder.OnItemClickListener<T> listener) {
        mClickListener = listener;
    }

    /**
     * 设置选中的位置，RecyclerView.NO_POSITION 表示不选中
     */
    public void setSelectPosition(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }
}
