/*
 * Draws letter group headers for the terminal list. getItemOffsets opens a 28dp gap above each row
 * that starts a group, and onDraw fills that gap with a grey band and the group letter. Both look
 * rows up by adapter position in mData, so mData has to hold the same list, in the same order, as
 * the adapter.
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
import com.dralanix.esubao.indexBar.model.City;

import java.util.List;

/**
 * 分组标题：每个字母分组的第一项上方画出该字母
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {
    private List<City> mData;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSectionHeight;
    private final int mTextOffsetX;

    public SectionItemDecoration(Context context, List<City> data) {
        this.mData = data;
        mBgPaint.setColor(Color.parseColor("#F2F2F2"));
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(QMUIDisplayHelper.sp2px(context, 14));
        mSectionHeight = QMUIDisplayHelper.dp2px(context, 28);
        mTextOffsetX = QMUIDisplayHelper.dp2px(context, 16);
    }

    public void setData(List<City> data) {
        // Does not redraw by itself. The new data takes effect on the next layout and draw.
        this.mData = data;
    }

    private boolean isSectionStart(int position) {
        // Row 0 always starts a group. Any other row starts one when its section differs from the
        // row before, so the list must be sorted by section for each letter to appear once.
        return position == 0 || !mData.get(position).getSection().equals(mData.get(position - 1).getSection());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions outside mData, including NO_POSITION (-1), get no header space.
        if (mData != null && position >= 0 && position < mData.size() && isSectionStart(position)) {
            outRect.set(0, mSectionHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (mData != null && position >= 0 && position < mData.size() && isSectionStart(position)) {
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - mSectionHeight, parent.getWidth() - parent.getPaddingRight(), bottom, mBgPaint);
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                // Centres the text box in the band. With an 84px band, fm.top -40 and fm.bottom
                // 10, the text is 50px tall, the margins are 17px each, and the baseline sits 27px
                // above the row top.
                float baseline = bottom - (mSectionHeight - (fm.bottom - fm.top)) / 2f - fm.bottom;
                c.drawText(mData.get(position).getSection(), parent.getPaddingLeft() + mTextOffsetX, baseline, mTextPaint);
            }
        }
    }
}
