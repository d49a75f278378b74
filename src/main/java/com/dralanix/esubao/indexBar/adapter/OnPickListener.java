/*
 * Reports the chosen terminal with its position, or reports that picking was cancelled.
 */
package com.dralanix.esubao.indexBar.adapter;

import com.dralanix.esubao.indexBar.model.City;

/**
 * 终端选择结果
 */
public interface OnPickListener {
    void onPick(int position, City data);

    void onCancel();
}
