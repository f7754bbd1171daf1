/*
 * The BLE library asks this factory for WeiCeBGAdapter instances. create is a static shorthand for
 * the constructor, and buildDeviceAdapter passes along the manager kept by the superclass.
 */
package com.valredor.yundimember.ble;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.DeviceAdapter;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;

/**
 * 血糖数据收取
 */
public class WeiCeBGFactory extends DeviceAdapter.Factory {
    private final String TAG = getClass().getSimpleName();

    public WeiCeBGFactory(BleCenterManager bleCenterManager) {
        super(bleCenterManager);
    }

    public static WeiCeBGFactory create(BleCenterManager bleCenterManager) {
        return new WeiCeBGFactory(bleCenterManager);
    }

    @Override
    public DeviceAdapter<BGRecordModel> buildDeviceAdapter() {
        // Builds a new adapter on each call, each one bound to the same manager given at
        // construction.
        return new WeiCeBGAdapter(mBleCenterManager);
    }
}
