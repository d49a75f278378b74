/*
 * Adapts search records to tags in a QMUI flow layout: each tag inflates adapter_item_tag, uses
 * its tv_tag TextView as the holder and shows the record's content.
 */
package com.dralanix.esubao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.flowlayout.BaseTagAdapter;
import com.dralanix.esubao.R;
import com.dralanix.esubao.model.SearchRecord;

public class FlowTagAdapter extends BaseTagAdapter<SearchRecord, TextView> {

    public FlowTagAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_item_tag;
    }

    @Override
    public TextView newViewHolder(View convertView) {
        // The holder is the TextView itself, so convert can set its text directly.
        return convertView.findViewById(R.id.tv_tag);
    }

    @Override
    public void convert(TextView holder, SearchRecord tag, int position) {
        holder.setText(tag.getContent());
    }
}
