/*
 * Lists the device types the server supports in a pull-to-refresh list. The adapter starts on an
 * empty list and gets the fetched list through refreshListView. Tapping a row sends that
 * SCDeviceModel and the user model to DeviceSecondTypeListActivity under request code 2014. When
 * that screen returns 1014, this screen sets 1014 and finishes, passing the success back down the
 * stack.
 */
package com.valredor.yundimember.activity.usercenter.mydevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.adapter.DeviceFirstTypeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceFirstTypeListActivity extends TitleActivity{
	private PullToRefreshListView mDeviceListView;
    private DeviceFirstTypeListViewAdapter mAdapter;
    /**
     * Starts empty and is replaced as a whole by the server result in onSuccess; the click handler
     * indexes into this field, so it must match what the adapter shows.
     */
    private List<SCDeviceModel> mScDeviceModelList = new ArrayList<SCDeviceModel>();
    /**
     * Stays null when there are no extras and is passed on as-is.
     */
    private SCUserModel mScUserModel = null;

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_usercenter_mydevice_device_firsttype_list);
		
		mDeviceListView = (PullToRefreshListView)findViewById(R.id.usercenter_mydevice_listview);

        mAdapter = new DeviceFirstTypeListViewAdapter(mScDeviceModelList, this);

        mDeviceListView.setAdapter(mAdapter);
        // The listener reads the list through the field at click time, so it sees the list that
        // was fetched after this line ran.
        mDeviceListView.setOnItemClickListener(deviceListItem());
        mBundle = getIntent().getExtras();
        if(mBundle != null){
        	mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");
        }
        // Called after the adapter is attached, so the result can be pushed into it.
        getDeviceDate();
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.device_type);
	}

	private AdapterView.OnItemClickListener deviceListItem(){
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<SCDeviceModel> strslist = mScDeviceModelList;
				// position is offset by one for the pull-to-refresh header
				if( position >= 1 && position <= strslist.size()){
					SCDeviceModel scDeviceModel = strslist.get(position-1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("device_model_name", scDeviceModel);
					bundle.putSerializable("user_info", mScUserModel);
					openActivityForResult(DeviceSecondTypeListActivity.class,bundle,2014);
				}
			}
		};
	}

    private void getDeviceDate(){
    	showProgressDialog();
		// The progress dialog shown here is dismissed in onSuccess when a result arrives, or in
		// onFailure.
		ValredorAPIImpl.getInstance(this).getSupportDeviceList(deviceListInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
    
    private SCResultInterface deviceListInterface = new SCResultInterface() {

		@Override
		public void onFinish(SCSuccess scInformation, SCError scError) {
			
		}

		@Override
		public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
			// A null result leaves the current list and adapter as they were.
			if (t != null) {
				// The cast assumes the SDK delivers a List of SCDeviceModel for this call.
				mScDeviceModelList = (List<SCDeviceModel>) t;
                mAdapter.refreshListView(mScDeviceModelList);
                dismissProgressDialog();
			}
		}
		@Override
		public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
			dismissProgressDialog();
		}

		@Override
		public void onCancle(SCSuccess scInformation, SCError scError) {
			
		}
	};
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 1014 from the second type list means the binding finished, so forward it and close this
        // screen too.
        if (requestCode == 2014
                && resultCode == 1014) {
            setResult(1014);
            finish();
        }

    }

}
