/*
 * Takes the RSSI and scan record out of the library result when built and wraps its device in a
 * new BleDevice, which still equals other wrappers with the same MAC address. getScanRecord
 * returns the stored array itself.
 */
package com.zentetix.easyble;

import com.polidea.rxandroidble.RxBleScanResult;

/**
 * One advertisement seen while scanning.
 */
public class BleScanResult {

    private final BleDevice mBleDevice;
    private final int mRssi;
    private final byte[] mScanRecord;

    public BleScanResult(RxBleScanResult result) {
        mBleDevice = new BleDevice(result.getBleDevice());
        mRssi = result.getRssi();
        mScanRecord = result.getScanRecord();
    }

    public BleDevice getBleDevice() {
        return mBleDevice;
    }

    public int getRssi() {
        return mRssi;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }
}
