/*
 * Supplies the BLE library with RocheBGMAdapter instances: create wraps the constructor, and
 * buildDeviceAdapter passes the manager stored by the superclass to each new adapter.
 */
package com.valredor.yundimember.ble;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.DeviceAdapter;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;

public class RocheBGMFactory extends DeviceAdapter.Factory {
	private final String TAG = getClass().getSimpleName();

	public RocheBGMFactory(BleCenterManager bleCenterManager) {
		super(bleCenterManager);
	}

	public static RocheBGMFactory create(BleCenterManager bleCenterManager) {
		return new RocheBGMFactory(bleCenterManager);
	}

	@Override
	public DeviceAdapter<BGRecordModel> buildDeviceAdapter() {
		// Returns a new adapter on every call, so builds share no adapter state.
		return new RocheBGMAdapter(mBleCenterManager);
	}

}
