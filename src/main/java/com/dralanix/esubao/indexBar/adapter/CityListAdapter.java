/*
 * RecyclerView adapter for the terminal picker. Each row shows a City's name and address, and taps
 * go through InnerListener. scrollToSection moves the list to a letter group through the
 * LinearLayoutManager set with setLayoutManager. Rows are expected in section order, because the
 * first row whose section matches is taken as the start of the group.
 */
package com.dralanix.esubao.indexBar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralanix.esubao.R;
import com.dralanix.esubao.indexBar.model.City;

import java.util.List;

/**
 * 终端列表：每行名称和地址，点击回调 InnerListener
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * May be null, which shows an empty list. updateData replaces it as a whole.
     */
    private List<City> mData;
    private InnerListener mInnerListener;
    private LinearLayoutManager mLayoutManager;

    public CityListAdapter(Context context, List<City> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        this.mLayoutManager = manager;
    }

    public void setInnerListener(InnerListener listener) {
        this.mInnerListener = listener;
    }

    public void updateData(List<City> data) {
        this.mData = data;
        // Rebinds every row, because nothing says which rows changed.
        notifyDataSetChanged();
    }

    /**
     * 滚动到该字母分组的第一项，没有该分组时不动
     */
    public void scrollToSection(String section) {
        // setLayoutManager must have been called first. A section with no matching row leaves the
        // list where it is.
        if (mData == null) return;
        for (int i = 0; i < mData.size(); i++) {
            if (section.equals(mData.get(i).getSection())) {
                // Offset 0 puts the group's first row at the top edge.
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_terminal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final City city = mData.get(position);
        holder.name.setText(city.getTerminalName());
        holder.address.setText(city.getTerminalAddr());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bound position goes stale after
                // data changes. NO_POSITION means the row no longer maps to an item, as right
                // after updateData, and such clicks are ignored. mInnerListener must be set before
                // any click.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mInnerListener.pick(pos, mData.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cp_list_item_name);
            address = itemView.findViewById(R.id.cp_list_item_address);
        }
    }
}
