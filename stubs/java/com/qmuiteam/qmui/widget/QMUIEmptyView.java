/*
 * Stand-in for com.qmuiteam.qmui.widget.QMUIEmptyView of com.qmuiteam:qmui:2.1.0, which lacks the icon the app
 * sets (setIcon(Drawable) and show(...) with a Drawable); the build leaves the AAR's class out. An empty / loading
 * state view: a loading indicator, an icon, a title, a detail text and a button, built in code.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUIEmptyView extends LinearLayout {

    private final ProgressBar mLoadingView;
    private final ImageView mIconView;
    private final TextView mTitleTextView;
    private final TextView mDetailTextView;
    private final Button mButton;

    public QMUIEmptyView(Context context) {
        this(context, null);
    }

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mLoadingView = new ProgressBar(context);
        mIconView = new ImageView(context);
        mTitleTextView = new TextView(context);
        mTitleTextView.setGravity(Gravity.CENTER);
        mDetailTextView = new TextView(context);
        mDetailTextView.setGravity(Gravity.CENTER);
        mButton = new Button(context);
        addView(mLoadingView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mIconView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mTitleTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mDetailTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLoadingShowing(false);
        setIcon(null);
        setTitleText(null);
        setDetailText(null);
        setButton(null, null);
    }

    /**
     * 隐藏整个 emptyView
     */
    public void hide() {
        setVisibility(GONE);
        setLoadingShowing(false);
        setIcon(null);
        setTitleText(null);
        setDetailText(null);
        setButton(null, null);
    }

    /**
     * 设置图标，null 时不显示图标；有图标时显示 emptyView
     */
    public void setIcon(Drawable icon) {
        mIconView.setImageDrawable(icon);
        mIconView.setVisibility(icon != null ? VISIBLE : GONE);
        if (icon != null) {
            setVisibility(VISIBLE);
        }
    }

    public void setLoadingShowing(boolean show) {
        mLoadingView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitleText(String text) {
        showText(mTitleTextView, text);
    }

    /**
     * 显示 emptyView
     *
     * @param loading               是否显示 loading
     * @param titleText             标题，null 时不显示
     * @param detailText            说明文字，null 时不显示
     * @param buttonText            按钮文字，null 时不显示按钮
     * @param icon                  图标，null 时不显示
     * @param onButtonClickListener 按钮的点击监听
     */
    public void show(boolean loading, String titleText, String detailText, String buttonText, Drawable icon,
                     OnClickListener onButtonClickListener) {
        setLoadingShowing(loading);
        setIcon(icon);
        setTitleText(titleText);
        setDetailText(detailText);
        setButton(buttonText, onButtonClickListener);
        setVisibility(VISIBLE);
    }

    private void setButton(String text, OnClickListener listener) {
        showText(mButton, text);
        mButton.setOnClickListener(listener);
    }

    private void setDetailText(String text) {
        showText(mDetailTextView, text);
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
