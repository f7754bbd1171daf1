/*
 * Only three states exist; BleDevice.getConnectionState folds every other library state into
 * DISCONNECTED.
 */
package com.zentetix.easyble;

/**
 * Connection state of a BleDevice as reported to BleDeviceListener.onDeviceStateChange.
 */
public enum BleDeviceState {
    BLE_DEVICE_STATE_DISCONNECTED,
    BLE_DEVICE_STATE_CONNECTING,
    BLE_DEVICE_STATE_CONNECTED
}
