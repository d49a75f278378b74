/*
 * Stand-in for RegexpValidator of the QMUI widget set's MaterialEditText; com.qmuiteam:qmui:2.1.0 does not contain it.
 * Text is valid when the whole of it matches the regular expression.
 */
package com.qmuiteam.qmui.widget.edittext.materialedittext.validation;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

public class RegexpValidator {

    private final String mErrorMessage;
    private final Pattern mPattern;

    /**
     * @param errorMessage 校验不通过时的提示
     * @param regex        正则表达式
     */
    public RegexpValidator(@NonNull String errorMessage, @NonNull String regex) {
        mErrorMessage = errorMessage;
        mPattern = Pattern.compile(regex);
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public boolean isValid(@NonNull CharSequence text) {
        return mPattern.matcher(text).matches();
    }
}
