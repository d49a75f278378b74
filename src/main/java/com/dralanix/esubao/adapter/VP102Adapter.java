/*
 * Shows send orders as read-only adapter_item_vp102 rows: each bound item fills the sender and
 * receiver name and phone views and a time line, and no buttons get handlers.
 */
package com.dralanix.esubao.adapter;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.adapter.recyclerview.QBaseRecyclerAdapter;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.dralanix.esubao.R;
import com.dralanix.network.model.ResUserGetSendOrder;

public class VP102Adapter extends QBaseRecyclerAdapter<ResUserGetSendOrder.UserGetSendOrder> {

    public VP102Adapter() {

    }

    @Override
    public void bindData(@NonNull RecyclerViewHolder holder, int position, ResUserGetSendOrder.UserGetSendOrder item) {
        holder.text(R.id.tv_sender_name, item.getSenderName());
        holder.text(R.id.tv_sender_phone, item.getSenderPhone());
        holder.text(R.id.tv_recer_name, item.getRecerName());
        holder.text(R.id.tv_recer_phone, item.getRecerPhone());
        // The getOrderDate value appears here under the sign-for label 签收时间：, not the order-time
        // label used by VP101Adapter.
        holder.text(R.id.tv_orderDate, "签收时间：" + item.getOrderDate());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adapter_item_vp102;
    }
}
