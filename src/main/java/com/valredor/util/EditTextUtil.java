/*
 * Adds a TextWatcher that caps a field's length and shows a toast when text is cut.
 */
package com.valredor.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.valredor.yundimember.R;

/**
 * Input limits on text fields.
 */
public class EditTextUtil {

    /** Cuts the text back to maxNum characters, with a toast, whenever it grows past them. */
    public static void limitTextNum(final Context context, final EditText editText, final int maxNum) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A paste can overshoot by many characters: with maxNum 10, a 15-character text is
                // cut to its first 10. The delete fires this method again, but the length is then
                // within the limit, so only one toast appears.
                if (s.length() > maxNum) {
                    s.delete(maxNum, s.length());
                    Toast.makeText(context, context.getString(R.string.text_limit_util, maxNum), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
