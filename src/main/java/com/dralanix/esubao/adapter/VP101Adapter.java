/*
 * Binds each sent-order entry to one adapter_item_vp101 row and passes taps on the row's edit and
 * cancel buttons to two listeners. Each row shows the sender and receiver names and phones plus an
 * order-time line. The owning screen registers the listeners through setOnEditClickListener and
 * setOnCancelClick before any row can be tapped. Each listener receives the tapped item and the
 * position it was bound at.
 */
package com.dralanix.esubao.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.adapter.recyclerview.QBaseRecyclerAdapter;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.dralanix.esubao.R;
import com.dralanix.network.model.ResUserGetSendOrder;

public class VP101Adapter extends QBaseRecyclerAdapter<ResUserGetSendOrder.UserGetSendOrder> {

    private OnEditClickListener mOnEditClickListener;
    private OnCancelClickListener mOnCancelClickListener;

    @Override
    public void bindData(@NonNull RecyclerViewHolder holder, int position, ResUserGetSendOrder.UserGetSendOrder item) {
        holder.text(R.id.tv_sender_name, item.getSenderName());
        holder.text(R.id.tv_sender_phone, item.getSenderPhone());
        holder.text(R.id.tv_recer_name, item.getRecerName());
        holder.text(R.id.tv_recer_phone, item.getRecerPhone());
        // Puts the order-time label 下单时间： in front of getOrderDate; Java string concatenation
        // shows a null date as the text null.
        holder.text(R.id.tv_orderDate, "下单时间：" + item.getOrderDate());

        // A new handler is attached on every bind, so a recycled holder reports the item and
        // position of its latest bind rather than its earlier ones.
        holder.click(R.id.btn_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnEditClickListener.click(item, position);
            }
        });

        holder.click(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCancelClickListener.click(item, position);
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adapter_item_vp101;
    }

    public void setOnCancelClick(OnCancelClickListener listener){
        mOnCancelClickListener = listener;
    }

    public interface OnCancelClickListener{
        void click(ResUserGetSendOrder.UserGetSendOrder item, int position);
    }

    public void setOnEditClickListener(OnEditClickListener listener){
        mOnEditClickListener = listener;
    }

    public interface OnEditClickListener{
        void click(ResUserGetSendOrder.UserGetSendOrder item, int position);
    }
}
