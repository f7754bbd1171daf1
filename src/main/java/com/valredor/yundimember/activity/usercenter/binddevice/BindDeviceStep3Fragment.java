/*
 * Shows the step reached after a device is found: the device name, the second help text and the
 * second help picture, all taken from the model set through setBindDeviceModel before onCreate.
 * The confirm button sends the "BROADCAST_BIND_DEVICE_SUCCESS" broadcast only when a model is
 * present. The cancel button finishes the hosting activity, ending the whole binding flow instead
 * of going back a step.
 */
package com.valredor.yundimember.activity.usercenter.binddevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.util.ImageLoader;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;

public class BindDeviceStep3Fragment extends BaseFragment {

    private boolean mIsPrepared;

    private TextView mFindSuccess;
    private TextView mStep3TipTv;
    private ImageView mStep3TipIv;
    private TextView mConfirm;
    private TextView mCancel;

    private SCDeviceDetailModel mDeviceDetailModel;

    public void setBindDeviceModel(SCDeviceDetailModel deviceModel) {
        this.mDeviceDetailModel = deviceModel;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIsPrepared = true;
        View view = inflater.inflate(R.layout.fragment_bind_device_setp_3, container, false);

        // Despite the field name, this is the device-name label from the layout, and it receives
        // the device name.
        mFindSuccess = (TextView) view.findViewById(R.id.tv_fragment_bind_device_step_3_device_name);
        mStep3TipTv = (TextView) view.findViewById(R.id.tv_fragment_bind_device_step_3_tip);
        mStep3TipIv = (ImageView) view.findViewById(R.id.iv_fragment_bind_device_step_3_tip);
        mConfirm = (TextView) view.findViewById(R.id.tv_fragment_bind_device_step_3_confirm);
        mCancel = (TextView) view.findViewById(R.id.tv_fragment_bind_device_step_3_cancel);

        initWidget();
        startInvoke();

        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!mIsVisible || !mIsPrepared) {
        }
    }

    private void initWidget() {
        if (mDeviceDetailModel != null) {
            mFindSuccess.setText(mDeviceDetailModel.getDeviceName());
            mStep3TipTv.setText(mDeviceDetailModel.getHelpStepTwo());
            // Uses the step-two picture URL, which matches the step-two help text set just above.
            ImageLoader.getInstance().displayImageByUrl(getActivity(), mDeviceDetailModel.getHelpStepTwoPic(), mStep3TipIv);
        }
    }

    private void startInvoke() {
        mConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no model there is nothing to report, so the tap is ignored.
                if (mDeviceDetailModel != null) {
                    getActivity().sendBroadcast(new Intent("BROADCAST_BIND_DEVICE_SUCCESS"));
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setting a result leaves the host activity's result at whatever
                // it was last set to, which on Android defaults to cancelled.
                getActivity().finish();
            }
        });
    }
}
