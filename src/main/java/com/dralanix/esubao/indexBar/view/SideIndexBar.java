/*
 * Vertical index of A to Z plus #, drawn in equal slots over the view's height. A down or move
 * touch maps its y to a slot. Each time the slot changes, the view highlights the letter, shows it
 * in the optional overlay TextView and calls the listener. Up or cancel clears the highlight and
 * hides the overlay.
 */
package com.dralanix.esubao.indexBar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 竖排字母索引：按下或滑过某个字母时回调该字母，并在浮层中显示，抬起后浮层隐藏
 */
public class SideIndexBar extends View {
    private static final String INDEX_ITEMS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Slot under the finger, or -1 when no slot is touched. onDraw uses it to pick the highlighted
     * letter.
     */
    private int mCurrentIndex = -1;
    private TextView mOverlayTextView;
    private OnIndexTouchedChangedListener mOnIndexChangedListener;

    public interface OnIndexTouchedChangedListener {
        /**
         * position is the slot in INDEX_ITEMS (0 for A, 26 for #), not a list position.
         */
        void onIndexChanged(String section, int position);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(QMUIDisplayHelper.sp2px(context, 12));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SideIndexBar setOverlayTextView(TextView overlay) {
        this.mOverlayTextView = overlay;
        return this;
    }

    public SideIndexBar setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        this.mOnIndexChangedListener = listener;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / INDEX_ITEMS.length();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < INDEX_ITEMS.length(); i++) {
            mPaint.setColor(i == mCurrentIndex ? Color.parseColor("#00D5CA") : Color.parseColor("#666666"));
            // Centres each letter in its slot by placing the midpoint of ascent and descent on the
            // slot's middle.
            float baseline = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(String.valueOf(INDEX_ITEMS.charAt(i)), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Scales y to a slot. With a height of 540px, y 100 gives 100 * 27 / 540 = 5,
                // which is the letter F. A height of 0 is treated as 1 so the division never
                // divides by zero.
                int index = (int) (event.getY() * INDEX_ITEMS.length() / Math.max(getHeight(), 1));
                // Touches above or below the bar are clamped to A or #.
                index = Math.max(0, Math.min(index, INDEX_ITEMS.length() - 1));
                // Moves within the same slot cause no repeated callbacks.
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    String section = String.valueOf(INDEX_ITEMS.charAt(index));
                    if (mOverlayTextView != null) {
                        mOverlayTextView.setText(section);
                        mOverlayTextView.setVisibility(VISIBLE);
                    }
                    if (mOnIndexChangedListener != null) {
                        mOnIndexChangedListener.onIndexChanged(section, index);
                    }
                    invalidate();
                }
                // Returning true for the down event makes the view receive the following move and
                // up events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset to -1 so that touching the same letter again reports it anew.
                mCurrentIndex = -1;
                if (mOverlayTextView != null) {
                    mOverlayTextView.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
