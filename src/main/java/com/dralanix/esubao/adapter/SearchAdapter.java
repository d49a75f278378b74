/*
 * Shows search records and highlights the typed keyword in each row. Filtering is handed to an
 * AbstractSearchFilter set through setSearchFilter, which gives the filter the suggestion list and
 * registers this adapter for its results. publishResults then stores the constraint and refreshes
 * the rows, and bindData colours the keyword's first occurrence red.
 */
package com.dralanix.esubao.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.adapter.recyclerview.QBaseRecyclerAdapter;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.dralanix.esubao.R;
import com.dralanix.esubao.filter.AbstractSearchFilter;
import com.dralanix.esubao.model.SearchRecord;

import java.util.List;

/**
 * 搜索适配器
 */
public class SearchAdapter extends QBaseRecyclerAdapter<SearchRecord> implements Filterable, AbstractSearchFilter.OnFilterResultListener {
    private CharSequence keywordText;
    private AbstractSearchFilter mSearchFilter;
    /**
     * The same list object passed to the constructor, given to the filter as its source.
     */
    private final List<SearchRecord> mSuggestions;

    public SearchAdapter(List<SearchRecord> datas) {
        super(datas);
        this.mSuggestions = datas;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_search;
    }

    @Override
    public void bindData(@NonNull RecyclerViewHolder holder, int position, SearchRecord item) {
        TextView textView = holder.getTextView(R.id.tv_name);
        textView.setText(item.getContent());
        // Skipped while no keyword has been published, so rows show plain text.
        if (!TextUtils.isEmpty(keywordText)) {
            stringInterceptionChangeRed(textView, keywordText.toString(), textView.getText().toString());//处理文本变色
        }
    }

    /**
     * 截取字符 ,变换颜色
     */
    private void stringInterceptionChangeRed(TextView textView, String keyword, String inputContent) {
        if (keyword == null || keyword.trim().length() == 0) return;
        if (!inputContent.contains(keyword)) return;

        // Matching is case-sensitive and only the first occurrence is coloured: keyword "ab" in
        // "xabyab" gives index 1 and end 3, so characters 1 and 2 turn red.
        int index = inputContent.indexOf(keyword);
        int end = keyword.length() + index;

        if (end != 0 && index != -1) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(inputContent);
            //"#DF1F1F" 默认使用红色
            ForegroundColorSpan redForeground = new ForegroundColorSpan(Color.parseColor("#DF1F1F"));
            spannableStringBuilder.setSpan(redForeground, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        }
    }

    @Override
    public Filter getFilter() {
        // Null until setSearchFilter has been called.
        return mSearchFilter;
    }


    public void setSearchFilter(AbstractSearchFilter searchFilter) {
        this.mSearchFilter = searchFilter;
        // searchFilter must not be null, since it is used straight away.
        mSearchFilter.setSuggestions(mSuggestions);
        mSearchFilter.setOnFilterResultListener(this);
    }

    @Override
    public void publishResults(CharSequence constraint, List<SearchRecord> newDatas) {
        // The keyword is stored before refresh so the rebinds that refresh triggers highlight the
        // new text.
        keywordText = constraint;
        refresh(newDatas);
    }

}
