/*
 * Trims the text after each change so it stays a decimal number within the digit limits. Each edit
 * to the Editable fires afterTextChanged again, so every branch makes one edit and returns. The
 * next pass handles whatever still breaks a rule.
 */
package com.valredor.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a decimal number field within the given digits: at most integerDigits before the point
 * (-1 for no limit) and decimalDigits after it; a leading point becomes "0.".
 */
public class DecimalTextWatcher implements TextWatcher {

    private final int mIntegerDigits;
    private final int mDecimalDigits;

    public DecimalTextWatcher(int integerDigits, int decimalDigits) {
        this.mIntegerDigits = integerDigits;
        this.mDecimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // ".5" becomes "0.5".
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        int point = text.indexOf('.');
        if (point >= 0) {
            if (text.indexOf('.', point + 1) >= 0) {
                // A second point is removed at its last position, e.g. "1.2.3" becomes "1.23".
                s.delete(text.lastIndexOf('.'), text.lastIndexOf('.') + 1);
                return;
            }
            if (mDecimalDigits == 0) {
                // With no decimals allowed, the point and everything after it go, e.g. "12.5"
                // becomes "12".
                s.delete(point, text.length());
                return;
            }
            if (text.length() - point - 1 > mDecimalDigits) {
                // Extra decimals are cut: with 2 allowed, "1.234" becomes "1.23".
                s.delete(point + mDecimalDigits + 1, text.length());
                return;
            }
        }
        int integerLength = point >= 0 ? point : text.length();
        if (mIntegerDigits >= 0 && integerLength > mIntegerDigits) {
            // Extra integer digits are cut from the end of the integer part: with 3 allowed,
            // "12345.6" becomes "123.6". A negative limit skips this check.
            s.delete(mIntegerDigits, integerLength);
        }
    }
}
