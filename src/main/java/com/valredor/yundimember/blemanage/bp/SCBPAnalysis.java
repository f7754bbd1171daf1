/*
 * Turns blood-pressure notifications into BPRecordModel objects by the byte length of the
 * characteristic value. A two-byte frame gives the live value during a measurement, a twelve-byte
 * frame the final result, and a four-byte frame a status code. The class holds no per-call state,
 * so one shared instance serves every call. Each call returns a new model and never null, even for
 * an unknown UUID. The other interface methods return null because this class decodes only
 * blood-pressure data.
 */
package com.valredor.yundimember.blemanage.bp;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.blemanage.SCBLEResultManagerInterface;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;
import com.valredor.yundimember.blemanage.bmi.BMIRecordModel;
import com.valredor.yundimember.blemanage.device.DeviceModel;

import java.util.UUID;

/**
 * Blood Pressure UUID analysis
 */
@SuppressLint("NewApi")
public class SCBPAnalysis implements SCBLEResultManagerInterface {

    private static final String TAG = SCBPAnalysis.class.getSimpleName();

    private static SCBPAnalysis instance = null;

    /**
     * Lazily creates the single instance, checking again inside the lock so two threads racing on
     * first use cannot both construct one.
     */
    public static SCBPAnalysis getInstance() {
        if (instance == null) {
            synchronized (SCBPAnalysis.class) {
                if (instance == null) {
                    instance = new SCBPAnalysis();
                }
            }
        }
        return instance;
    }

    /*
     * Read blood pressure data
     */
    @Override
    public BPRecordModel bpResultManage(BluetoothGattCharacteristic characteristic) {
        BPRecordModel bpRecordModel = new BPRecordModel();
        UUID uuid = characteristic.getUuid();
        // A characteristic with any other UUID gets the empty model back, with every flag false.
        if (SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_READ_UUID.equals(uuid)) {
            byte[] value = characteristic.getValue();
            if (value.length == 2) {
                // Offset 1 is read as an unsigned byte, so 0xB4 gives 180 rather than -76.
                int dynamicData = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
                bpRecordModel.setDynamicData(String.valueOf(dynamicData));
                ValredorLogUtils.e(TAG, "dynamicData:" + dynamicData);
                bpRecordModel.setDynamicTesting(true);
                bpRecordModel.setHistory(false);
                bpRecordModel.setTestResult(false);
                bpRecordModel.setError(false);
            } else if (value.length == 12) {//测量结果
                int systolic = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
                ValredorLogUtils.e(TAG, "systolic:" + systolic);
                int diastolic = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 4);
                ValredorLogUtils.e(TAG, "diastolic:" + diastolic);
                int pulseRate = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8);
                ValredorLogUtils.e(TAG, "pulseRate:" + pulseRate);
                bpRecordModel.setSystolic(String.valueOf(systolic));
                bpRecordModel.setDiastolic(String.valueOf(diastolic));
                bpRecordModel.setPulseRate(String.valueOf(pulseRate));
                bpRecordModel.setHistory(false);
                bpRecordModel.setDynamicTesting(false);
                bpRecordModel.setTestResult(true);
                bpRecordModel.setError(false);
            } else if (value.length == 4) {
                // The status byte at offset 3 is stored as the error code before it is classified.
                int error = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3);
                ValredorLogUtils.e(TAG, "error:" + error);
                bpRecordModel.setErrorCode(error);
                bpRecordModel.setHistory(false);
                bpRecordModel.setDynamicTesting(false);
                bpRecordModel.setTestResult(false);
                // Codes 0x02 and 0x06 keep isError false while errorCode still records them; any
                // other value, for example 0x01, marks the model as an error.
                if (value[3] == 0x02 || value[3] == 0x06) {//状态码0x02、0x06不视为错误
                    bpRecordModel.setError(false);
                } else {
                    bpRecordModel.setError(true);
                }
            } else if (value.length == 3) {
                ValredorLogUtils.e(TAG, "valuelength:3");
            }
            // Logs the whole frame in hex for every length, including unmatched ones.
            ValredorLogUtils.e(TAG, "read bp value:" + Utils.byte2HexStr(value));
        }
        return bpRecordModel;
    }

    @Override
    public BGRecordModel bgResultManage(BluetoothGattCharacteristic characteristic) {
        return null;
    }

    @Override
    public DeviceModel gatewayResultManage(BluetoothGattCharacteristic characteristic) {
        return null;
    }

    @Override
    public BMIRecordModel bmiResultManage(BluetoothGattCharacteristic characteristic) {
        return null;
    }

    @Override
    public BMIRecordModel bmiResultManage(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        return null;
    }

}
