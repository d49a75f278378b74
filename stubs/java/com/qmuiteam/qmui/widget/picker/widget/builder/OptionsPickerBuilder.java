/*
 * Stand-in for OptionsPickerBuilder of the QMUI widget set's pickers; com.qmuiteam:qmui:2.1.0 does not contain it.
 * Collects the settings of an OptionsPickerView.
 */
package com.qmuiteam.qmui.widget.picker.widget.builder;

import android.content.Context;

import com.qmuiteam.qmui.widget.picker.widget.OptionsPickerView;
import com.qmuiteam.qmui.widget.picker.widget.listener.OnOptionsSelectListener;

/**
 * Collects a title, the restore flag and three default positions, and build passes them with the
 * context and listener to the view's constructor.
 */
public class OptionsPickerBuilder {

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private String mTitleText;
    private boolean mRestoreItem;
    private int mOption1;
    private int mOption2;
    private int mOption3;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(mContext, mListener, mTitleText, mRestoreItem, mOption1, mOption2, mOption3);
    }

    /**
     * @param restoreItem 上一级切换时，下级是否回到第一项
     */
    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) {
        mRestoreItem = restoreItem;
        return this;
    }

    /**
     * 设置默认选中的位置
     */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        mOption1 = option1;
        mOption2 = option2;
        mOption3 = option3;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        mTitleText = titleText;
        return this;
    }
}
