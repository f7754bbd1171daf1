/*
 * Callbacks an adapter invokes for status selection, device list display and test actions.
 */
package com.valredor.yundimember.activity.myhealth.bloodglucose;

public interface MyUserManageBGBLEAdapterCallBack {
	void statusSelect(int position);
	void showDeviceList();
	void bpTest();
}
