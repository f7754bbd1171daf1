/*
 * Wraps one RxBleDevice and reads name, MAC address, platform device and connection state straight
 * from it on every call, so nothing is cached here. Equality and hash both come from the MAC
 * address. BleScanResult builds a new wrapper for each advertisement, and wrappers for the same
 * peripheral still collapse to one set entry or map key.
 */
package com.zentetix.easyble;

import android.bluetooth.BluetoothDevice;

import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;

/**
 * A peripheral seen by the manager. Two BleDevice objects are equal when their MAC addresses are.
 */
public class BleDevice {

    private final RxBleDevice mRxBleDevice;

    public BleDevice(RxBleDevice rxBleDevice) {
        mRxBleDevice = rxBleDevice;
    }

    public RxBleDevice getRxBleDevice() {
        return mRxBleDevice;
    }

    public String getDeviceName() {
        return mRxBleDevice.getName();
    }

    public String getDeviceMacAddress() {
        return mRxBleDevice.getMacAddress();
    }

    public BluetoothDevice getBluetoothDevice() {
        return mRxBleDevice.getBluetoothDevice();
    }

    /**
     * Only CONNECTED and CONNECTING carry over; any other library state, and a null state, comes
     * out as DISCONNECTED.
     */
    public BleDeviceState getConnectionState() {
        RxBleConnection.RxBleConnectionState state = mRxBleDevice.getConnectionState();
        if (state == RxBleConnection.RxBleConnectionState.CONNECTED) {
            return BleDeviceState.BLE_DEVICE_STATE_CONNECTED;
        } else if (state == RxBleConnection.RxBleConnectionState.CONNECTING) {
            return BleDeviceState.BLE_DEVICE_STATE_CONNECTING;
        }
        return BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BleDevice && getDeviceMacAddress().equals(((BleDevice) o).getDeviceMacAddress());
    }

    @Override
    public int hashCode() {
        return getDeviceMacAddress().hashCode();
    }
}
