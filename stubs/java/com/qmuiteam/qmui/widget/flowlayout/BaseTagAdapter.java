/*
 * Stand-in for BaseTagAdapter of the QMUI widget set's FlowTagLayout; com.qmuiteam:qmui:2.1.0 does not contain it.
 * Holds the tags of a FlowTagLayout; each tag view is inflated from getLayoutId() and bound through its holder.
 */
package com.qmuiteam.qmui.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> 标签数据
 * @param <H> 标签视图的 holder
 */
public abstract class BaseTagAdapter<T, H> extends BaseAdapter {

    protected final Context mContext;
    private final List<T> mItems = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        mContext = context;
    }

    /**
     * 添加一个标签
     */
    public void addTag(T tag) {
        mItems.add(tag);
        notifyDataSetChanged();
    }

    /**
     * 添加多个标签，null 时不添加
     */
    public void addTags(List<T> tags) {
        if (tags != null) {
            mItems.addAll(tags);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空所有标签
     */
    public void clearData() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * 绑定标签数据
     */
    public abstract void convert(H holder, T item, int position);

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return mItems;
    }

    /**
     * 标签的布局
     */
    @LayoutRes
    public abstract int getLayoutId();

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
            holder = newViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    /**
     * 为标签视图创建 holder
     */
    public abstract H newViewHolder(View convertView);
}
