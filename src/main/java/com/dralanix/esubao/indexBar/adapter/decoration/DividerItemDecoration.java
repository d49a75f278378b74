/*
 * Draws a light grey 1px line under every list row. The line starts 16dp in from the left padding
 * and ends at the right padding.
 */
package com.dralanix.esubao.indexBar.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 列表项之间的 1px 分隔线，左侧留 16dp
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mInsetLeft;

    public DividerItemDecoration(Context context) {
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        mInsetLeft = QMUIDisplayHelper.dp2px(context, 16);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every row gets 1px of bottom space, which is the strip that onDraw paints into.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawn in onDraw, so the line sits under the rows. At density 3 it starts 48px past
            // the left padding and covers from child.getBottom() to one pixel below it.
            c.drawRect(parent.getPaddingLeft() + mInsetLeft, child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, mPaint);
        }
    }
}
