package com.zentetix.easyble;

/**
 * Kind of data handed to BleDeviceListener.onDataComing.
 */
public enum BleDataType {
    /** one finished reading */
    BLE_DATA_TPYE_SINGLE,
    /** a live value while the device is still measuring */
    BLE_DATA_TPYE_CONTINUOUS,
    /** the link dropped */
    BLE_DATA_TPYE_DISCONNECT
}
