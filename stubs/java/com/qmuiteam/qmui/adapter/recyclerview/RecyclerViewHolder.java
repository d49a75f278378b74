/*
 * Stand-in for RecyclerViewHolder of the QMUI widget set's recyclerview adapters; com.qmuiteam:qmui:2.1.0 does not
 * contain it. A RecyclerView holder that looks up and caches the item's child views and binds text and clicks.
 */
package com.qmuiteam.qmui.adapter.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * 已查找过的子控件，以 id 为键
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * 给子控件设置点击监听
     */
    public void click(@IdRes int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }

    /**
     * 查找条目中的子控件（查找结果会被缓存）
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ImageView getImageView(@IdRes int viewId) {
        return findViewById(viewId);
    }

    public TextView getTextView(@IdRes int viewId) {
        return findViewById(viewId);
    }

    public <T extends View> T getView(@IdRes int viewId) {
        return findViewById(viewId);
    }

    /**
     * 设置子控件 TextView 的文字
     */
    public void text(@IdRes int viewId, CharSequence value) {
        getTextView(viewId).setText(value);
    }

    /**
     * 条目点击监听
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T item, int position);
    }
}
