/*
 * A blank view whose measured height is its resolved suggested height plus the status bar height
 * from QMUIStatusBarHelper. It hides itself when it starts out visible. Every constructor chains
 * to the four-argument one, and each also stores context for use in onMeasure.
 */
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public final class QMUIStatusBarView extends View {
    public Context context;


    public QMUIStatusBarView(Context context) {
        this(context, null);
        this.context = context;
    }

    public QMUIStatusBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public QMUIStatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        this.context = context;
    }

    public QMUIStatusBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // INVISIBLE still takes part in layout, so the view reserves its space without drawing; a
        // view created GONE or INVISIBLE keeps that state.
        if(getVisibility() == View.VISIBLE){
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * UNSPECIFIED keeps suggestedSize. With suggested 100: AT_MOST 80
     * gives 80, EXACTLY 50 gives 50.
     */
    public static int resolveMeasureSize(int suggestedSize, int measureSpec){
        // There is no default branch, so UNSPECIFIED leaves suggestedSize unchanged.
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.AT_MOST:
                suggestedSize = Math.min(suggestedSize, MeasureSpec.getSize(measureSpec));
                break;
            case MeasureSpec.EXACTLY:
                suggestedSize = MeasureSpec.getSize(measureSpec);
                break;
        }
        return suggestedSize;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The status bar height is added after the spec is resolved, so even an EXACTLY spec
        // grows: EXACTLY 0 with a 24 px status bar measures 24.
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context);
        setMeasuredDimension(resolveMeasureSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveMeasureSize(getSuggestedMinimumHeight(), heightMeasureSpec) + statusBarHeight);
    }
}
