/*
 * Reads blood pressure results from one notification characteristic and tells packet kinds apart
 * only by their length. processData turns a 2-byte packet into a live reading, a 12-byte packet
 * into a final result and a 4-byte packet into an error, and logs 3-byte packets byte by byte.
 * Packets of other lengths are only logged, and packets from other characteristics produce no
 * callbacks. After a final result it writes a fixed command back to the device through
 * stopGetDeviceData.
 */
package com.valredor.yundimember.ble;

import android.util.Log;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.BleDevice;
import com.zentetix.easyble.BleStep;
import com.zentetix.easyble.DefaultDeviceAdapter;
import com.zentetix.easyble.exception.EasyBleException;
import com.zentetix.easyble.utils.ByteUtil;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;

import java.util.UUID;

public class ValredorBloodPressureDeviceAdapter extends DefaultDeviceAdapter<BPRecordModel> {

	private final String TAG = getClass().getSimpleName();

	/**
	 * The constructor is package-private, so code outside this package obtains instances through
	 * ValredorBloodPressureFactory.
	 */
	ValredorBloodPressureDeviceAdapter(BleCenterManager bleCenterManager) {
		super(bleCenterManager);
	}

	@Override
	public BPRecordModel parseData(UUID uuidCharacteristic, byte[] data) {
		return null;
	}

	@Override
	public void processData(UUID uuidCharacteristic, byte[] data) {
		BPRecordModel bpRecordModel = new BPRecordModel();
		if (SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_READ_UUID.equals(uuidCharacteristic)) {
			if (data.length == 2) {  //动态数据
                // Byte 1 is read as an unsigned value 0..255 and sent as continuous data with
                // every other flag cleared, which marks it as an in-progress reading.
                int dynamicData = ByteUtil.getIntValue(data,ByteUtil.FORMAT_UINT8,1);
				bpRecordModel.setDynamicData(String.valueOf(dynamicData));
                bpRecordModel.setDynamicTesting(true);
                bpRecordModel.setHistory(false);
                bpRecordModel.setTestResult(false);
                bpRecordModel.setError(false);
                notifyDataComing(mBleDevice, BleDataType.BLE_DATA_TPYE_CONTINUOUS, bpRecordModel);
			} else if (data.length == 12) { // 测量值
				// Systolic, diastolic and pulse each come from one unsigned byte, at offsets 2, 4
				// and 8, so each is limited to 0..255. The bytes between them are not read.
				int systolicValue = ByteUtil.getIntValue(data,ByteUtil.FORMAT_UINT8,2);
				int diastolicValue = ByteUtil.getIntValue(data,ByteUtil.FORMAT_UINT8,4);
				int pulseRateValue = ByteUtil.getIntValue(data,ByteUtil.FORMAT_UINT8,8);
				bpRecordModel.setSystolic(String.valueOf(systolicValue));
				bpRecordModel.setDiastolic(String.valueOf(diastolicValue));
				bpRecordModel.setPulseRate(String.valueOf(pulseRateValue));
                bpRecordModel.setHistory(false);
                bpRecordModel.setDynamicTesting(false);
                bpRecordModel.setTestResult(true);
                bpRecordModel.setError(false);
                // The reading is delivered first, then the interaction is marked complete, and
                // only then is the stop command written.
                notifyDataComing(mBleDevice, BleDataType.BLE_DATA_TPYE_SINGLE, bpRecordModel);
                notifyInteractComplete(mBleDevice,bpRecordModel);
				stopGetDeviceData();
			} else if (data.length == 4) { // 错误码
                // Only byte 3 of the packet is taken as the code. The error is reported with the
                // raw packet inside the BleStep, not with this record.
                int errcode = ByteUtil.getIntValue(data,ByteUtil.FORMAT_UINT8,3);
                bpRecordModel.setErrorCode(errcode);
                bpRecordModel.setHistory(false);
                bpRecordModel.setDynamicTesting(false);
                bpRecordModel.setTestResult(false);
                bpRecordModel.setError(true);
                notifyInteractError(mBleDevice,null,new BleStep("get bp record error",data));
			} else if (data.length == 3) { // 正在测量中（步骤码）
				for (int i = 0; i < data.length; i++) {
                    int errcode = ByteUtil.getIntValue(data,ByteUtil.FORMAT_UINT8,i);
                    Log.i("血压值--", String.valueOf(errcode));
                }
			}
            Log.i("血压值", String.valueOf(data));
            Log.i("测量值长度", String.valueOf(data.length));
		}
	}

    /**
     * Writes a fixed nine-byte command to the write characteristic; it is called only after a
     * 12-byte result packet.
     */
    private void stopGetDeviceData() {
        byte[] commandNotTrue = {
                0x02, 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x05, (byte) 0x9C
        };
        ValredorLogUtils.e(TAG, "write stop get deivce data data:", Utils.byte2HexStr(commandNotTrue));
        writeCharacteristic(SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_WRITE_UUID, commandNotTrue);
    }


	@Override
	public void executeCmd(int cmd) throws EasyBleException {

	}

	@Override
	public UUID[] notificationUUIDs() {
		// Only this characteristic is subscribed for notifications. No indications are requested,
		// because indicatorUUIDs returns null.
		return new java.util.UUID[] { UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb")};
	}

	@Override
	public UUID[] indicatorUUIDs() {
		return null;
	}

	@Override
	public String[] supportedNames() {
		return null;
	}

	@Override
	public String[] supportedNameRegExps() {
		// Device matching uses this pattern alone: any name containing "eBlood-Pressure".
		return new String[] { ".*eBlood-Pressure.*" };
	}

	@Override
	public void connectThenStart(BleDevice bleDevice) {
		super.connectThenStart(bleDevice);
	}

}
