/*
 * Shows one bound device and lets the user rename it, unbind it, or, for device type "3", change
 * its WiFi setting. The bound model and the user model come from the intent extras, and
 * initDeviceDetail fills the labels and the icon from the model, both at start and after a
 * successful rename. Rename and unbind each open a confirm dialog and then call the SDK with
 * STYLE_GETDATA.SERVERONLY. A progress dialog stays up until the success or failure callback,
 * which reports the outcome with a short toast. A successful unbind also finishes the screen. The
 * WiFi screen opens with request code 2017, and its result goes only to the superclass.
 */
package com.valredor.yundimember.activity.usercenter.mydevice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCBoundDeviceModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;

public class DeviceDetailActivity extends TitleActivity implements View.OnClickListener{
	
	/**
	 * Shown and edited here; the rename handler writes the new alias into this object and then
	 * sends this same object to updateBoundDevice.
	 */
	private SCBoundDeviceModel mBoundDeviceModel;
	private SCUserModel mScUserModel;
	/**
	 * Set when the rename dialog is built and read by that dialog's confirm button.
	 */
	private EditText mDeviceAliasEdt;

	private TextView mDeviceTypeNameTv;
	private TextView mDeviceScanedNameTv;
	private TextView mDeviceAliasNameTv;
	private TextView mDeviceNameTv;
	private TextView mDeviceModelNameTv;
	private ImageView mDeviceIv;
	private RelativeLayout mRllyTitle;
	
	private Button mChangeDeviceAlias;
	private Button mChangeDeviceWiFiSetting;
	private Button mUnboundDevice;
	
	@Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_usercenter_mydevice_device_detail);
        if(null !=getIntent() && null !=getIntent().getExtras()){
    		mBundle = getIntent().getExtras();
    		// The user model is read only when the bound model is present, under the same keys
    		// that the WiFi branch of onClick passes on.
    		if(mBundle != null && mBundle.getSerializable("device_bound_model_name") != null){
    			mBoundDeviceModel = (SCBoundDeviceModel) mBundle.getSerializable("device_bound_model_name");
    			mScUserModel = (SCUserModel) mBundle.getSerializable("user_info");
			}
    	}
        mChangeDeviceAlias = (Button) findViewById(R.id.usercenter_mydevice_change_alias);
        mChangeDeviceWiFiSetting = (Button) findViewById(R.id.usercenter_mydevice_change_wifi_setting);
        mUnboundDevice = (Button) findViewById(R.id.usercenter_mydevice_unbound);
        // only gateway devices ("3") have a WiFi setting
        if(mBoundDeviceModel != null && mBoundDeviceModel.getDeviceType().equals("3")){
        	mChangeDeviceWiFiSetting.setVisibility(View.VISIBLE);
        }else{
        	mChangeDeviceWiFiSetting.setVisibility(View.INVISIBLE);
        }
        mRllyTitle = (RelativeLayout) findViewById(R.id.rlly_activity_title);
        mDeviceTypeNameTv = (TextView) findViewById(R.id.device_type_name_tv);
        mDeviceScanedNameTv = (TextView) findViewById(R.id.device_scaned_name_tv);
        mDeviceAliasNameTv = (TextView) findViewById(R.id.device_alias_name_tv);
        mDeviceNameTv = (TextView) findViewById(R.id.device_name_tv);
        mDeviceModelNameTv = (TextView) findViewById(R.id.device_model_tv);
        mDeviceIv = (ImageView) findViewById(R.id.device_iv);
        
        mChangeDeviceAlias.setOnClickListener(this);
        mChangeDeviceWiFiSetting.setOnClickListener(this);
        mUnboundDevice.setOnClickListener(this);
        // Runs last because it writes into the views looked up above.
        initDeviceDetail(mBoundDeviceModel);
    }
	
	/**
	 * Each text label shows a fixed prefix followed by the model's value, or the prefix alone when
	 * Utils.isEmpty reports the value empty; the type name label shows "" instead. The icon is
	 * chosen by device type: "0" to "3" each have their own drawable, and any other value gets the
	 * QR-scan drawable.
	 */
	private void initDeviceDetail(SCBoundDeviceModel boundDeviceModel){
        mDeviceTypeNameTv.setText(Utils.isEmpty(boundDeviceModel.getDeviceTypeName())?"":boundDeviceModel.getDeviceTypeName());
        mDeviceScanedNameTv.setText(Utils.isEmpty(boundDeviceModel.getDeviceScanedName())?"蓝牙广播名称：":"蓝牙广播名称："+boundDeviceModel.getDeviceScanedName());
        mDeviceAliasNameTv.setText(Utils.isEmpty(boundDeviceModel.getDeviceAlias())?"设备别名：":"设备别名："+boundDeviceModel.getDeviceAlias());
        mDeviceNameTv.setText(Utils.isEmpty(boundDeviceModel.getDeviceName())?"设备名称：":"设备名称："+boundDeviceModel.getDeviceName());
        mDeviceModelNameTv.setText(Utils.isEmpty(boundDeviceModel.getDeviceModel())?"产品型号：":"产品型号："+boundDeviceModel.getDeviceModel());
        // A switch on a String uses equals on the value, so getDeviceType must not return null
        // here or the switch throws NullPointerException.
        switch (boundDeviceModel.getDeviceType()) {
		case "0":
			mDeviceIv.setBackground(getResources().getDrawable(R.drawable.device_ble_bg_icon));
			break;
		case "1":
			mDeviceIv.setBackground(getResources().getDrawable(R.drawable.device_ble_bp_icon));
			break;
		case "2":
			mDeviceIv.setBackground(getResources().getDrawable(R.drawable.device_ble_weight_icon));
			break;
		case "3":
			mDeviceIv.setBackground(getResources().getDrawable(R.drawable.device_ble_gateway_icon));
			break;
		default:
			mDeviceIv.setBackground(getResources().getDrawable(R.drawable.device_qr_scan));
			break;
		}
	}
	@Override
	protected void setChangeTitleText() throws Exception {
		displayTitleLayout(2);
		mTopTitleTextView.setText(R.string.device_detail);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.usercenter_mydevice_change_alias:
			//do change my device alias
			LayoutInflater inflater=getLayoutInflater();
	        // The inflated layout becomes the dialog's content view, and the alias field is looked
	        // up inside it below.
	        final View layout=inflater.inflate(R.layout.activity_change_device_alias_customview, (ViewGroup) findViewById(R.id.device_change_dialog));
	        new AlertDialog.Builder(this).setTitle(R.string.change_device_alias).setView(layout)
	        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog, int which){
	            	// The new alias is the typed text when it is non-empty, otherwise the device
	            	// name; for example, confirming with a cleared field sets the alias to the
	            	// device name.
	            	mBoundDeviceModel.setDeviceAlias((null !=mDeviceAliasEdt && null !=mDeviceAliasEdt.getText() && !Utils.isEmpty(mDeviceAliasEdt.getText().toString()))?mDeviceAliasEdt.getText().toString():mBoundDeviceModel.getDeviceName());
	            	showProgressDialog();
	        		// onSuccess hides the progress dialog, toasts, and redraws the labels from the
	        		// model that already holds the new alias; onFailure hides the dialog and
	        		// toasts; onFinish and onCancle do nothing.
	        		SCSDKOpenAPI.getInstance(DeviceDetailActivity.this).updateBoundDevice(mBoundDeviceModel, new SCResultInterface() {
	        			
	        			@Override
	        			public void onFinish(SCSuccess scInformation, SCError scError) {
	        				
	        			}
	        			
	        			@Override
	        			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
	        				dismissProgressDialog();
	        				toastPrintShort(DeviceDetailActivity.this, R.string.change_alias_success);
	        				initDeviceDetail(mBoundDeviceModel);
	        			}
	        			
	        			@Override
	        			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
	        				dismissProgressDialog();
	        				toastPrintShort(DeviceDetailActivity.this, R.string.change_alias_failure);
	        			}
	        			
	        			@Override
	        			public void onCancle(SCSuccess scInformation, SCError scError) {
	        				
	        			}
	        		}, SCEnum.STYLE_GETDATA.SERVERONLY);
	        		return;
		   	    }
	        }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which){
	                return;
	            }
	        }).show();
	        // This is looked up after show() and stored in the field; the confirm listener reads
	        // the field only when tapped, so by then it points at this dialog's edit text.
	        mDeviceAliasEdt = (EditText)layout.findViewById(R.id.device_alias_edt);
	        // The hint is blank when the alias is empty and otherwise shows the device name.
	        mDeviceAliasEdt.setHint(Utils.isEmpty(mBoundDeviceModel.getDeviceAlias())?"":mBoundDeviceModel.getDeviceName());
			break;
		case R.id.usercenter_mydevice_unbound:
			//do unbound my device,return to my device
			String unboundStr = "确定解除对设备"+mBoundDeviceModel.getDeviceAlias()+"的绑定？";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(R.string.ble_bind)
				.setMessage(unboundStr)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
				 
							public void onClick(DialogInterface dialog, int which) {
								showProgressDialog();
				        		// Unbinding needs only the user id and device id from the model.
				        		// On success the screen finishes and returns to the previous one;
				        		// on failure it stays open after the toast.
				        		SCSDKOpenAPI.getInstance(DeviceDetailActivity.this).unboundDevice(mBoundDeviceModel.getUserId(), mBoundDeviceModel.getDeviceId(), new SCResultInterface() {
				        			
				        			@Override
				        			public void onFinish(SCSuccess scInformation, SCError scError) {
				        				
				        			}
				        			
				        			@Override
				        			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				        				dismissProgressDialog();
				        				toastPrintShort(DeviceDetailActivity.this, R.string.unbound_success);
				        				finish();
				        				return;
				        			}
				        			
				        			@Override
				        			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				        				dismissProgressDialog();
				        				toastPrintShort(DeviceDetailActivity.this, R.string.unbound_failure);
				        			}
				        			
				        			@Override
				        			public void onCancle(SCSuccess scInformation, SCError scError) {
				        				
				        			}
				        		}, SCEnum.STYLE_GETDATA.SERVERONLY);
    							return;
							}
				 
						}).setNegativeButton(R.string.cancle,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								return;
							}
				 
				});
			AlertDialog unboundAlert = builder.create();
			unboundAlert.show();
			break;
		case R.id.usercenter_mydevice_change_wifi_setting:
			// Only type "3" devices open the WiFi screen. It receives the bound model, the user,
			// and wifi_setting_from set to 2.
			if(mBoundDeviceModel.getDeviceType().equals("3")){
    			Bundle bundle = new Bundle();
    			bundle.putSerializable("device_bound_model_name", mBoundDeviceModel);
    			bundle.putSerializable("user_info", mScUserModel);
    			bundle.putInt("wifi_setting_from", 2);
    			openActivityForResult(DeviceWiFiSettingNewActivity.class,bundle,2017);
    		}
			break;
		default:
			break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds no handling of its own; a return from the WiFi screen (request 2017) goes straight
        // to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
