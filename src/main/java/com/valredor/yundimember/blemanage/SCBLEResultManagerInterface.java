/*
 * A parsing contract: each method takes the characteristic whose value just arrived and returns
 * the model for one device kind, so callers choose the method by the device they are connected to.
 */
package com.valredor.yundimember.blemanage;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.valredor.yundimember.blemanage.bg.BGRecordModel;
import com.valredor.yundimember.blemanage.bmi.BMIRecordModel;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;
import com.valredor.yundimember.blemanage.device.DeviceModel;

/**
 * Parses one notified characteristic into the record of its device kind.
 */
public interface SCBLEResultManagerInterface {

    BGRecordModel bgResultManage(BluetoothGattCharacteristic characteristic);

    BPRecordModel bpResultManage(BluetoothGattCharacteristic characteristic);

    BMIRecordModel bmiResultManage(BluetoothGattCharacteristic characteristic);

    /**
     * The same parse for scales, also given the GATT connection the value arrived on.
     */
    BMIRecordModel bmiResultManage(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    /**
     * Gateways yield a DeviceModel rather than a measurement record.
     */
    DeviceModel gatewayResultManage(BluetoothGattCharacteristic characteristic);
}
