/*
 * Gives the BLE library glucose adapters for devices whose names match "SCGM5000". create is a
 * static shorthand for the constructor, and buildDeviceAdapter hands the manager held by the
 * superclass to each adapter.
 */
package com.valredor.yundimember.ble;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.DeviceAdapter;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;

/**
 * Factory that builds a ValredorMagicGlucoseDeviceAdapter on the manager it was given.
 */
public class ValredorMagicGlucoseFactory extends DeviceAdapter.Factory {
    public ValredorMagicGlucoseFactory(BleCenterManager bleCenterManager) {
        super(bleCenterManager);
    }

    public static ValredorMagicGlucoseFactory create(BleCenterManager bleCenterManager){
        return new ValredorMagicGlucoseFactory(bleCenterManager);
    }
    @Override
    public DeviceAdapter<BGRecordModel> buildDeviceAdapter(){
        // Returns a fresh adapter on every call; nothing is cached here.
        return new ValredorMagicGlucoseDeviceAdapter(mBleCenterManager);
    }
}
