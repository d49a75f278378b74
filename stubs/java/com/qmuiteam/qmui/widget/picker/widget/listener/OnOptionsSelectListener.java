/*
 * Stand-in for OnOptionsSelectListener of the QMUI widget set's pickers; com.qmuiteam:qmui:2.1.0 does not contain it.
 */
package com.qmuiteam.qmui.widget.picker.widget.listener;

import android.view.View;

/**
 * 条件选择器的确定监听
 */
public interface OnOptionsSelectListener {
    /**
     * @param v        确定按钮
     * @param options1 第一级选中的位置
     * @param options2 第二级选中的位置
     * @param options3 第三级选中的位置
     * @return true 时选择器保持打开，false 时关闭
     */
    boolean onOptionsSelect(View v, int options1, int options2, int options3);
}
