/*
 * Shows the scanning step of the device binding flow. If a device model was set through
 * setBindDeviceModel before the view was built, its name is appended to a fixed text prefix in the
 * tip label. The fragment has no buttons and sends no broadcasts of its own.
 */
package com.valredor.yundimember.activity.usercenter.binddevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;

public class BindDeviceStep2Fragment extends BaseFragment {

    private boolean mIsPrepared;

    private TextView mStep2TipTv;

    private SCDeviceDetailModel mDeviceDetailModel;

    public void setBindDeviceModel(SCDeviceDetailModel deviceDetail) {
        this.mDeviceDetailModel = deviceDetail;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the views as built for lazyLoad's check against the inherited visibility flag.
        mIsPrepared = true;
        View view = inflater.inflate(R.layout.fragment_bind_device_setp_2, container, false);

        mStep2TipTv = (TextView) view.findViewById(R.id.tv_fragment_bind_device_step_2_tip);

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
        // Without a model the tip label keeps the layout's text.
        if (mDeviceDetailModel != null) {
            // The escaped prefix is followed directly by the device name, with no separator
            // between them.
            mStep2TipTv.setText("\u6b63\u5728\u626b\u63cf" + mDeviceDetailModel.getDeviceName());
        }
    }

    private void startInvoke() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
