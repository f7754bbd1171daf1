/*
 * Decodes blood-glucose notifications from Android BLE characteristics into BGRecordModel objects,
 * and picks a parser from the characteristic's UUID. Two branches read a flags byte first, then
 * move an offset through fields whose presence those flags decide. One branch reads a fixed
 * 13-byte payload. Another turns each notification into hex text and collects it in a static
 * buffer until a frame with both start and end markers is complete, then splits that frame into
 * several records. That buffer is the only state kept between calls, so chunks must arrive in
 * order.
 */
package com.valredor.yundimember.blemanage.bg;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.yundimember.blemanage.SCBLEResultManagerInterface;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.bmi.BMIRecordModel;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;
import com.valredor.yundimember.blemanage.device.DeviceModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙血糖 数据解析类
 */
@SuppressLint("NewApi")
public class SCBGAnalysis implements SCBLEResultManagerInterface {

    private static final String TAG = SCBGAnalysis.class.getSimpleName();

    /**
     * Never returns null. A UUID that matches no branch, or matches one of the two empty branches,
     * gets a freshly constructed record. The characteristic must be non-null, because getUuid is
     * called on it first.
     */
    @Override
    public BGRecordModel bgResultManage(
            BluetoothGattCharacteristic characteristic) {
        UUID uuid = characteristic.getUuid();
        BGRecordModel record = new BGRecordModel();
        if (SCUUID.BLE_VALREDOR_BG_MEASUREMENT_CHARACTERISTIC_UUID.equals(uuid)) {
            // Each field advances offset by its own width, so an optional field's position depends
            // on which earlier fields were present.
            int offset = 0;
            // 1.Flags
            int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
            offset = offset + 1;
            // Example: flags 0x23 means a time offset and a concentration are present, the unit is
            // 0, no status follows, and isHistory is true.
            boolean timeOffsetPresent = (flags & 0x01) > 0;
            boolean typeAndLocationPresent = (flags & 0x02) > 0;
            int concentrationUnit = (flags & 0x04) > 0 ? 1 : 0; // unit is
            // kg/L = 1
            // or mol/L = 0
            boolean sensorStatusAnnunciationPresent = (flags & 0x08) > 0;
            record.isHistory = (flags & 0x20) > 0;
            // 2.Sequence Number
            record.sequenceNumber = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
            offset = offset + 2;
            // 3.Base Time
            Integer year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
            // Fixed indexes are used here because flags and sequence number always take bytes 0 to
            // 2, so the base time always starts at byte 3. One is subtracted because Calendar
            // months start at zero. A payload shorter than 10 bytes makes getIntValue return null,
            // and unboxing that null throws.
            Integer month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5) - 1;
            Integer day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6);
            Integer hours = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7);
            Integer minutes = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8);
            Integer second = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9);
            // Seven base-time bytes (year 2, then five single bytes) bring offset from 3 to 10.
            offset = offset + 7;

            // Uses the default time zone. Milliseconds left from getInstance are dropped by the
            // format pattern.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day, hours, minutes, second);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sysDatetime = df.format(calendar.getTime());
            record.time = sysDatetime;
            // 4.Time Offset
            if (timeOffsetPresent) {
                // Signed 16-bit value, so it can be negative. It moves offset from 10 to 12.
                record.timeOffset = characteristic
                        .getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset);
                offset = offset + 2;
            }
            // 5.Glucose Concentration, type and sample location
            if (typeAndLocationPresent) {
                // The group takes 3 bytes: an SFLOAT at offset and a type/location byte at
                // offset+2. The unit is stored only when this group is present.
                record.glucoseConcentration = characteristic
                        .getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
                record.unit = concentrationUnit;
                int typeAndLocationValue = characteristic
                        .getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 2);
                // Type is the high nibble and location the low nibble. For example, 0x15 gives
                // type 1 and location 5.
                record.type = (typeAndLocationValue & 0xF0) >> 4;
                record.sampleLocation = typeAndLocationValue & 0x0F;
                offset = offset + 3;
            }
            // 6.Sensor Status Annunciation
            if (sensorStatusAnnunciationPresent) {
                // Status sits after whatever optional fields came before it. It is read at 10 with
                // no optional fields, at 13 with only the concentration, and at 15 with both.
                record.status = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
            }

            // Logged at error level.
            ValredorLogUtils
                    .e(TAG, "mojing bg value:" + String.valueOf(record.glucoseConcentration));
            ValredorLogUtils.e(TAG, "is mojing bg history:" + String.valueOf(record.isHistory));


        } else if (SCUUID.BLE_VALREDOR_BG_MEASUREMENTCONTEXT_CHARACTERISTIC_UUID.equals(uuid)) {
            // The context payload has the same flags-then-offset layout. Keep the if blocks in
            // this order, because each read uses the offset left by the blocks above it.
            int offset = 0;
            // 1. Flags
            int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
            offset = offset + 1;
            boolean carbohydrate = (flags & 0x01) > 0;
            boolean meal = (flags & 0x02) > 0;
            boolean testerHealth = (flags & 0x04) > 0;
            boolean exercise = (flags & 0x08) > 0;
            boolean medication = (flags & 0x10) > 0;
            // This bit sets only medicationUnit. It affects nothing unless the medication block
            // runs.
            int mUnit = (flags & 0x20) > 0 ? 1 : 0; // unit  is mg = 1 or Litre = 0
            boolean HbA1c = (flags & 0x40) > 0;
            boolean extendedFlags = (flags & 0x80) > 0;
            // 2.Sequence Number
            int sequenceNumber = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
            offset = offset + 2;
            // Initialize the record
            record.context = new BGRecordModel.MeasurementContext();
            // The extended flags byte is not decoded. It is skipped only so that later fields line
            // up.
            if (extendedFlags) {
                // Extended flags not supported
                offset = offset + 1;
            }

            // Carbohydrate id is one byte, followed by an SFLOAT amount, 3 bytes in all. Example:
            // flags 0x0A (meal and exercise) puts meal at byte 3, duration at bytes 4 and 5, and
            // intensity at byte 6.
            if (carbohydrate) {
                record.context.carbohydrateId = characteristic
                        .getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                record.context.carbohydrateUnits = characteristic
                        .getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset + 1);
                offset += 3;
            }
            if (meal) {
                record.context.meal = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                offset += 1;
            }
            if (testerHealth) {
                int testerHealthValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                // Tester is the high nibble and health the low nibble of the same byte.
                record.context.tester = (testerHealthValue & 0xF0) >> 4;
                record.context.health = testerHealthValue & 0x0F;
                offset += 1;
            }
            if (exercise) {
                record.context.exerciseDuration = characteristic
                        .getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
                record.context.exerciseIntensity = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                        offset + 2);
                offset += 3;
            }
            if (medication) {
                record.context.medicationId = characteristic
                        .getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                record.context.medicationQuantity = characteristic
                        .getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset + 1);
                record.context.medicationUnit = mUnit;
                offset += 3;
            }
            // HbA1c is the last field, so offset is not advanced after it.
            if (HbA1c) {
                record.context.HbA1c = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
            }

        } else if (SCUUID.BGSELFDEFINE_OUT_CHARACTERISTIC_SERVICE_UUID.equals(uuid)) {

        } else if (SCUUID.BGSELFDEFINE_IN_CHARACTERISTIC_SERVICE_UUID.equals(uuid)) {

        } else if (SCUUID.BLE_VALREDOR_SANNUO_BG_MEASUREMENT_CONTEXT_CHARACTERISTIC_UUID.equals(uuid)) {
            // Only a payload of exactly 13 bytes is parsed. Any other length returns the fresh
            // record unchanged.
            if (characteristic.getValue().length == 13) {
                int offset = 0;
                int commandType = characteristic
                        .getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
                int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
                int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
                int day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String sysDatetime = df.format(calendar.getTime());
                // The record time comes from the phone's current clock when parsing runs.
                record.time = sysDatetime;
                record.isHistory = false;
                int glucoseConcentration = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5);
                // The unsigned byte at index 5 is read in tenths. For example, 56 becomes 5.6, and
                // the largest possible value is 25.5.
                record.glucoseConcentration = (float) glucoseConcentration / 10;
                record.unit = 1;
            }

        } else if (SCUUID.BLE_VALREDOR_AIKANG_BG_MEASUREMENT_CHARACTERISTIC_UUID.equals(uuid)) {
            if (characteristic != null && characteristic.getValue() != null && characteristic.getValue().length > 0) {
                byte[] Date = characteristic.getValue();
                String temp = "";
                // Each byte is masked to 0 to 255 and written as two lowercase hex digits. For
                // example, 10 gives "a", which is padded to "0a". Padding keeps every byte at an
                // even index, and lowercase lets the lowercase markers match.
                for (int i = 0; i < Date.length; i++) {
                    temp = Integer.toHexString(Date[i] & 0xFF);
                    if (temp.length() == 1) {
                        //得到一位的进行补0操作
                        temp = "0" + temp;
                    }
                    aikangResultSB.append(temp);
                }
                // Runs before parsing so the buffer either starts at a byte-aligned start marker
                // or holds only a short tail.
                trimToStartMarker(aikangResultSB, "26445a");
                // Receives the whole accumulated buffer. The buffer is cleared only inside that
                // call, and only when a complete frame is found. Until then the record stays
                // empty.
                record = getBgRecordModel(record, aikangResultSB.toString());
            }

        }
        return record;

    }


    /**
     * Holds hex text across calls. Bytes before the start marker are dropped, and it is cleared
     * once a complete frame with the expected start and end markers has been parsed.
     */
    public static StringBuffer aikangResultSB = new StringBuffer();

    /**
     * Parses one complete frame into records, or returns the given record untouched if the text is
     * not a full frame or yields no readings.
     */
    private BGRecordModel getBgRecordModel(BGRecordModel record, String aikangResultStr) {
        ValredorLogUtils.e(TAG, "aikang data:" + aikangResultStr.toString());
        String start = "", end = "";
        if (aikangResultStr.length() > 6) {
            start = aikangResultStr.substring(0, 6);
            end = aikangResultStr.substring(aikangResultStr.length() - 2, aikangResultStr.length());
            String startDefine = "26445a";
            String endDefine = "0d";
            String spaceDefine = "20";
            if (aikangResultStr.startsWith(startDefine) && aikangResultStr.endsWith(endDefine)) {
                // Clears the shared buffer so the next notification starts a new frame. A frame
                // that has started but not ended stays buffered.
                aikangResultSB.delete(0, aikangResultSB.length());
                // Removes the 6-character start marker and the 2-character end marker, leaving
                // only the segments between them.
                aikangResultStr = aikangResultStr.substring(6, aikangResultStr.length() - 2);
                List<BGRecordModel> list = new ArrayList<>();
                // Each pass takes the text before the next separator as one segment. Text after
                // the last separator is dropped.
                while (aikangResultStr.indexOf("1e") > 0) {
                    BGRecordModel bgRecordModel = new BGRecordModel();
                    bgRecordModel.unit = 1;
                    bgRecordModel.isHistory = true;
                    int nowIndex = aikangResultStr.indexOf("1e");
                    String nowStr = aikangResultStr.substring(0, nowIndex);
                    // A segment wrapped in space markers has every marker pair removed, and the
                    // rest is parsed as an integer. Empty or non-numeric digits throw
                    // NumberFormatException out of this method.
                    if (nowStr.startsWith(spaceDefine) && nowStr.endsWith(spaceDefine)) {
                        nowStr = nowStr.replace(spaceDefine, "");
                        int num = Integer.valueOf(asciiToString(nowStr));
                    } else if (nowStr.length() > 20) {
                        // A segment longer than 20 hex characters (more than 10 bytes) begins with
                        // five two-byte ASCII fields in the order month, day, year, hour, minute.
                        // They are reordered below into the yyMMddHHmm pattern.
                        String month = asciiToString(nowStr.substring(0, 4));
                        String day = asciiToString(nowStr.substring(4, 8));
                        String year = asciiToString(nowStr.substring(8, 12));
                        String hour = asciiToString(nowStr.substring(12, 16));
                        String min = asciiToString(nowStr.substring(16, 20));
                        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm");
                        try {
                            Date nowDate = format.parse(year + month + day + hour + min + "");
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            bgRecordModel.time = format1.format(nowDate);
                        } catch (Exception e) {
                            // A timestamp that fails to parse leaves time empty, but the reading
                            // is still kept if its value parses.
                            bgRecordModel.time = "";
                        }
                        nowStr = nowStr.substring(20, nowStr.length());
                        if (nowStr.startsWith(spaceDefine) && nowStr.endsWith(spaceDefine)) {
                            // The leading marker produces an empty first element, so element 1 is
                            // the value text between the first two markers.
                            String[] nowArray = nowStr.split(spaceDefine);
                            if (nowArray.length > 1) {
                                String bgStr = nowArray[1];
                                if (bgStr.length() > 0) {
                                    bgStr = asciiToString(bgStr);
                                    Double s = Double.valueOf(bgStr);
                                    // Adding 0.05 and then cutting to one decimal rounds to the
                                    // nearest tenth. For example, 100 gives 5.5555… + 0.05 =
                                    // 5.6055…, which becomes "5.6".
                                    bgStr = String.valueOf(s / 18 + 0.05);
                                    String newBg = "";
                                    if (bgStr.contains(".")) {

                                        int indexPoint = bgStr.indexOf(".");
                                        if (indexPoint > 0) {
                                            newBg = bgStr.substring(0, indexPoint);
                                            // Keeps the decimal point and one digit after it. The
                                            // integer part was already kept above.
                                            if (bgStr.length() >= bgStr.indexOf(".") + 2) {
                                                newBg += bgStr.substring(indexPoint, indexPoint + 2);
                                            }
                                        }
                                    } else {
                                        newBg = bgStr + ".0";
                                    }
                                    bgRecordModel.glucoseConcentration = Float.parseFloat(newBg);
                                    // Only segments that reach this line become records. Segments
                                    // with other shapes are skipped.
                                    list.add(bgRecordModel);
                                }
                            }
                        }
                    }
                    // Drops the segment together with the two separator characters before the next
                    // pass.
                    aikangResultStr = aikangResultStr.substring(nowIndex + 2, aikangResultStr.length());
                }
                // The first reading becomes the returned record, flagged as current. Any later
                // readings keep isHistory true and are attached as its list.
                if (list.size() > 0) {
                    record = list.get(0);
                    record.isAiKang = true;
                    record.isHistory = false;
                    list.remove(0);
                    record.list = list;
                }
            }
        }
        return record;
    }

    /**
     * Drops hex text before the first byte-aligned start marker. Without a marker, only the last
     * bytes that could begin a split marker are kept.
     */
    public static void trimToStartMarker(StringBuffer sb, String marker) {
        // Positions are counted in hex characters, so a match at an odd index straddles two bytes
        // and is skipped. A match at index 0 leaves the buffer unchanged.
        int index = sb.indexOf(marker);
        while (index > 0 && index % 2 != 0) {
            index = sb.indexOf(marker, index + 1);
        }
        // Keeps marker length minus 2 characters (4 for the 6-character marker). These are two
        // bytes that may begin a marker split across notifications, for example "ab2644" is cut to
        // "2644".
        int keep = marker.length() - 2;
        if (index > 0) {
            sb.delete(0, index);
        } else if (index < 0 && sb.length() > keep) {
            sb.delete(0, sb.length() - keep);
        }
    }

    /**
     * Keeps every odd-indexed character, which is the low hex digit of each byte. For bytes whose
     * high digit is 3 this yields the digit itself, so "3132" becomes "12". Null or empty input
     * gives an empty string.
     */
    private String asciiToString(String value) {
        String data = "";
        if (null != value && value.length() > 0) {
            char[] chars = value.toCharArray();
            StringBuffer sbu = new StringBuffer();
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 1) {
                    sbu.append(chars[i]);
                }
            }
            data = sbu.toString();
        }
        return data;
    }


    /**
     * The other device kinds in the shared interface are not handled here. These overrides all
     * return null.
     */
    @Override
    public DeviceModel gatewayResultManage(
            BluetoothGattCharacteristic characteristic) {
        return null;
    }

    @Override
    public BPRecordModel bpResultManage(BluetoothGattCharacteristic characteristic) {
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
