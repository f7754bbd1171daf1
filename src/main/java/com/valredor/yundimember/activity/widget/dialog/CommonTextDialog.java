/*
 * Shows a text message with one confirm button. The message and button text are kept in fields, so
 * they can be set before the views exist. bindView copies them onto the views, and later setter
 * calls update the views directly. A tap on the confirm area runs the optional callback, then
 * closes the dialog.
 */
package com.valredor.yundimember.activity.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.BaseDialog;

public class CommonTextDialog extends BaseDialog {

    private Context mContext;

    private String mContent;
    private TextView mContentTv;
    private LinearLayout mConfirmLl;
    private TextView mConfirmTv;
    private String mConfirm;

    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onConfirmClick();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_text;
    }

    @Override
    public void bindView(View v) {
        mContext = getActivity();
        mContentTv = (TextView) v.findViewById(R.id.tv_dialog_common_text_content);
        mConfirmLl = (LinearLayout) v.findViewById(R.id.ll_dialog_common_text_confirm);
        mConfirmTv = (TextView) v.findViewById(R.id.tv_dialog_common_text_confirm);
        // Text passed to setContent or setConfirm before binding reaches the screen here.
        mContentTv.setText(mContent);
        mConfirmTv.setText(mConfirm);
        mConfirmLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. The dialog is dismissed whether or not one is set, and
                // only after the callback has run.
                if (mOnClickListener != null) {
                    mOnClickListener.onConfirmClick();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setContent(String content) {
        mContent = content;
        // This stays null until bindView runs. Before that only the field is stored, and bindView
        // applies it later.
        if (mContentTv != null) {
            mContentTv.setText(mContent);
        }
    }

    public void setConfirm(String confirm) {
        mConfirm = confirm;
        if (mConfirmTv != null) {
            mConfirmTv.setText(mConfirm);
        }
    }

}
