/*
 * Shows a sign-in result dialog whose text is passed in as a string and kept in the fragment
 * arguments, so the text survives re-creation. bindView reads the text back under the pointNum
 * key, and the close icon dismisses the dialog.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.yundimember.R;

public class SignInResultDialog extends BaseDialog {

    private String mPointNum;
    private Context mContext;

    ImageView mCloseIv;
    TextView mResultTv;

    /** Used when the fragment manager re-creates the dialog; the text comes back with the arguments. */
    public SignInResultDialog() {
    }

    public SignInResultDialog(String pointNum) {
        Bundle args = new Bundle();
        // This key must match the one read in bindView.
        args.putString("pointNum", pointNum);
        setArguments(args);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_sign_in;
    }

    @Override
    public void bindView(View v) {
        //... findView
        mContext = getActivity();

        mCloseIv = (ImageView) v.findViewById(R.id.iv_dialog_sign_in_close);
        mResultTv = (TextView) v.findViewById(R.id.tv_dialog_sign_in_result);

        // Expects arguments to exist; with the no-argument constructor they must be supplied
        // before the view is bound.
        mPointNum = getArguments().getString("pointNum");
        mResultTv.setText(mPointNum);

        //cancel
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showDialog(FragmentManager fragmentManager) {
        //1.判断是否已添加
        //2.添加
        if (!isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, getFragmentTag());
            // Lets the add go through even after the host has saved its state, where commit would
            // throw; the dialog may then be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
