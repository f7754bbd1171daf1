/*
 * Builds a search-style input row and adds it as a child of this LinearLayout; the row is inflated
 * from a layout with an optional leading icon, a text field and a clear button. XML attributes,
 * read once in setupView, set the icon, hint, alignment, text, text size, colours, numeric input
 * and editability. A text watcher keeps the clear button shown only while the field holds text.
 * The clear button empties the field, and that watcher then hides the button. Callers reach the
 * field through getEditText, setText, getText and setReadOnly.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valredor.yundimember.R;

public class SearchEditView extends LinearLayout {

    protected Context context;
    private ImageView iconView;
    private EditText editText;
    private ImageView cancelBtn;

    /**
     * This constructor builds the child views with no attributes, so only the layout's defaults apply.
     */
    public SearchEditView(Context context) {
        super(context);
        this.context = context;
        setupView(context, null);
    }

    public SearchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView(context, attrs);
    }

    private void setupView(Context context, AttributeSet attrs) {
        // Inflated with no parent, so nothing is attached until addView at the end of setupView
        // supplies the width and height.
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_edit_layout, null, false);
        iconView = (ImageView) view.findViewById(R.id.iv_view_search_edit_icon);
        editText = (EditText) view.findViewById(R.id.edt_view_search_edit);
        cancelBtn = (ImageView) view.findViewById(R.id.btn_view_search_edit_cancel);

        // styleable indices: 0 icon, 1 hint, 2 hint color, 3 align, 4 text, 5 text size, 6 text color, 7 input type, 8 focus
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchEditView);

        // The icon is made visible only when the attribute is given; otherwise it keeps whatever
        // visibility the layout sets.
        if (typedArray.hasValue(0)) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(typedArray.getResourceId(0, android.R.color.transparent));
        }
        if (typedArray.hasValue(1)) {
            editText.setHint(typedArray.getString(1));
        }
        if (typedArray.hasValue(2)) {
            editText.setHintTextColor(getResources().getColor(typedArray.getResourceId(2, R.color.text_grey)));
        }
        if (typedArray.hasValue(3)) {
            // 0 means left, 1 centre and 2 right; any other value, including the -1 fallback,
            // leaves the layout's gravity unchanged.
            int align = typedArray.getInt(3, -1);
            if (align == 0) {
                editText.setGravity(Gravity.LEFT);
            } else if (align == 1) {
                editText.setGravity(Gravity.CENTER);
            } else if (align == 2) {
                editText.setGravity(Gravity.RIGHT);
            }
        }
        if (typedArray.hasValue(4)) {
            editText.setVisibility(View.VISIBLE);
            editText.setText(typedArray.getString(4));
        }
        if (typedArray.hasValue(5)) {
            // getDimension already converts the attribute to pixels, so the size is applied in
            // pixel units to avoid scaling it twice; for example, 16sp at a scale of 2 arrives as
            // 32 and is set as 32 px.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(5, 14));
        }
        if (typedArray.hasValue(6)) {
            editText.setTextColor(getResources().getColor(typedArray.getResourceId(6, R.color.text_grey)));
        }
        if (typedArray.hasValue(7)) {
            boolean isPhoneType = typedArray.getBoolean(7, false);
            if (isPhoneType) {
                // Digits only, and the length filter caps input at 11 characters; setFilters
                // replaces any filters the layout had set.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            }
        }
        if (typedArray.hasValue(8)) {
            // Only an explicit false makes the field read-only; true leaves it editable.
            boolean isCanEdit = typedArray.getBoolean(8, false);
            if (!isCanEdit) {
                setEditTextReadOnly(editText);
            }
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including setText calls, so the button tracks the current
                // length: shown for one or more characters, gone for none.
                if (s.length() > 0) {
                    cancelBtn.setVisibility(View.VISIBLE);
                } else {
                    cancelBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher above with length 0, which hides this
                // button.
                editText.setText("");
            }
        });
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        // Returns an empty string rather than null when the field is absent.
        return editText == null ? "" : editText.getText().toString();
    }

    /**
     * Hides the clear button now, but the watcher stays attached, so a later non-empty setText
     * shows the button again.
     */
    public void setReadOnly() {
        setEditTextReadOnly(editText);
        cancelBtn.setVisibility(View.GONE);
    }

    private void setEditTextReadOnly(EditText view) {
        // Greys the text and removes the cursor and focus so the user cannot type; the text can
        // still be changed from code.
        view.setTextColor(getResources().getColor(R.color.text_grey));
        if (view instanceof EditText) {
            view.setCursorVisible(false);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        }
    }
}
