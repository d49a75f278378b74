/*
 * Lists recipient address-book entries with two selection modes. Single mode uses the base
 * adapter's selected position, and mCancelable decides whether tapping the selected row clears it.
 * Multi mode records checked rows in a SparseBooleanArray keyed by adapter position, shows the
 * checkboxes and hides the separators. bindData wires each row's checkbox to select and its edit
 * button to an optional OnEditListener; getMultiContent or getSelectContent reads the result back.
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
import com.dralanix.network.model.ResGetRecAddressByAccNum;

import java.util.ArrayList;
import java.util.List;

public class RecerAdapter extends QBaseRecyclerAdapter<ResGetRecAddressByAccNum> {

    /**
     * 多选的情况下保存所有被选的 position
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
    private OnEditListener mOnEditListener;

    public RecerAdapter(List<ResGetRecAddressByAccNum> datas) {
        super(datas);
    }

    private void clearSingleSelection() {
        setSelectPosition(RecyclerView.NO_POSITION);
    }

    /**
     * Toggles the stored flag for a position, where an absent key reads as false, so tapping
     * position 3 twice gives true and then false. In single mode it returns false and changes
     * nothing. notifyItemChanged rebinds only that row so its checkbox updates.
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
     * Tapping the position that is already selected clears it and returns true only when
     * canCancelIfSelected is set; any other position becomes the selection and returns true. For
     * example, with 2 selected and cancelling off, a tap on 2 returns false and 2 stays selected.
     */
    private boolean singleSelect(int position, boolean canCancelIfSelected) {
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
        return R.layout.item_recer_address_book;
    }

    @Override
    public void bindData(@NonNull RecyclerViewHolder holder, int position, ResGetRecAddressByAccNum item) {
        // 设置item中的textview的显示文本内容
        holder.getTextView(R.id.tv_recer_name).setText(item.getRecerName());
        holder.getTextView(R.id.tv_recer_phone).setText(item.getRecerPhone());
        holder.getTextView(R.id.tv_recer_address).setText(item.getRecerAddress());

        if (mIsMultiSelectMode) {
            //控制显示,复选框显示,分割线隐藏
            holder.getView(R.id.iv_checked).setVisibility(View.VISIBLE);
            holder.getView(R.id.separator).setVisibility(View.GONE);
        } else {
            //控制显示,复选框隐藏,分割线显示
            holder.getView(R.id.iv_checked).setVisibility(View.GONE);
            holder.getView(R.id.separator).setVisibility(View.VISIBLE);
        }

        //复选框点击方法
        SmoothCheckBox checkbox = holder.getView(R.id.iv_checked);
        holder.click(R.id.iv_checked, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });

        //复选框状态
        if (mMultiSelectStatus.get(position)) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }

        //编辑事件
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
        // Rebinds every row because any number of checkboxes may have changed.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        if (mIsMultiSelectMode) {
            clearMultiSelection();
        } else {
            clearSingleSelection();
        }
    }

    public List<ResGetRecAddressByAccNum> getMultiContent() {
        List<ResGetRecAddressByAccNum> list = new ArrayList<>();
        // Walks positions 0 to getItemCount()-1, so results come in list order. Flags stored for
        // positions past the end are ignored, and an empty list means nothing is selected.
        for (int i = 0; i < getItemCount(); i++) {
            if (mMultiSelectStatus.get(i)) {
                list.add(getItem(i));
            }
        }
        return list;
    }

    public ResGetRecAddressByAccNum getSelectContent() {
        return getSelectItem();
    }

    public boolean select(int position) {
        // Returns true when the selection changed and false when nothing changed.
        return mIsMultiSelectMode ? multiSelect(position) : singleSelect(position);
    }

    public RecerAdapter setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    /**
     * Only stores the flag; rows keep their checkbox and separator visibility until they are
     * rebound.
     */
    public RecerAdapter setIsMultiSelectMode(boolean multiSelect) {
        mIsMultiSelectMode = multiSelect;
        return this;
    }

    public void setOnEditListener(OnEditListener listener) {
        mOnEditListener = listener;
    }

    /**
     * Does nothing and returns false in single mode; otherwise marks each current position as
     * selected and rebinds all rows.
     */
    public boolean setSelectAll() {
        if (!mIsMultiSelectMode) {
            return false;
        }

        for (int i = 0; i < getItemCount(); i++) {
            mMultiSelectStatus.append(i, true);
        }
        notifyDataSetChanged();
        return true;
    }

    /**
     * 编辑地址
     */
    public interface OnEditListener {
        void onClick(@NonNull RecyclerViewHolder holder, int position, ResGetRecAddressByAccNum item);
    }
}
