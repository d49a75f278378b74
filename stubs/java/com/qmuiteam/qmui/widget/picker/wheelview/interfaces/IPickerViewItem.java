/*
 * Stand-in for IPickerViewItem of the QMUI widget set's pickers; com.qmuiteam:qmui:2.1.0 does not contain it.
 * An entry that gives the text a picker wheel shows for it.
 */
package com.qmuiteam.qmui.widget.picker.wheelview.interfaces;

public interface IPickerViewItem {
    /**
     * @return 滚轮上显示的文字
     */
    String getPickerViewText();
}
