/*
 * Callback set the manager reports to: connection state and incoming data per device, and
 * interaction progress, where each update or error carries the BleStep involved. It also covers
 * the scan lifecycle, with each advertisement as a BleScanResult.
 */
package com.zentetix.easyble;

/**
 * Receives scan, connection and data events from BleCenterManager, on the main thread.
 */
public interface BleDeviceListener {

    void onDeviceStateChange(BleDevice device, BleDeviceState state);

    void onDataComing(BleDevice device, BleDataType type, Object data);

    void onInteractComplete(BleDevice device, Object finalResult);

    void onInteractUpdate(BleDevice device, BleStep step);

    void onInteractError(BleDevice device, Throwable throwable, BleStep step);

    void onScanStart();

    void onScanStop();

    void onScanUpdate(BleScanResult scanResult);

    void onScanError(Throwable throwable);
}
