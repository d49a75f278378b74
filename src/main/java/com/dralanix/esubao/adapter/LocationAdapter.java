/*
 * Binds location results to item_location rows, showing the title and an address built from the
 * province, city, adName and title.
 */
package com.dralanix.esubao.adapter;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.adapter.recyclerview.QBaseRecyclerAdapter;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.dralanix.esubao.R;
import com.dralanix.esubao.model.LocationInfo;

public class LocationAdapter extends QBaseRecyclerAdapter<LocationInfo> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_location;
    }

    @Override
    public void bindData(@NonNull RecyclerViewHolder holder, int position, LocationInfo item) {
        holder.text(R.id.tv_title, item.getTitle());
        // The parts are joined with no separator, so "A", "B", "C", "D" gives "ABCD"; a null part
        // appears as the text null.
        holder.text(R.id.tv_address, item.getProvinceName() + item.getCityName() + item.getAdName() + item.getTitle());
    }
}
