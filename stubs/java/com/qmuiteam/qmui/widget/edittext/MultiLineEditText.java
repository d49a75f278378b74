/*
 * Stand-in for MultiLineEditText of the QMUI widget set; com.qmuiteam:qmui:2.1.0 does not contain it.
 * A multi-line text box with a character counter ("n/max") under it, built in code.
 */
package com.qmuiteam.qmui.widget.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class MultiLineEditText extends LinearLayout {

    /**
     * 最多可输入的字数
     */
    private static final int MAX_COUNT = 240;

    private final EditText mEditText;
    private final TextView mCountView;

    public MultiLineEditText(Context context) {
        this(context, null);
    }

    public MultiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mEditText = new AppCompatEditText(context);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setMinLines(5);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        mCountView = new TextView(context);
        mCountView.setGravity(Gravity.END);
        mCountView.setText("0/" + MAX_COUNT);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mCountView.setText(s.length() + "/" + MAX_COUNT);
            }
        });
        addView(mEditText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mCountView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * @return 输入的内容
     */
    public String getContentText() {
        return mEditText.getText().toString();
    }
}
