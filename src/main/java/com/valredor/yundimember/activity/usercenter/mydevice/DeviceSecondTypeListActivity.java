/*
 * Lists the detail models of one device group passed in by the caller. A tapped model is
 * forwarded, with the user info, to the bind-type screen under request code 2014. The list comes
 * straight from the group in the "device_model_name" extra, and the title is that group's type
 * name, so the intent must carry the group. When the bind-type screen returns 1014, this screen
 * returns 1014 as well and closes, passing the result back up the chain.
 */
package com.valredor.yundimember.activity.usercenter.mydevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.DeviceSecondTypeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceSecondTypeListActivity extends TitleActivity {

    private PullToRefreshListView mDeviceDetailListView;
    private DeviceSecondTypeListViewAdapter mAdapter;
    private Intent mIntent;

    private Bundle mBundle;
    private SCDeviceModel mScDeviceModel;
    private List<SCDeviceDetailModel> mScDeviceDetailModelList = new ArrayList<SCDeviceDetailModel>();
    private SCUserModel mScUserModel;

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_mydevice_device_secondtype_list);
        mIntent = getIntent();
        if (mIntent != null) {
            if (mIntent.getExtras() != null) {
                mBundle = mIntent.getExtras();
                mScDeviceModel = (SCDeviceModel) mBundle.getSerializable("device_model_name");
                mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");
            }
        }
        // The adapter is handed the group's own list instance rather than a new list.
        mScDeviceDetailModelList = mScDeviceModel.getDeviceModelList();
        mDeviceDetailListView = (PullToRefreshListView) findViewById(R.id.usercenter_mydevice_listview);
        mAdapter = new DeviceSecondTypeListViewAdapter(mScDeviceDetailModelList, DeviceSecondTypeListActivity.this);
        mDeviceDetailListView.setAdapter(mAdapter);
        mDeviceDetailListView.setOnItemClickListener(deviceItemClick());
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        // The title is the group's type name, with surrounding whitespace trimmed.
        mTopTitleTextView.setText(mScDeviceModel.getTypeName().toString().trim());
    }

    private AdapterView.OnItemClickListener deviceItemClick() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SCDeviceDetailModel tempDevice;
                List<SCDeviceDetailModel> tempList = mScDeviceDetailModelList;
                if (position >= 0 && position <= tempList.size()) {
                    // The position is shifted down by one, so row 1 maps to the first model.
                    tempDevice = tempList.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device_detail_model_name", tempDevice);
                    bundle.putSerializable("user_info", mScUserModel);
                    // Request 2014 is matched in onActivityResult to pass the bind-type screen's
                    // result back.
                    openActivityForResult(DeviceBindTypeActivity.class, bundle, 2014);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 1014 is passed up; any other result leaves this list open.
        if ((requestCode == 2014) && (resultCode == 1014)) {
            setResult(1014);
            finish();
        }
    }
}
