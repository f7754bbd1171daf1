/*
 * A themed Dialog that stores its texts from the constructor and builds the view in onCreate, so
 * nothing is inflated until the dialog is created. Button clicks only forward to the listener set
 * with setClicklistener. Neither button dismisses the dialog, so the listener has to. The window
 * is sized to 80% of the screen width after the content is set.
 */
package com.valredor.yundimember.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.yundimember.R;

/**
 * Question with a title, an optional explanation and confirm / cancel buttons.
 */
public class ConfirmCancelDialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    private Context mContext;
    private String mTitle;
    private String mContent;
    private String mConfirmText;
    private String mCancelText;
    private boolean mShowContent;
    /**
     * Read at click time, so it may be set before or after the dialog is shown; while it is null,
     * both buttons do nothing.
     */
    private ClickListenerInterface mClickListenerInterface;

    public ConfirmCancelDialog(Context context, String title, String content, String confirm, String cancel,
                               boolean showContent, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mTitle = title;
        mContent = content;
        mConfirmText = confirm;
        mCancelText = cancel;
        mShowContent = showContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_cancel, null);
        setContentView(view);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_dialog_confirm_cancel_title);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_dialog_confirm_cancel_content);
        Button confirmBtn = (Button) view.findViewById(R.id.btn_dialog_confirm_cancel_confirm);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_dialog_confirm_cancel_cancel);
        titleTv.setText(mTitle);
        // The content is set even when hidden, so only mShowContent decides whether it appears.
        contentTv.setText(mContent);
        contentTv.setVisibility(mShowContent ? View.VISIBLE : View.GONE);
        // A null button text keeps the label from the layout.
        if (mConfirmText != null) {
            confirmBtn.setText(mConfirmText);
        }
        if (mCancelText != null) {
            cancelBtn.setText(mCancelText);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListenerInterface != null) {
                    mClickListenerInterface.doConfirm();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListenerInterface != null) {
                    mClickListenerInterface.doCancel();
                }
            }
        });
        // Width is set after setContentView so it applies to the shown window: a 1080 px wide
        // screen gives 864 px; height stays as the theme sets it.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics d = mContext.getResources().getDisplayMetrics();
            lp.width = (int) (d.widthPixels * 0.8);
            window.setAttributes(lp);
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        mClickListenerInterface = clickListenerInterface;
    }
}
