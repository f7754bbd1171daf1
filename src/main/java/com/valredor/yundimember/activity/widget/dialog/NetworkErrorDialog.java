/*
 * Shows a network error notice with a close area and a confirm area. Each area only dismisses the
 * dialog, and no callback reports which one was tapped.
 */
package com.valredor.yundimember.activity.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.BaseDialog;

public class NetworkErrorDialog extends BaseDialog {

    private Context mContext;

    private LinearLayout mCloseLl;
    private LinearLayout mConfirmLl;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_network_error;
    }

    @Override
    public void bindView(View v) {
        mContext = getActivity();
        mCloseLl = (LinearLayout) v.findViewById(R.id.ll_dialog_network_error_close);
        mConfirmLl = (LinearLayout) v.findViewById(R.id.ll_dialog_network_error_confirm);

        mCloseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This does the same as the close area. With no listener, a caller cannot tell a confirm
        // tap from a close tap.
        mConfirmLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
