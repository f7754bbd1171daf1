/*
 * Lets the BLE library obtain blood pressure adapters. create is a static shorthand for the
 * constructor, and buildDeviceAdapter passes the manager held by the superclass into each adapter
 * it makes.
 */
package com.valredor.yundimember.ble;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.DeviceAdapter;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;

/**
 * Factory that builds a ValredorBloodPressureDeviceAdapter on the manager it was given.
 */
public class ValredorBloodPressureFactory extends DeviceAdapter.Factory {
    public ValredorBloodPressureFactory(BleCenterManager bleCenterManager) {
        super(bleCenterManager);
    }

    public static ValredorBloodPressureFactory create(BleCenterManager bleCenterManager){
        return new ValredorBloodPressureFactory(bleCenterManager);
    }
    @Override
    public DeviceAdapter<BPRecordModel> buildDeviceAdapter(){
        // Builds a new adapter on every call; the factory keeps no adapter of its own.
        return new ValredorBloodPressureDeviceAdapter(mBleCenterManager);
    }
}
