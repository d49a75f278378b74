/*
 * Fills adapter_item_vp105 rows with each send order's sender and receiver name and phone and a
 * sign-for time line. It routes every row's cancel tap to the listener stored by setOnCancelClick.
 * The tapped item and the position from its latest bind are passed on.
 */
package com.dralanix.esubao.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.adapter.recyclerview.QBaseRecyclerAdapter;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.dralanix.esubao.R;
import com.dralanix.network.model.ResUserGetSendOrder;

public class VP105Adapter extends QBaseRecyclerAdapter<ResUserGetSendOrder.UserGetSendOrder> {

    private OnCancelClickListener mOnCancelClickListener;

    @Override
    public void bindData(@NonNull RecyclerViewHolder holder, int position, ResUserGetSendOrder.UserGetSendOrder item) {
        holder.text(R.id.tv_sender_name, item.getSenderName());
        holder.text(R.id.tv_sender_phone, item.getSenderPhone());
        holder.text(R.id.tv_recer_name, item.getRecerName());
        holder.text(R.id.tv_recer_phone, item.getRecerPhone());
        // The getOrderDate value is shown after the sign-for label 签收时间：.
        holder.text(R.id.tv_orderDate, "签收时间：" + item.getOrderDate());

        // Bound again each time bindData runs, so the captured item and position follow holder
        // recycling; the cancel listener must already be set when a tap arrives.
        holder.click(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCancelClickListener.click(item, position);
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.adapter_item_vp105;
    }

    public void setOnCancelClick(OnCancelClickListener listener){
        mOnCancelClickListener = listener;
    }

    public interface OnCancelClickListener{
        void click(ResUserGetSendOrder.UserGetSendOrder item, int position);
    }

}
