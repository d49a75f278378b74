/*
 * Lists sender address-book entries and tracks which are chosen, either one at a time or several
 * at once. Single mode relies on the base adapter's selected position, and mCancelable lets a
 * second tap clear it. Multi mode keeps a per-position flag in mMultiSelectStatus, shows the
 * checkboxes and hides the separators. Each bound row sends checkbox taps to select and edit taps
 * to the optional OnEditListener, and the chosen entries are read back with getMultiContent or
 * getSelectContent.
 */
package com.dralanix.esubao.adapter;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.adapter.recyclerview.QBaseRecyclerAdapter;
import com.qmuiteam.qmui.adapter.recyclerview.RecyclerViewHolder;
import com.qmuiteam.qmui.widget.button.SmoothCheckBox;
import com.dralanix.esubao.R;
import com.dralanix.network.model.ResGetSendAddressByAccNum;

import java.util.ArrayList;
import java.util.List;

public class SenderAdapter extends QBaseRecyclerAdapter<ResGetSendAddressByAccNum> {

    /**
     * 多选的情况下保存所有被选的 pos
     */
    private SparseBooleanArray mMultiSelectStatus = new SparseBooleanArray();
    /**
     * 是否可以点击一下就能取消掉已经选中的项
     */
    private boolean mCancelable;
    /**
     * 是否是多选模式
     */
    private boolean mIsMultiSelectMode;
    /**
     * May stay null, in which case edit taps are ignored.
     */
    private OnEditListener mOnEditListener;

    public SenderAdapter(List<ResGetSendAddressByAccNum> datas) {
        super(datas);
    }

    /**
     * 清除已选项
     */
    private void clearSingleSelection() {
        setSelectPosition(RecyclerView.NO_POSITION);
    }

    /**
     * Flips the flag for the position and reads a missing entry as false, so two taps on position
     * 0 leave it true and then false; only that row is rebound. In single mode it returns false
     * and stores nothing.
     */
    private boolean multiSelect(int position) {
        if (!mIsMultiSelectMode) {
            return false;
        }
        mMultiSelectStatus.append(position, !mMultiSelectStatus.get(position));
        notifyItemChanged(position);
        return true;
    }

    private boolean singleSelect(int position) {
        return singleSelect(position, mCancelable);
    }

    /**
     * 选中项
     */
    private boolean singleSelect(int position, boolean canCancelIfSelected) {
        // If the tapped position is already selected, it is cleared and true is returned when
        // canCancelIfSelected is set; otherwise nothing changes and false is returned. A different
        // position replaces the selection and returns true, so with 1 selected, a tap on 4 selects
        // 4.
        if (position == getSelectPosition()) {
            if (canCancelIfSelected) {
                setSelectPosition(RecyclerView.NO_POSITION);
                return true;
            } else {
                // 已经选中，不可取消
                return false;
            }
        }
        setSelectPosition(position);
        return true;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_sender_address_book;
    }

    @Override
    public void bindData(@NonNull RecyclerViewHolder holder, int position, ResGetSendAddressByAccNum item) {
        // 设置item中的textview的显示文本内容
        holder.getTextView(R.id.tv_sender_name).setText(item.getSenderName());
        holder.getTextView(R.id.tv_sender_phone).setText(item.getSenderPhone());
        holder.getTextView(R.id.tv_sender_address).setText(item.getSenderAddress());


        if (mIsMultiSelectMode) {
            //控制显示,复选框显示,分割线隐藏
            holder.getView(R.id.iv_checked).setVisibility(View.VISIBLE);
            holder.getView(R.id.separator).setVisibility(View.GONE);
        } else {
            //控制显示,复选框隐藏,分割线显示
            holder.getView(R.id.iv_checked).setVisibility(View.GONE);
            holder.getView(R.id.separator).setVisibility(View.VISIBLE);
        }

        SmoothCheckBox checkbox = holder.getView(R.id.iv_checked);
        holder.click(R.id.iv_checked, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });

        // The checked state is set in both cases because a recycled row may carry the previous
        // row's state.
        if (mMultiSelectStatus.get(position)) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }

        // 编辑
        holder.click(R.id.tv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEditListener != null) {
                    mOnEditListener.onClick(holder, position, item);
                }
            }
        });
    }

    public void clearMultiSelection() {
        mMultiSelectStatus.clear();
        // All rows are rebound since any of them may have been checked.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        if (mIsMultiSelectMode) {
            clearMultiSelection();
        } else {
            clearSingleSelection();
        }
    }

    public List<ResGetSendAddressByAccNum> getMultiContent() {
        List<ResGetSendAddressByAccNum> list = new ArrayList<>();
        // Positions are scanned in order up to getItemCount(), so entries come back in list order.
        // Flags beyond the current count are skipped, and an empty list means none are chosen.
        for (int i = 0; i < getItemCount(); i++) {
            if (mMultiSelectStatus.get(i)) {
                list.add(getItem(i));
            }
        }
        return list;
    }

    public ResGetSendAddressByAccNum getSelectContent() {
        return getSelectItem();
    }

    public boolean select(int position) {
        // True means the selection changed; false covers a repeated tap on the selected row when
        // cancelling is off.
        return mIsMultiSelectMode ? multiSelect(position) : singleSelect(position);
    }

    /**
     * 是否可取消
     */
    public SenderAdapter setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    /**
     * 是否多选模式
     */
    public SenderAdapter setIsMultiSelectMode(boolean multiSelect) {
        // Changing the mode does not rebind rows, so checkbox and separator visibility update only
        // on the next bind.
        mIsMultiSelectMode = multiSelect;
        return this;
    }

    public void setOnEditListener(OnEditListener listener) {
        mOnEditListener = listener;
    }

    /**
     * 设置全部选中
     */
    public boolean setSelectAll() {
        if (!mIsMultiSelectMode) {
            return false;
        }

        // Each position from 0 to getItemCount()-1 is flagged true, then all rows are rebound.
        for (int i = 0; i < getItemCount(); i++) {
            mMultiSelectStatus.append(i, true);
        }
        notifyDataSetChanged();
        return true;
    }

    public interface OnEditListener {
        void onClick(@NonNull RecyclerViewHolder holder, int position, ResGetSendAddressByAccNum item);
    }
}
