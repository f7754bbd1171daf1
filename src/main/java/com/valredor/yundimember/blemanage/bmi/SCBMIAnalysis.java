/*
 * Decodes notifications from a Bluetooth body-composition scale and answers them over GATT,
 * turning each packet into a BMIRecordModel. bmiResultManage dispatches on the command byte at
 * index 3: a 0x12 handshake is answered with the user's height, age and sex and sets the weight
 * divisor, 0x10 packets carry weight and body-composition readings, and the other commands are
 * only logged. The static divisor and the static record model carry state across calls, so a 0x12
 * packet must come before weights are scaled correctly, and a static (type 1) packet must come
 * before the completion (type 2) packet that adds to the same record.
 */
package com.valredor.yundimember.blemanage.bmi;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.activity.myhealth.bmi.MyUserBmiFragment;
import com.valredor.yundimember.blemanage.SCBLEResultManagerInterface;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;
import com.valredor.yundimember.blemanage.device.DeviceModel;

import java.util.UUID;

/**
 * Handles scale packets only; the blood-glucose, blood-pressure, gateway and single-argument BMI
 * handlers all return null.
 */
public class SCBMIAnalysis implements SCBLEResultManagerInterface{
	/**
	 * Lazily created by getInstance with double-checked locking.
	 */
	private static SCBMIAnalysis instance = null;


	/**
	 * Overwritten by each write call with the characteristic it looked up.
	 */
	private BluetoothGattCharacteristic writeCharacteristic = null;

	/**
	 * Raw weight counts are divided by this value; a 0x12 packet sets it to 10 or 100, and it is
	 * shared by every call.
	 */
	private static int mScaleDivision = 10;
	/**
	 * Holds the record built from a static packet so that the later completion packet can add its
	 * fields to the same object.
	 */
	private static BMIRecordModel mBmiRecordModel = new BMIRecordModel();

	public static SCBMIAnalysis getInstance() {
		if (instance == null) {
			synchronized (SCBMIAnalysis.class) {
				if (instance == null) {
					instance = new SCBMIAnalysis();
				}
			}
		}

		return instance;
	}

	@Override
	public BGRecordModel bgResultManage(BluetoothGattCharacteristic characteristic) {
		return null;
	}

	/**
	 * Returns a new, empty model for any characteristic other than FED6, and also for commands
	 * that set nothing.
	 */
	@Override
	public BMIRecordModel bmiResultManage(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){
		UUID uuid = characteristic.getUuid();

		Log.e("yolanda uuid", uuid.toString());

		byte fatH = 0,fatL = 0;


		BMIRecordModel tempBmiRecordModel = new BMIRecordModel();


		if (SCUUID.BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID_FED6.equals(uuid)) {

			byte[] readBytes = characteristic.getValue();

			Log.e("BMI数据uuid", uuid.toString());
			Log.e("BMI数据readBytes.length", String.valueOf(readBytes.length));

			for (int i = 0; i < readBytes.length; i++){
				Log.e("BMI数据" + i, String.valueOf(readBytes[i]));
			}

			// Only logged; these values are not stored in the model.
			if (readBytes.length > 10){
				fatH = readBytes[6];
				fatL = readBytes[7];
				Log.e("BMI数据fatResult", String.valueOf((fatH & fatL)));

				fatH = readBytes[8];
				fatL = readBytes[9];
				Log.e("BMI数据fTBWResult", String.valueOf((fatH & fatL)));
			}

			if (readBytes.length > 3) {
				byte CMD = readBytes[3];
				Log.e("yolanda CMD", String.valueOf(CMD));


				if (CMD == (byte) 0x12) {

                    // Defaults used when there is no user model or a field is empty, zero or, for
                    // gender, "9".
                    int height = 170;
                    int sex = 0;
                    int age = 20;

					if (null != MyUserBmiFragment.mScUserModel) {

                        if (null != MyUserBmiFragment.mScUserModel.getHeight() && !Utils.isEmptyOrZero(MyUserBmiFragment.mScUserModel.getHeight())) {
                            height = Integer.parseInt(MyUserBmiFragment.mScUserModel.getHeight());
						}

                        if (null != MyUserBmiFragment.mScUserModel.getGender() && !Utils.isEmpty(MyUserBmiFragment.mScUserModel.getGender()) && !MyUserBmiFragment.mScUserModel.getGender().equals("9")) {
                            sex = Integer.parseInt(MyUserBmiFragment.mScUserModel.getGender());
                        }


						if (null != MyUserBmiFragment.mScUserModel.getAge() && !Utils.isEmptyOrZero(MyUserBmiFragment.mScUserModel.getAge())) {
                            age = Integer.parseInt(MyUserBmiFragment.mScUserModel.getAge());
						}

					}

					Log.e("yolanda 0x12", uuid.toString());

					// Reply frame: header 02 00 09, command 0x13, fixed bytes, then height, age,
					// sex and a checksum. The 0x0C placed at index 11 is replaced by the computed
					// checksum.
					byte[] writeBytes = new byte[12];
					writeBytes[0] = 0x02;
					writeBytes[1] = 0x00;
					writeBytes[2] = 0x09;
					writeBytes[3] = 0x13;

					writeBytes[4] = 0x09;
					writeBytes[5] = 0x15;
					writeBytes[6] = 0x01;
					writeBytes[7] = 0x10;

					// Height above 127 wraps to a negative byte, e.g. 170 becomes -86 (0xAA).
					writeBytes[8] = intToByte(height);
                    Log.e("yolanda 0x12", writeBytes[8] + " writeBytes[8]" + Integer.toBinaryString(writeBytes[8]));

					writeBytes[9] = intToByte(age);
					writeBytes[10] = intToByte(sex);

					writeBytes[11] = 0x0C;

					//校验和
					int sum = 0;
					// Sums indexes 3 to 10 as unsigned bytes. With height 170, age 20 and sex 0:
					// 19+9+21+1+16+170+20+0 = 256, so the checksum is 256 & 0xff = 0.
					for (int i = 3; i < 11; i++) {
						sum += writeBytes[i];
						if (writeBytes[i] < 0) {
							sum += 256;
						}
					}

					writeBytes[11] = intToByte(sum&0xff);


					for (int i = 0; i < writeBytes.length; i++){
						Log.e("BMI数据k" + i, String.valueOf(writeBytes[i]));
					}


                    Log.e("yolanda 0x12", writeBytes[8] + " writeBytes[8]" + Integer.toBinaryString(writeBytes[8]));

					// The reply is written before the divisor below is updated.
					writeToResponseCharacteristicDataNew(gatt, writeBytes, 1);


					tempBmiRecordModel.setWeightDynamicTesting(false);
					tempBmiRecordModel.setWeightTestResult(false);

					// Byte 13 picks the divisor: 0 gives tenths, 1 gives hundredths, and any other
					// value leaves the previous divisor.
					if (readBytes.length > 13) {
						if(readBytes[13] == 0x00){
							mScaleDivision = 10;
						}else if(readBytes[13] == 0x01){
							mScaleDivision = 100;
						}
					}


				}
				else if (CMD == (byte) 0x14) {
					Log.e("yolanda 0x14", uuid.toString());

				}
				else if (CMD == (byte) 0x21) {
					Log.e("yolanda 0x21", uuid.toString());

					// The success test reads index 3, the command byte itself.
					boolean seccess = false;

					byte sum = readBytes[3];
					if (sum > 0)
						seccess = true;

					if (seccess) {
						
						SCLog.e("", "体脂秤时间设置成功");

						tempBmiRecordModel.setWeightDynamicTesting(false);
						tempBmiRecordModel.setWeightTestResult(false);
					}
				}
				else if (CMD == (byte) 0x10) {

					// Full packets of at least 20 bytes carry a phase in byte 8; shorter ones of
					// 14 to 19 bytes are read as dynamic weight in the else branch.
					if (readBytes.length > 19) {
						Log.e("yolanda 0x10", uuid.toString());

						switch (readBytes[8]) {
						case 0:// 动态数据 --

							// Bytes 6 and 7 form a big-endian weight with the low byte made
							// unsigned, e.g. 0x02, 0xB2 gives 512 + 178 = 690, which is 69.0 with
							// a divisor of 10.
							float fAverageWeight = readBytes[6] * 256;
							if (readBytes[7] >= 0) {
								fAverageWeight += readBytes[7];
							} else {
								fAverageWeight += (256 + readBytes[7]);
							}

							// 动态体重
							float mAverageWeight = fAverageWeight / (float) mScaleDivision;

							tempBmiRecordModel.setWeightDynamicData(String.valueOf(mAverageWeight));
							tempBmiRecordModel.setWeightDynamicTesting(true);
							tempBmiRecordModel.setWeightTestResult(false);

							break;

						case 1:// 静态数据  --

							fAverageWeight = readBytes[6] * 256;
							if (readBytes[7] >= 0) {
								fAverageWeight += readBytes[7];
							} else {
								fAverageWeight += (256 + readBytes[7]);
							}

							// 静态固定体重
							mAverageWeight = fAverageWeight / (float) mScaleDivision;

							tempBmiRecordModel.setWeight(String.valueOf(mAverageWeight));

							// Fat, water and muscle are big-endian pairs in tenths, e.g. 0x00,
							// 0xC8 gives 200, which is 20.0.
							float fatRate = readBytes[13] * 256 + readBytes[14] + (readBytes[14] < 0 ? 256 : 0);

							// 脂肪率
							float fFatRate = fatRate / 10;
							tempBmiRecordModel.setBodyFat(String.valueOf(fFatRate));

							float fWater = readBytes[15] * 256 + readBytes[16] + (readBytes[16] < 0 ? 256 : 0);
							// 水分
							tempBmiRecordModel.setWater(String.valueOf(fWater / 10));

							float muscle = readBytes[17] * 256 + readBytes[18] + (readBytes[18] < 0 ? 256 : 0);
							// 肌肉
							tempBmiRecordModel.setMuscle(String.valueOf(muscle / 10));

							// Fat-free weight equals weight times (1 - fat%/100); 69.0 at 20.0%
							// gives 69.0 - 13.8 = 55.2, formatted to one decimal.
							float invalidFats = mAverageWeight - fFatRate / 100 * mAverageWeight;
							// 去脂体重
							tempBmiRecordModel.setFatFreeWeight(String.format("%.1f", invalidFats));

							// Kept for the completion packet, which adds the remaining fields to
							// this same object.
							mBmiRecordModel = tempBmiRecordModel;
							break;
						case 2:// 完成数据 ---

							// Mutates the stored static record instead of the fresh one, so
							// weight, fat, water and muscle from the type-1 packet are returned
							// together with the fields below.
							tempBmiRecordModel = mBmiRecordModel;

							tempBmiRecordModel.setWeightDynamicTesting(false);
							tempBmiRecordModel.setWeightTestResult(true);

							// 骨重
							tempBmiRecordModel.setBone(String.valueOf(readBytes[15] / 10.0f));

							// 皮下脂肪
							float subFat = readBytes[6] * 256 + readBytes[7] + (readBytes[7] < 0 ? 256 : 0);
							// Subcutaneous fat comes from bytes 6 and 7 in tenths; BMR from bytes
							// 9 and 10 is left unscaled; protein from bytes 11 and 12 is in
							// tenths.
							tempBmiRecordModel.setSubFat(String.valueOf(subFat / 10.0f));

							float bmr = readBytes[9] * 256 + readBytes[10] + (readBytes[10] < 0 ? 256 : 0);
							// 基础代谢率
							tempBmiRecordModel.setBmr(String.valueOf(bmr));

							float protein = readBytes[11] * 256 + readBytes[12] + (readBytes[12] < 0 ? 256 : 0);

							//蛋白质
							tempBmiRecordModel.setProtein(String.valueOf(protein / 10.0f));

							// A single signed byte, so values above 127 come out negative.
							int visFat = readBytes[13];

							//	内脏脂肪
							tempBmiRecordModel.setVisfat(String.valueOf(visFat));

							// Fixed 8-byte acknowledgement with command 0x1F, sent after the
							// completion data has been read.
							byte[] writeBytes = new byte[8];
							writeBytes[0] = 0x02;
							writeBytes[1] = 0x00;
							writeBytes[2] = 0x05;
							writeBytes[3] = 0x1F;

							writeBytes[4] = 0x05;
							writeBytes[5] = 0x15;
							writeBytes[6] = 0x10;
							writeBytes[7] = 0x49;

							writeToResponseCharacteristicDataNew(gatt, writeBytes, 1);

							break;
						default:
							break;
						}

					} else {
						// Packets of 14 to 19 bytes are treated as dynamic weight in the same
						// format as phase 0.
						if (readBytes.length > 13) {
							float fAverageWeight = readBytes[6] * 256;

							if (readBytes[7] >= 0) {
								fAverageWeight += readBytes[7];
							} else {
								fAverageWeight += (256 + readBytes[7]);
							}

							// 动态体重
							float mAverageWeight = fAverageWeight / (float) mScaleDivision;

							tempBmiRecordModel.setWeightDynamicData(String.valueOf(mAverageWeight));
							tempBmiRecordModel.setWeightDynamicTesting(true);
							tempBmiRecordModel.setWeightTestResult(false);

						}
					}

				}

			}

		}

		return tempBmiRecordModel;
	}

	/**
	 * Maps an int to its two's-complement byte: 200 % 256 = 200 > 127 gives -56. A negative input
	 * keeps its sign through %, so -5 stays -5.
	 */
	private byte intToByte(int mInt) {

		int value = mInt%256;

    if (value > 127)
    {
		value = value - 256;
	}
    return ((byte) value);
}


	/**
	 * Returns null for null or empty input. Pairs of characters form bytes high nibble first, and
	 * an odd trailing character is dropped because length is halved.
	 */
	public byte[] hexStringToBytes(String hexString) {
		byte[] d = null;
		if (hexString == null || hexString.equals("")) {
			return d;
		}

		// Lets lowercase digits match the uppercase lookup in charToByte.
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();

		d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		
		return d;
}

    /**
     * Gives the digit's value 0 to 15; a character that is not a hex digit gives -1.
     */
    private byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
    }

	@Override
	public BPRecordModel bpResultManage(BluetoothGattCharacteristic characteristic) {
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
	
	/**
	 * Both switch branches pick the same service and characteristic, so bmiDeviceType does not
	 * change the target.
	 */
	public void writeToResponseCharacteristicData(BluetoothGatt gatts, byte[] writeBytes, int bmiDeviceType) {
		System.out.println("++++++++++ Yolanda++++++++++++");

		if (gatts != null) {

			switch (bmiDeviceType) {
			case 1: //Yolanda模式
				writeCharacteristic = gatts.getService(SCUUID.BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID)
						.getCharacteristic(SCUUID.BLE_VALREDOR_YOLANDA_WEIGHT_WRITE1_UUID);
				
				break;
				
			default:
				writeCharacteristic = gatts.getService(SCUUID.BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID)
						.getCharacteristic(SCUUID.BLE_VALREDOR_YOLANDA_WEIGHT_WRITE1_UUID);
				
				break;
			}

			// Waits 200 ms, then writes. Any exception from the sleep, setValue or the write is
			// caught and ignored, so a failed write is not reported to the caller.
			if (writeCharacteristic != null) {
				try {
					Thread.sleep(200);
					writeCharacteristic.setValue(writeBytes);
					gatts.writeCharacteristic(writeCharacteristic);
				} catch (Exception e) {
					
				}
				
			}
		}

	}
	
	/**
	 * Writes to characteristic FED5 under service FEB3; this is the path bmiResultManage uses for
	 * its 0x13 and 0x1F replies.
	 */
	public void writeToResponseCharacteristicDataNew(BluetoothGatt gatts, byte[] writeBytes, int bmiDeviceType) {
		System.out.println("++++++++++ Yolanda++++++++++++");

		if (gatts != null) {

			switch (bmiDeviceType) {
			case 1: //Yolanda模式
				writeCharacteristic = gatts.getService(SCUUID.BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID_FEB3)
						.getCharacteristic(SCUUID.BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID_FED5);
				
				break;
				
			default:
				writeCharacteristic = gatts.getService(SCUUID.BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID_FEB3)
						.getCharacteristic(SCUUID.BLE_VALREDOR_YOLANDA_WEIGHT_SERVICE_UUID_FED5);
				
				break;
			}

			if (writeCharacteristic != null) {
				try {
					// The pause is 100 ms here, and exceptions are dropped the same way as in
					// writeToResponseCharacteristicData.
					Thread.sleep(100);
					writeCharacteristic.setValue(writeBytes);
					gatts.writeCharacteristic(writeCharacteristic);
				} catch (Exception e) {
					
				}
				
			}
		}

	}
}
