/* Stand-in for the Omron BLE native wrapper sample library, which is not served here: only the
   members this app calls, written from its callers, working on Android's BluetoothGatt. */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import android.bluetooth.BluetoothDevice;

/**
 * A peripheral found by a scan: the device, its RSSI and advertising record.
 */
public class DiscoverPeripheral {

    private final BluetoothDevice mDevice;
    private final int mRssi;
    private final byte[] mScanRecord;

    public DiscoverPeripheral(BluetoothDevice device, int rssi, byte[] scanRecord) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }
}
