/*
 * Lets the user pick how to bind a device, either by QR scan or by BLE scan. The device detail
 * model and the user model come from the intent extras. Device type "3" hides the BLE option. Both
 * models are passed to the chosen bind screen under request code 2014. When that screen reports
 * success, this screen returns 1014 and finishes, so the screens that opened it can close as well.
 * It also keeps a Bluetooth adapter and a path that asks the system to turn Bluetooth on and opens
 * the BLE screen once the user agrees.
 */
package com.valredor.yundimember.activity.usercenter.mydevice;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

public class DeviceBindTypeActivity extends TitleActivity{
	
	private SCDeviceDetailModel mDeviceDetailModel;
	
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Request code for the system enable-Bluetooth prompt; it differs from 2014 so
	 * onActivityResult can tell a Bluetooth answer from a bind screen's return.
	 */
	private static final int REQUEST_ENABLE_BT = 1001;
	/**
	 * While true, openBluetooth does not show the enable-Bluetooth prompt.
	 */
	private boolean isBLEReject = false;
	private SCUserModel mScUserModel;
	
	private View mQRView;
	private View mBleView;
	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_usercenter_mydevice_device_bindtype);
		if(null !=getIntent() && null !=getIntent().getExtras()){
    		mBundle = getIntent().getExtras();
    		// The user model is read only when the detail model is present; both keys match the
    		// ones put into the bundles handed on in onClick and onActivityResult.
    		if(mBundle != null && mBundle.getSerializable("device_detail_model_name") != null){
    			mDeviceDetailModel = (SCDeviceDetailModel) mBundle.getSerializable("device_detail_model_name");
    			mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");
    		}
    	}
		// The adapter is fetched once here; BluetoothManager.getAdapter returns null on hardware
		// without Bluetooth, which openBluetooth checks before use.
		if (mBluetoothAdapter == null) {
			final BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
		}
		// Runs after the extras are read because initWidget reads the device type from
		// mDeviceDetailModel.
		initWidget();
	}
	
	
	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.add_update_device);
	}

	private void initWidget(){
		mQRView = findViewById(R.id.rl_qr_scan);
		mBleView = findViewById(R.id.rl_ble_scan);
		// gateway devices ("3") cannot be bound over BLE
		if(mDeviceDetailModel.getDeviceType().equals("3")){
			mBleView.setVisibility(View.GONE);
		}else{
			mBleView.setVisibility(View.VISIBLE);
		}
		mQRView.setOnClickListener(this);
		mBleView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both branches pass the same two extras and differ only in the target screen; the shared
		// request code 2014 lets onActivityResult treat either return the same way.
		if (v == mQRView) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("device_detail_model_name", mDeviceDetailModel);
			bundle.putSerializable("user_info", mScUserModel);
			openActivityForResult(DeviceQRBindActivity.class,bundle,2014);
		}else if(v == mBleView){
			Bundle bundle = new Bundle();
			bundle.putSerializable("device_detail_model_name", mDeviceDetailModel);
			bundle.putSerializable("user_info", mScUserModel);
			openActivityForResult(DeviceBLEBindNewActivity.class,bundle,2014);
		}
	}

	/**
	 * Needs both the BLE system feature and an adapter. If Bluetooth is already on, it opens the
	 * BLE bind screen. Unless isBLEReject is set, it also asks the system to enable Bluetooth, and
	 * that answer comes back under REQUEST_ENABLE_BT.
	 */
	private void openBluetooth(){
		if(isSupportBLE() && mBluetoothAdapter != null){
			if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
				Bundle bundle = new Bundle();
				bundle.putSerializable("device_detail_model_name", mDeviceDetailModel);
				bundle.putSerializable("user_info", mScUserModel);
				openActivityForResult(DeviceBLEBindNewActivity.class,bundle,2014);
			}
			if(!isBLEReject) {
	            Intent enableBtIntent = new Intent(
	                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
	            startActivityForResult(enableBtIntent,
	            		REQUEST_ENABLE_BT);
			}
		}else{
			Toast.makeText(this, R.string.ble_scan_continue, 0);
		}
	}
	
	/**
	 * True only when the package manager lists FEATURE_BLUETOOTH_LE.
	 */
	public boolean isSupportBLE() {
        boolean isSupportBLE = false;
        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
        	isSupportBLE = true;
        }
        return isSupportBLE;
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 2014 is the request code for every bind screen launched from here; the QR screen returns
        // 1014 on success and the BLE screen 3014. 1014 is forwarded so the list screens behind
        // this one close too.
        if (requestCode == 2014
                && (resultCode == 1014 || resultCode == 3014)) {
            setResult(1014);
            finish();
        }
        else if (REQUEST_ENABLE_BT == requestCode
                && Activity.RESULT_CANCELED == resultCode) {
        }else if (REQUEST_ENABLE_BT == requestCode
                && Activity.RESULT_OK == resultCode) {
        	
        	// Bluetooth was just turned on, so open the BLE bind screen with the same extras and
        	// request code as the click path.
        	Bundle bundle = new Bundle();
			bundle.putSerializable("device_detail_model_name", mDeviceDetailModel);
			bundle.putSerializable("user_info",mScUserModel);
			openActivityForResult(DeviceBLEBindNewActivity.class,bundle,2014);
        }
    }
}
