/*
 * Decodes gateway notifications into a DeviceModel, choosing the field to fill from the frame
 * length and the command byte at offset 2. Frames report the outcome of writing WiFi settings, the
 * device and WiFi addresses, hardware and firmware version text, and a WiFi-connected event. Each
 * call builds a new model. Frames with an unexpected UUID, length or command come back as a model
 * with no fields set, never as null.
 */
package com.valredor.yundimember.blemanage.gateway;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.valredor.util.Utils;
import com.valredor.yundimember.blemanage.SCBLEResultManagerInterface;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;
import com.valredor.yundimember.blemanage.bmi.BMIRecordModel;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;
import com.valredor.yundimember.blemanage.device.DeviceModel;

public class SCGatewayAnalysis implements SCBLEResultManagerInterface {

	@Override
	public BGRecordModel bgResultManage(
			BluetoothGattCharacteristic characteristic) {
		return null;
	}

	@Override
	public BMIRecordModel bmiResultManage(
			BluetoothGattCharacteristic characteristic) {
		return null;
	}

	@Override
	public BMIRecordModel bmiResultManage(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		return null;
	}

	@Override
	public BPRecordModel bpResultManage(BluetoothGattCharacteristic characteristic) {
		return null;
	}

	@Override
	public DeviceModel gatewayResultManage(
			BluetoothGattCharacteristic characteristic) {
		Log.e("yolanda uuid", characteristic.getUuid().toString());
		DeviceModel deviceModel = new DeviceModel();
		// Only the notify characteristic is decoded; any other UUID returns the empty model.
		if (characteristic.getUuid().equals(SCUUID.BLE_VALREDOR_GATEWAY_CHARACTERISTIC_NOTIFY_UUID)) {
			byte[] value = characteristic.getValue();
			// Command 0x02 reports the WiFi write: 0xFF sets result code "1" (failed), 0x00 sets
			// "0" (succeeded), and any other status leaves the code unset.
			if (value.length == 4 && value[2]==0x02) {
				// The cast is needed because Java bytes are signed: value[3] holds -1 for 0xFF and
				// would never equal the int 255.
				if (value[3] == (byte) 0xFF) {
					deviceModel.setSettingResultCode("1");
					Log.e("SCGatewayAnalysis", "写入WiFi信息失败");
				}else if(value[3] == 0x00){
					deviceModel.setSettingResultCode("0");
					Log.e("SCGatewayAnalysis", "写入WiFi信息成功");
				}
			}else if(value.length == 15 && value[2]==0x05){
				// Both addresses are cut as fixed 17-character ranges of the hex text, 9–26 and
				// 27–44, so this relies on the formatter's exact layout and on the 15-byte length
				// checked above.
				deviceModel.setDeviceMac(Utils.byte2HexStr(value).toString().substring(9, 26));
				deviceModel.setDeviceWifiMac(Utils.byte2HexStr(value).toString().substring(27, 44));
			}else if(value.length == 8 && value[2]==0x06){
				// The hex text without separators drops its first six characters, and the rest is
				// turned back into readable text as the hardware version; the 0x07 branch reads
				// the firmware version the same way.
				deviceModel.setDeviceHardWareCode(Utils.hexStr2Str(Utils.byte2hex(value, "").substring(6)));
				Log.e("硬件版本：",Utils.hexStr2Str(Utils.byte2hex(value, "").substring(6)));
			}else if(value.length == 8 && value[2]==0x07){
				deviceModel.setDeviceSoftWareCode(Utils.hexStr2Str(Utils.byte2hex(value, "").substring(6)));
				Log.e("固件版本：",Utils.hexStr2Str(Utils.byte2hex(value, "").substring(6)));
			}else if(value.length == 4 && value[2]==0x09){
				Log.e("SCGatewayAnalysis", "wifi连接成功");
				// Code "3" marks a successful WiFi connection and shares the field used by the
				// write results "0" and "1".
				deviceModel.setSettingResultCode("3");
			}
		}
		return deviceModel;
	}

}
