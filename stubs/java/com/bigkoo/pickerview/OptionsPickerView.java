/* Stand-in for the Android-PickerView (bigkoo) library, which is not served here: only the members this app calls, written from its callers. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

/**
 * A dialog at the bottom of the screen with a cancel and a submit text above one wheel of options.
 * Submitting passes the picked index to the OnOptionsSelectListener.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Dialog mDialog;
    private final WheelView mWheel;
    private final OnOptionsSelectListener mListener;

    private OptionsPickerView(final Builder builder) {
        Context context = builder.mContext;
        mListener = builder.mListener;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.mBgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.mTitleBgColor);
        final TextView cancel = barButton(context, "Cancel", builder.mCancelColor);
        final TextView submit = barButton(context, "OK", builder.mSubmitColor);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mWheel = new WheelView(context);
        root.addView(mWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOptionsSelect(mWheel.getCurrentItem(), 0, 0, v);
                }
                dismiss();
            }
        });
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView barButton(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /**
     * Only one wheel of plain strings is built, while the library also takes lists of any type and
     * linked second and third wheels.
     */
    public void setPicker(List<String> options) {
        mWheel.setItems(options);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private int mSubmitColor = Color.BLUE;
        private int mCancelColor = Color.BLUE;
        private int mBgColor = Color.WHITE;
        private int mTitleBgColor = Color.LTGRAY;
        private WheelView.DividerType mDividerType = WheelView.DividerType.FILL;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        /** Text size of the wheel; the platform wheel keeps its own size. */
        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            mSubmitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            mCancelColor = color;
            return this;
        }

        /**
         * The type is kept but never passed to the wheel, so no divider is drawn in the chosen
         * style, unlike the library, where FILL and WRAP set the divider's width.
         */
        public Builder setDividerType(WheelView.DividerType type) {
            mDividerType = type;
            return this;
        }

        public Builder setBgColor(int color) {
            mBgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            mTitleBgColor = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
