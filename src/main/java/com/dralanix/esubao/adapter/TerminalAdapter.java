/*
 * Binds terminal entries with their name, address, distance in metres and small, medium and large
 * drawer counts, and marks one row as checked by its index.
 */
package com.dralanix.esubao.adapter;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.adapter.recyclerview.QBaseRecyclerAdapter;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.dralanix.esubao.R;
import com.dralanix.network.model.ResGetHXSHTerminalList;

public class TerminalAdapter extends QBaseRecyclerAdapter<ResGetHXSHTerminalList> {

    /**
     * 选中的Index
     */
    private int mCheckedIndex = 0;


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_terminal;
    }

    @Override
    public void bindData(@NonNull RecyclerViewHolder holder, int position, ResGetHXSHTerminalList item) {
        // 设置item中的textview的显示文本内容
        holder.getTextView(R.id.tv_terminalName).setText(item.getTerminalName());
        holder.getTextView(R.id.tv_address).setText(item.getAddress());
        // The distance gets an m suffix, so 120 shows as 120m.
        holder.getTextView(R.id.tv_distance).setText(item.getDistance() + "m");

        holder.getTextView(R.id.tv_smallDrawerCount).setText("小 | " + item.getSmallDrawerCount());
        holder.getTextView(R.id.tv_midDrawerCount).setText("中 ｜ " + item.getMidDrawerCount());
        holder.getTextView(R.id.tv_largeDrawerCount).setText("大 ｜ " + item.getLargeDrawerCount());


        // mCheckedIndex starts at 0, so the first row shows as checked until setCheckedIndex is
        // called; an index outside the list, such as -1, leaves every row unchecked.
        holder.getImageView(R.id.iv_checkeded).setImageResource(position == mCheckedIndex ? R.drawable.qmui_icon_checkbox_checked : R.drawable.qmui_icon_checkbox_normal);
    }

    public void setCheckedIndex(int index) {
        mCheckedIndex = index;
        // Rebinds all rows so the old and new checked rows both update.
        notifyDataSetChanged();
    }
}
