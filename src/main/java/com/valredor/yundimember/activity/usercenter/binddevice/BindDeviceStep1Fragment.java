/*
 * Shows the first step of binding a measuring device: the device name, the first help text and the
 * first help picture, all taken from a model passed in through setBindDeviceModel. The model must
 * be set before the view is created, because onCreate fills the widgets only once; with a null
 * model they keep whatever the layout defines. Tapping the next button sends the
 * "BROADCAST_START_SCAN_DEVICE" broadcast, and whatever receives it moves the flow on to scanning.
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

public class BindDeviceStep1Fragment extends BaseFragment {

    /**
     * Set to true as soon as onCreate runs; lazyLoad checks it together with the inherited
     * visibility flag.
     */
    private boolean mIsPrepared;

    private TextView mDeviceNameTv;
    private TextView mDeviceTipTv;
    private ImageView mDeviceTipIv;
    private TextView mNextTv;

    /**
     * Read only in initWidget, so setting a different model after the view exists does not update
     * the shown views.
     */
    private SCDeviceDetailModel mDeviceDetailModel;

    public void setBindDeviceModel(SCDeviceDetailModel deviceDetailModel) {
        this.mDeviceDetailModel = deviceDetailModel;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIsPrepared = true;
        View view = inflater.inflate(R.layout.fragment_bind_device_setp_1, container, false);

        mDeviceNameTv = (TextView) view.findViewById(R.id.tv_fragment_bind_device_step_1_device_name);
        mDeviceTipTv = (TextView) view.findViewById(R.id.tv_fragment_bind_device_step_1_tip);
        mDeviceTipIv = (ImageView) view.findViewById(R.id.iv_fragment_bind_device_step_1_tip);
        mNextTv = (TextView) view.findViewById(R.id.tv_fragment_bind_device_step_1_next);

        // initWidget writes into the four views found above, so it must stay after the
        // findViewById calls.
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
            mDeviceNameTv.setText(mDeviceDetailModel.getDeviceName());
            mDeviceTipTv.setText(mDeviceDetailModel.getHelpStepOne());
            // Loads the picture from the model's step-one URL into the tip image view, next to the
            // step-one text set just above.
            ImageLoader.getInstance().displayImageByUrl(getActivity(), mDeviceDetailModel.getHelpStepOnePic(), mDeviceTipIv);
        }
    }

    private void startInvoke() {
        mNextTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The broadcast carries no extras, so a receiver learns only that the next step
                // was requested.
                getActivity().sendBroadcast(new Intent("BROADCAST_START_SCAN_DEVICE"));
            }
        });
    }
}
