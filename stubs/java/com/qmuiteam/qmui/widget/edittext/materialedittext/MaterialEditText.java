/*
 * Stand-in for MaterialEditText of the QMUI widget set; com.qmuiteam:qmui:2.1.0 does not contain it.
 * An EditText that validates its text (required, and each added RegexpValidator) and shows the first failure
 * as its error text.
 */
package com.qmuiteam.qmui.widget.edittext.materialedittext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.qmuiteam.qmui.widget.edittext.materialedittext.validation.RegexpValidator;

import java.util.ArrayList;
import java.util.List;

public class MaterialEditText extends AppCompatEditText {

    private final List<RegexpValidator> mValidators = new ArrayList<>();
    private boolean mAllowEmpty = true;
    private String mEmptyErrorText;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加校验器，validate() 时按添加顺序校验
     */
    public MaterialEditText addValidator(RegexpValidator validator) {
        mValidators.add(validator);
        return this;
    }

    /**
     * @param allowEmpty     是否允许为空
     * @param emptyErrorText 为空且不允许为空时显示的错误提示
     */
    public void setAllowEmpty(boolean allowEmpty, String emptyErrorText) {
        mAllowEmpty = allowEmpty;
        mEmptyErrorText = emptyErrorText;
    }

    /**
     * 校验输入内容，不通过时显示错误提示
     *
     * @return 是否通过校验
     */
    public boolean validate() {
        CharSequence text = getText() == null ? "" : getText();
        if (!mAllowEmpty && TextUtils.isEmpty(text)) {
            setError(mEmptyErrorText);
            return false;
        }
        for (RegexpValidator validator : mValidators) {
            if (!validator.isValid(text)) {
                setError(validator.getErrorMessage());
                return false;
            }
        }
        setError(null);
        return true;
    }
}
