/*
 * Builds adapters for the BLE manager: each buildDeviceAdapter call returns a new
 * AiKangGlucoseDeviceAdapter bound to the manager given at construction, so adapters never share a
 * hex buffer.
 */
package com.valredor.yundimember.ble;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.DeviceAdapter;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;

public class AiKangGlucoseFactory extends DeviceAdapter.Factory {

    private final String TAG = getClass().getSimpleName();

    public AiKangGlucoseFactory(BleCenterManager bleCenterManager) {
        super(bleCenterManager);
    }

    /**
     * Static shorthand for the public constructor.
     */
    public static AiKangGlucoseFactory create(BleCenterManager bleCenterManager) {
        return new AiKangGlucoseFactory(bleCenterManager);
    }

    @Override
    public DeviceAdapter<BGRecordModel> buildDeviceAdapter() {
        return new AiKangGlucoseDeviceAdapter(mBleCenterManager);
    }

}
