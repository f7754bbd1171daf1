package com.valredor.util;

import android.bluetooth.BluetoothDevice;

/**
 * Bluetooth device comparisons.
 */
public class BleUtil {

    /** Same device: the addresses match (case ignored) and so do the names. */
    public static boolean isSameBleDevice(String name1, String address1, String name2, String address2) {
        // A null address on either side gives false, even when both are null.
        if (address1 == null || address2 == null || !address1.equalsIgnoreCase(address2)) {
            return false;
        }
        // Names must match exactly (case counts); two null names count as matching.
        return name1 == null ? name2 == null : name1.equals(name2);
    }

    public static boolean isSameBleDevice(BluetoothDevice device1, BluetoothDevice device2) {
        if (device1 == null || device2 == null) {
            return false;
        }
        // Null devices give false; otherwise the names and addresses are compared as above.
        return isSameBleDevice(device1.getName(), device1.getAddress(), device2.getName(), device2.getAddress());
    }
}
