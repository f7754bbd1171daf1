/*
 * Decodes glucose meter notifications into BGRecordModel objects and pushes them to the BLE
 * library through notifyDataComing. The library subscribes to the UUIDs listed by
 * notificationUUIDs and indicatorUUIDs, matches devices by name pattern, and calls processData for
 * each packet. Every packet is logged as hex, but only packets from BLE_CHAR_GLUCOSE_MEASUREMENT
 * are decoded. The static praseResultValue and asciiToString pair works separately: it turns a
 * hex-text string of ASCII digits into a reading with one decimal.
 */
package com.valredor.yundimember.ble;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.DefaultDeviceAdapter;
import com.zentetix.easyble.exception.EasyBleException;
import com.zentetix.easyble.utils.ByteUtil;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.UUID;

public class RocheBGMAdapter extends DefaultDeviceAdapter {
	private final String TAG = getClass().getSimpleName();
	/**
	 * This is the full 128-bit form of a 16-bit characteristic on the Bluetooth base UUID.
	 * UUID.fromString ignores letter case, so it equals the lowercase entry in notificationUUIDs.
	 */
	public static final UUID BLE_CHAR_GLUCOSE_MEASUREMENT = UUID.fromString("00002A18-0000-1000-8000-00805f9b34fb");

	public RocheBGMAdapter(BleCenterManager bleCenterManager) {
		super(bleCenterManager);

	}

	@Override
	public Object parseData(UUID uuidCharacteristic, byte[] data) {
		return null;
	}

	@Override
	public void executeCmd(int cmd) throws EasyBleException {
	}

	@Override
	public void processData(UUID uuidCharacteristic, byte[] data) {
		// A fresh record is built for every packet and preset with code 1000 and value 0 before
		// any decoding. The second setStepCode call replaces the first, so the step code ends as
		// 4531.
		BGRecordModel bgRecordModel = new BGRecordModel();
		bgRecordModel.setErrorCode(1000);
		bgRecordModel.setStepCode(1000);
		bgRecordModel.setWarningCode(1000);
		bgRecordModel.setValue(0);
		bgRecordModel.setStepCode(4531);
		bgRecordModel.setIsNumber(false);
		StringBuffer aikangResultSB = new StringBuffer();
		// Hex-dumps the whole packet for the log and pads each byte to two digits. For example,
		// byte 0x0A becomes "0a", and -1 becomes "ff" through the 0xFF mask.
		for (int i = 0; i < data.length; i++) {
			String temp = Integer.toHexString(data[i] & 0xFF);
			if (temp.length() == 1) {
				temp = "0" + temp;
			}
			aikangResultSB.append(temp);
		}
		ValredorLogUtils.e(TAG, "processData:" + aikangResultSB.toString());
		if (BLE_CHAR_GLUCOSE_MEASUREMENT.equals(uuidCharacteristic)) {
			// Sequence number, low byte first: data[1]=0x05 and data[2]=0x01 give 5 + 1*256 = 261.
			// The bytes below are read by direct index, so a packet too short for them throws
			// ArrayIndexOutOfBoundsException.
			int valueNumber = unsignedByteToInt(data[1]) + unsignedByteToInt(data[2]) * 256;
			ValredorLogUtils.e(TAG, "iSens valueNumber " + valueNumber);
			// The value read at offset 12 (offset 10 when the time offset is absent) is scaled by
			// 100000 and divided by 18.02 when in kg/L, or multiplied by 1000 when in mol/L; for
			// example, 0.0099 kg/L gives 990 / 18.02 ≈ 54.9.
			int concentrationOffset = (data[0] & 0x01) != 0 ? 12 : 10;
			double resultDouble = (data[0] & 0x04) != 0
					? ByteUtil.getFloatValue(data, ByteUtil.FORMAT_SFLOAT, concentrationOffset) * 1000
					: ByteUtil.getFloatValue(data, ByteUtil.FORMAT_SFLOAT, concentrationOffset) * 100000 / 18.02;
			// A negative result is forced to 0.1, so the stored value is never negative.
			if (resultDouble < 0) {
				resultDouble = 0.1;
			}
			// BigDecimal rounds the double half up to one decimal place; for example 5.46 becomes
			// 5.5 and 5.44 becomes 5.4.
			BigDecimal b = new BigDecimal(resultDouble);
			resultDouble = b.setScale(1, RoundingMode.HALF_UP).doubleValue();
			bgRecordModel.setValue(resultDouble);
			// The year is two bytes at offsets 3 and 4, low byte first; for example 0x01 and 0x02
			// give 1 + 2*256 = 513. Month, day, hour, minute and second follow, one byte each, at
			// offsets 5 to 9.
			int year = byteToInt(data[3]) + byteToInt(data[4]) * 256;
			int month = byteToInt(data[5]);
			int day = byteToInt(data[6]);
			int hours = byteToInt(data[7]);
			int minutes = byteToInt(data[8]);
			int seconds = byteToInt(data[9]);
			Calendar calendar = Calendar.getInstance();
			// Calendar counts months from zero, hence month - 1.
			calendar.set(year, month - 1, day, hours, minutes, seconds);
			ValredorLogUtils.e(TAG, "iSens GLUCOSE " + resultDouble);
			// Every part except the year is padded to two digits by intTimeToStr, so hour 7 and
			// minute 5 appear as "07:05".
			String time = "" + year + "-" + intTimeToStr(month) + "-" + intTimeToStr(day) + " " + intTimeToStr(hours) + ":" + intTimeToStr(minutes) + ":" + intTimeToStr(seconds);
			bgRecordModel.time = time;
			ValredorLogUtils.e(TAG, "iSens TIME " + time);
			bgRecordModel.setNumber(valueNumber);
			bgRecordModel.setNumber(valueNumber);
			// The record is delivered as a single reading; processData never calls
			// notifyInteractComplete.
			notifyDataComing(mBleDevice, BleDataType.BLE_DATA_TPYE_SINGLE, bgRecordModel);
		}
	}

	/**
	 * Joins b0 with the low four bits of b1 into a 12-bit value: b0=0x34 and b1=0xF2 give 52 + (2
	 * << 8) = 564.
	 */
	private float bytesToFloat(byte b0, byte b1) {
		return unsignedByteToInt(b0) + ((unsignedByteToInt(b1) & 0x0F) << 8);
	}

	/**
	 * Masks off sign extension so a byte maps to 0..255; for example (byte) 0x9C gives 156.
	 */
	private int unsignedByteToInt(byte b) {
		return (int) b & 0xFF;
	}

	/**
	 * Gives the same 0..255 result as unsignedByteToInt by adding 256 to negative values: -1
	 * becomes 255.
	 */
	private int byteToInt(byte b) {
		int result = b;
		if (result < 0) {
			result += 256;
		}
		return result;
	}

	/**
	 * Left-pads a one-character number with "0": 7 becomes "07", while 12 stays "12".
	 */
	private String intTimeToStr(int i) {
		String string = String.valueOf(i);
		if (string.length() == 1) {
			string = "0" + string;
		}
		return string;
	}

	@Override
	public UUID[] indicatorUUIDs() {
		return new UUID[] { UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb") };
	}

	/**
	 * 告知外部需要接受Notification的UUID。
	 */
	@Override
	public UUID[] notificationUUIDs() {
		// The first entry is the characteristic that processData decodes. Packets from the second
		// one also reach processData but are only hex-logged.
		return new UUID[] { UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb"), UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb") };
	}

	@Override
	public String[] supportedNames() {
		// A null name list leaves device matching to the pattern below, which accepts any name
		// containing "Accu" (case-sensitive).
		return null;
	}

	@Override
	public String[] supportedNameRegExps() {
		return new String[] { ".*Accu.*" };
	}

	/**
	 * When isQC is true the decoded number is divided by 18 and 0.05 is added; otherwise it is
	 * divided by 10. The string steps then cut the result to one decimal. Example: "313233"
	 * decodes to 123, giving 12.3 when isQC is false, or 123 / 18 + 0.05 = 6.883…, cut to 6.8,
	 * when true. A null or empty input decodes to "", and Double.valueOf then throws
	 * NumberFormatException.
	 */
	public static Double praseResultValue(String resultValue, boolean isQC) {
		String bgValue = asciiToString(resultValue);
		double bgValueInt = Double.valueOf(bgValue);
		if (isQC) {
			bgValueInt = bgValueInt / 18 + 0.05;
		} else {
			bgValueInt = bgValueInt / 10;
		}
		bgValue = String.valueOf(bgValueInt);
		String bgValueResult = "";
		// Keeps the integer part plus the point and the first decimal digit, truncating the rest.
		// In the isQC branch the added 0.05 makes this cut behave like rounding to the nearest
		// tenth.
		if (bgValue.contains(".")) {
			int pointIndex = bgValue.indexOf(".");
			if (pointIndex > 0) {
				bgValueResult = bgValue.substring(0, pointIndex);
				if (bgValue.length() >= (bgValue.indexOf(".") + 2)) {
					bgValueResult = bgValueResult + bgValue.substring(pointIndex, pointIndex + 2);
				}
			}
		} else {
			bgValueResult = bgValue + ".0";
		}
		return Double.parseDouble(bgValueResult);
	}

	/**
	 * Keeps only the characters at odd indexes, which is the second of each pair. For hex text of
	 * ASCII digits such as "3132", each pair's second character is the digit itself, giving "12".
	 * Null or empty input returns "".
	 */
	private static String asciiToString(String value) {
		String s = "";
		if (value != null && value.length() > 0) {
			char[] chars = value.toCharArray();
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 1) {
					stringBuffer.append(chars[i]);
				}
			}
			s = stringBuffer.toString();
		}
		return s;
	}
}
