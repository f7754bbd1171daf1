/*
 * Gives the library a new BLEGatewayDeviceAdapter on each buildDeviceAdapter call, with the shared
 * manager and the name patterns stored at construction.
 */
package com.valredor.yundimember.ble;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.DeviceAdapter;
import com.valredor.yundimember.blemanage.device.DeviceModel;

public class BLEGatewayFactory extends DeviceAdapter.Factory{
    
    private String[] mSupportNames;

    public BLEGatewayFactory(BleCenterManager bleCenterManager){
        super(bleCenterManager);
    }
    
    public BLEGatewayFactory(BleCenterManager bleCenterManager, String[] supportNames){
        super(bleCenterManager);
        this.mSupportNames = supportNames;
    }
    
    public static BLEGatewayFactory create(BleCenterManager bleCenterManager){
        return new BLEGatewayFactory(bleCenterManager);
    }
    
    public static BLEGatewayFactory create(BleCenterManager bleCenterManager, String[] supportNames){
        return new BLEGatewayFactory(bleCenterManager, supportNames);
    }
    @Override
    public DeviceAdapter<DeviceModel> buildDeviceAdapter() {
        // After the one-argument constructor mSupportNames is null, and that null replaces the
        // adapter's default pattern array.
        return new BLEGatewayDeviceAdapter(mBleCenterManager, mSupportNames);
    }

}
