/*
 * ViewPager whose height is the measured content height of one page, chosen by resetHeight, plus
 * padding. onMeasure measures twice: first normally, then again with that height fixed.
 */
package com.dralanix.esubao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 高度随显示的页变化的 ViewPager（放在列表中时用 wrap_content）。
 * 页按加入的顺序排在子 View 中，第 index 个子 View 就是第 index 页。
 */
public class MyWrapViewPager extends ViewPager {
    /**
     * 当前显示的页，高度按它计算
     */
    private int mCurrentIndex;

    public MyWrapViewPager(Context context) {
        super(context);
    }

    public MyWrapViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 先让 ViewPager 加入各页，再按显示页的内容高度重新测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        // Before the pages are added, or with an index past the last child, the height stays 0.
        if (mCurrentIndex < getChildCount()) {
            View child = getChildAt(mCurrentIndex);
            int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // Exact width and unbounded height make the page report its full content height. A
            // 300px page with 10px top and bottom padding gives 320.
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 按第 index 页的内容重新计算高度
     */
    public void resetHeight(int index) {
        mCurrentIndex = index;
        requestLayout();
    }
}
