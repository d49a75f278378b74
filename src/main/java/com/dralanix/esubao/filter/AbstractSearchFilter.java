/*
 * Base Filter over a list of SearchRecord suggestions. Subclasses implement performFiltering and
 * must put a List of SearchRecord in FilterResults.values, which publishResults casts and forwards
 * to the registered listener.
 */
package com.dralanix.esubao.filter;

import android.widget.Filter;

import com.dralanix.esubao.model.SearchRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索过滤器：在建议列表 (suggestions) 中过滤，结果交给 OnFilterResultListener
 */
public abstract class AbstractSearchFilter extends Filter {
    private List<SearchRecord> mSuggestions = new ArrayList<>();
    private OnFilterResultListener mOnFilterResultListener;

    /**
     * 判断一条内容是否与输入匹配
     */
    public abstract boolean filter(String filterStr, String constraint);

    public List<SearchRecord> getSuggestions() {
        return mSuggestions;
    }

    public void setSuggestions(List<SearchRecord> suggestions) {
        // Stores the caller's list itself, not a copy, so later changes to that list are seen by
        // the filter.
        mSuggestions = suggestions;
    }

    public void setOnFilterResultListener(OnFilterResultListener listener) {
        mOnFilterResultListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // With no listener set, results are dropped. Filter calls this method on the UI thread.
        if (mOnFilterResultListener != null) {
            mOnFilterResultListener.publishResults(constraint, (List<SearchRecord>) results.values);
        }
    }

    /**
     * 过滤结果监听
     */
    public interface OnFilterResultListener {
        void publishResults(CharSequence constraint, List<SearchRecord> newDatas);
    }
}
