package com.valredor.yundimember.ble;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.DeviceAdapter;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;

/**
 * Builds a new ISensBGMAdapter per call. With the one-argument constructor mSupportNames stays
 * null and is passed on; each adapter keeps its own record list.
 */
public class ISensBGMFactory extends DeviceAdapter.Factory {

    private final String TAG = getClass().getSimpleName();
    
    private String[] mSupportNames;

    public ISensBGMFactory(BleCenterManager bleCenterManager) {
        super(bleCenterManager);
    }

    public ISensBGMFactory(BleCenterManager bleCenterManager, String[] supportNames) {
        super(bleCenterManager);
        this.mSupportNames = supportNames;
    }

    public static ISensBGMFactory create(BleCenterManager bleCenterManager) {
        return new ISensBGMFactory(bleCenterManager);
    }

    public static ISensBGMFactory create(BleCenterManager bleCenterManager, String[] supportNames) {
        return new ISensBGMFactory(bleCenterManager, supportNames);
    }

    @Override
    public DeviceAdapter<BGRecordModel> buildDeviceAdapter() {
        return new ISensBGMAdapter(mBleCenterManager, mSupportNames);
    }

}
