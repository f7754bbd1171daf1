/* Stand-in for the QN scale SDK (com.kitnew.ble), which is not served here: only the members this
   app calls, written from its callers, working on Android's Bluetooth LE API. */
package com.kitnew.ble;

import android.bluetooth.BluetoothDevice;

/**
 * A scale found by QNBleApi.startLeScan.
 */
public class QNBleDevice {

    final BluetoothDevice device;
    private final String mName;

    QNBleDevice(BluetoothDevice device, String name) {
        this.device = device;
        mName = name;
    }

    public String getDeviceName() {
        return mName;
    }

    public String getMac() {
        return device.getAddress();
    }

    public String getModel() {
        return mName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QNBleDevice && getMac().equals(((QNBleDevice) o).getMac());
    }

    @Override
    public int hashCode() {
        return getMac().hashCode();
    }
}
