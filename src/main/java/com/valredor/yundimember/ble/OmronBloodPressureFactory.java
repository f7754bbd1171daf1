/*
 * Gives the library a new blood pressure adapter, bound to the shared BleCenterManager, on every
 * buildDeviceAdapter call; it takes no name patterns because the adapter fixes its own.
 */
package com.valredor.yundimember.ble;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.DeviceAdapter;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;

public class OmronBloodPressureFactory extends DeviceAdapter.Factory {

    public OmronBloodPressureFactory(BleCenterManager bleCenterManager) {
        super(bleCenterManager);
    }
    
    public static OmronBloodPressureFactory create(BleCenterManager bleCenterManager) {
        return new OmronBloodPressureFactory(bleCenterManager);
    }

    @Override
    public DeviceAdapter<BPRecordModel> buildDeviceAdapter() {
        return new OmronBloodPressureDeviceAdapter(mBleCenterManager);
    }

}
