/*
 * Bundles a BaseFragment subclass with a text label and two int values, icon and background, so
 * one object carries everything that describes an entry tied to that fragment. The constructor
 * sets all four fields, and getters and setters pass any value through unchecked, including null
 * or zero.
 */
package com.dralanix.esubao.model;

import com.dralanix.esubao.base.BaseFragment;

public class OwnerItem {
    /**
     * The bound admits only BaseFragment subclasses, so the compiler rejects any other class here.
     */
    private Class<? extends BaseFragment> fragmentClass;
    private String text;
    private int icon;
    private int background;

    public OwnerItem(Class<? extends BaseFragment> fragmentClass, String text, int icon, int background) {
        this.fragmentClass = fragmentClass;
        this.text = text;
        this.icon = icon;
        this.background = background;
    }

    public int getBackground() {
        return background;
    }

    public Class<? extends BaseFragment> getFragmentClass() {
        return fragmentClass;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setFragmentClass(Class<? extends BaseFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text;
    }
}
