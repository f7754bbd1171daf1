/*
 * Records every callback the BLE manager delivers into public lists, so a test can check what
 * reached a listener and in what order. Each list only grows, in call order, and is never cleared,
 * so one instance serves one test. Scan start, stop and error callbacks are accepted but not kept.
 */
package com.valredor.yundimember.ble;

import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.BleDevice;
import com.zentetix.easyble.BleDeviceListener;
import com.zentetix.easyble.BleDeviceState;
import com.zentetix.easyble.BleScanResult;
import com.zentetix.easyble.BleStep;

import java.util.ArrayList;
import java.util.List;

/** Keeps what the manager hands to its listeners. */
class RecordingListener implements BleDeviceListener {
    final List<Object> data = new ArrayList<Object>();
    final List<BleDataType> types = new ArrayList<BleDataType>();
    final List<Object> completed = new ArrayList<Object>();
    final List<BleStep> errors = new ArrayList<BleStep>();
    final List<BleStep> updates = new ArrayList<BleStep>();
    final List<BleDeviceState> states = new ArrayList<BleDeviceState>();
    final List<BleScanResult> scans = new ArrayList<BleScanResult>();

    @Override public void onDeviceStateChange(BleDevice device, BleDeviceState state) { states.add(state); }
    /**
     * types and data are appended together, so index i of both lists describes the same delivery.
     */
    @Override public void onDataComing(BleDevice device, BleDataType type, Object d) { types.add(type); data.add(d); }
    @Override public void onInteractComplete(BleDevice device, Object finalResult) { completed.add(finalResult); }
    @Override public void onInteractUpdate(BleDevice device, BleStep step) { updates.add(step); }
    @Override public void onInteractError(BleDevice device, Throwable throwable, BleStep step) { errors.add(step); }
    @Override public void onScanStart() { }
    @Override public void onScanStop() { }
    @Override public void onScanUpdate(BleScanResult scanResult) { scans.add(scanResult); }
    @Override public void onScanError(Throwable throwable) { }
}
