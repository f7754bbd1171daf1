/*
 * Settings screen holding two notification switches, both listened to by the activity itself.
 * initViews must run after setContentView so the switches exist to be found.
 */
package com.valredor.yundimember.activity.usercenter;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

/**
 * Description 设置
 *
 * @fileName UserCenterSettingsActivity.java
 * @packageName com.valredor.yundimember.activity.usercenter
 */
public class UserCenterSettingsActivity extends TitleActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch mCommonNotificationSwitch;
    private Switch mMessageNotificationSwitch;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_settings);

        initViews();
    }

    private void initViews() {
        mCommonNotificationSwitch = (Switch) findViewById(R.id.switch_common_notification);
        mMessageNotificationSwitch = (Switch) findViewById(R.id.switch_message_notification);

        // Both switches share one listener, so onCheckedChanged must use buttonView to tell which
        // one changed.
        mCommonNotificationSwitch.setOnCheckedChangeListener(this);
        mMessageNotificationSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        /** Set TopTabView Title */
        displayTitleLayout(4);
        mTopTitleTextView.setText(R.string.setting);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
