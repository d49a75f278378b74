/*
 * Gives QMUIFragmentActivity the view id main_fragment_container for the container that holds its
 * fragments.
 */
package com.dralanix.esubao.base;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.dralanix.esubao.R;

/**
 * 所有 fragment 宿主 Activity 的基类
 */
public class BaseFragmentActivity extends QMUIFragmentActivity {

    @Override
    public int getContextViewId() {
        return R.id.main_fragment_container;
    }
}
