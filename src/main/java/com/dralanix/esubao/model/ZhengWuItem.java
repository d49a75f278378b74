/*
 * One grid entry fixed at construction. The page class, name, icon resource and URL are set once,
 * and only the name and icon have getters.
 */
package com.dralanix.esubao.model;

import com.dralanix.esubao.base.BaseFragment;

/**
 * 政务宫格的一项：名称、图标，以及目标页面与地址
 */
public class ZhengWuItem {
    private Class<? extends BaseFragment> fragmentClass;
    private String name;
    private int iconRes;
    private String url;

    public ZhengWuItem(Class<? extends BaseFragment> fragmentClass, String name, int iconRes, String url) {
        this.fragmentClass = fragmentClass;
        this.name = name;
        this.iconRes = iconRes;
        this.url = url;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
