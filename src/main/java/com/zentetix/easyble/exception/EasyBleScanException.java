/*
 * Wraps a scan failure together with its numeric reason, so a listener can branch on getReason
 * instead of parsing the message text.
 */
package com.zentetix.easyble.exception;

/**
 * Scan failure handed to BleDeviceListener.onScanError; the reason is the scan library's code
 * (1 Bluetooth disabled, 2 not available, 3 location permission missing, 4 location disabled).
 */
public class EasyBleScanException extends EasyBleException {

    private final int mReason;

    public EasyBleScanException(int reason, Throwable cause) {
        super("scan failed, reason " + reason, cause);
        mReason = reason;
    }

    public int getReason() {
        return mReason;
    }
}
