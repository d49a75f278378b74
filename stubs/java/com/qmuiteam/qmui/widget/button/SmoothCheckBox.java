/*
 * Stand-in for SmoothCheckBox of the QMUI widget set; com.qmuiteam:qmui:2.1.0 does not contain it.
 * A check box view that shows QMUI's checked or normal check box icon for its state.
 */
package com.qmuiteam.qmui.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.qmuiteam.qmui.R;

public class SmoothCheckBox extends AppCompatImageView {

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        // 选中状态同时记在 activated 上
        setActivated(checked);
        setImageResource(checked ? R.drawable.qmui_icon_checkbox_checked : R.drawable.qmui_icon_checkbox_normal);
    }
}
