/*
 * Reads glucose meter data from the Bluetooth Glucose profile characteristics and reports it as
 * BGRecordModel events. Each measurement notification is decoded into a record and held in
 * measureResultModels without being sent. Indications on the record access control point drive the
 * output. A frame starting with 5 sends the stored-record count as a model with isNumber set. The
 * four-byte closing frame sends the final record, so the meter's measurements must arrive before
 * that frame. Context and custom time notifications are subscribed, but processData has no branch
 * for them.
 */
package com.valredor.yundimember.ble;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.DefaultDeviceAdapter;
import com.zentetix.easyble.exception.EasyBleException;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Measurement records pile up in this adapter's list; only the RACP frame 06 00 01 06 sorts them
 * and emits the highest-numbered one as the complete result.
 */
public class ISensBGMAdapter extends DefaultDeviceAdapter<BGRecordModel> {

    public final static UUID BLE_SERVICE_GLUCOSE                = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    public final static UUID BLE_SERVICE_DEVICE_INFO            = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");
    public final static UUID BLE_SERVICE_CUSTOM                 = UUID.fromString("0000FFF0-0000-1000-8000-00805f9b34fb");
    public final static UUID BLE_CHAR_GLUCOSE_SERIALNUM         = UUID.fromString("00002A25-0000-1000-8000-00805f9b34fb");
    public final static UUID BLE_CHAR_SOFTWARE_REVISION         = UUID.fromString("00002A28-0000-1000-8000-00805f9b34fb");
    public final static UUID BLE_CHAR_GLUCOSE_MEASUREMENT       = UUID.fromString("00002A18-0000-1000-8000-00805f9b34fb");
    public final static UUID BLE_CHAR_GLUCOSE_CONTEXT           = UUID.fromString("00002A34-0000-1000-8000-00805f9b34fb");
    public final static UUID BLE_CHAR_GLUCOSE_RACP              = UUID.fromString("00002A52-0000-1000-8000-00805f9b34fb");
    public final static UUID BLE_CHAR_CUSTOM_TIME               = UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb");
    public final static UUID BLE_CHAR_CUSTOM_TIME_MC            = UUID.fromString("01020304-0506-0708-0900-0A0B0C0D0E0F");
    
    /**
     * One list per adapter, and the manager builds a new adapter for each connection, so records
     * of a transfer cut off before that RACP frame do not carry into the next.
     */
    public List<BGRecordModel> measureResultModels = new ArrayList<BGRecordModel>();

    private final String TAG = getClass().getSimpleName();

    private String[] mSupportNames = {"CareSens"};

    /**
     * The last record count taken from a RACP frame starting with 5; it stays 0 until such a frame
     * arrives.
     */
    private int number = 0;

    public ISensBGMAdapter(BleCenterManager bleCenterManager) {
        super(bleCenterManager);
    }

    public ISensBGMAdapter(BleCenterManager bleCenterManager, String[] supportNames) {
        super(bleCenterManager);
        mSupportNames = supportNames;
    }

    @Override
    public BGRecordModel parseData(UUID charaUUID, byte[] values) {
        return null;
    }

    @Override
    public void processData(UUID charaUUID, byte[] values) {
        if (BLE_CHAR_GLUCOSE_MEASUREMENT.equals(charaUUID)) {
            BGRecordModel measureResultModel = new BGRecordModel();
            measureResultModel.isComplete = false;
            measureResultModel.setIsNumber(false);
            // Sequence number from bytes 1 and 2, low byte first: 0x0A, 0x01 gives 10 + 256 = 266.
            // The closing sort orders records by it.
            int mNumber = unsignedByteToInt(values[1]) + unsignedByteToInt(values[2]) * 256;
            // bytesToFloat keeps 12 bits, so value lies between 0 and 4095 before the division by
            // 18.
            int value = (int) bytesToFloat(values[12], values[13]);
            // 血糖值最后一位四舍五入
            double tempGlucoseDouble = value / 18.0;
            // Adding 0.05 and then cutting the text after the first decimal rounds half up. For
            // example, 120 / 18 = 6.666…, plus 0.05 gives 6.716…, which is kept as "6.7".
            double tempGlucoseFloat = tempGlucoseDouble + 0.05;
            String tempGlucoseStr = String.valueOf(tempGlucoseFloat);
            String valueStr = "";
            // For values 0 to 4095 the sum lies between 0.05 and about 227.55, so String.valueOf
            // gives plain decimal text with at least one digit after the point.
            if (tempGlucoseStr.contains(".")) {
                int index = tempGlucoseStr.indexOf(".");
                if (index > 0) {
                    valueStr = tempGlucoseStr.substring(0, index);
                    if (tempGlucoseStr.length() >= tempGlucoseStr.indexOf(".") + 2) {
                        valueStr = valueStr + tempGlucoseStr.substring(index, index + 2);
                    }
                }
            } else {
                valueStr = tempGlucoseStr + ".0";
            }
            measureResultModel.glucoseConcentration = Float.parseFloat(valueStr);

            // 获取时间
            int year = byteToInt(values[3]) + byteToInt(values[4]) * 256;
            // The year comes from bytes 3 and 4, low byte first, followed by one byte each for
            // month, day, hour, minute and second; byteToInt reads each byte as 0 to 255.
            int month = byteToInt(values[5]);
            int day = byteToInt(values[6]);
            int hour = byteToInt(values[7]);
            int min = byteToInt(values[8]);
            int second = byteToInt(values[9]);
            Calendar calendar = Calendar.getInstance();
            // Calendar months count from 0, hence month - 1; the time string below uses the month
            // as sent.
            calendar.set(year, month - 1, day, hour, min, second);

            ValredorLogUtils.e(TAG, "iSens 血糖值 " + value);
            // Produces year-MM-dd HH:mm:ss text, with every field after the year padded to two
            // digits.
            String valueTime = year + "-" + intTimeToStr(month) + "-" + intTimeToStr(day) + " " + intTimeToStr(hour) + ":" + intTimeToStr(min) + ":" + intTimeToStr(second);
            measureResultModel.time = valueTime;
            ValredorLogUtils.e(TAG, "iSens 时间 " + valueTime);
            
            measureResultModel.setNumber(mNumber);
            // Records only pile up here; nothing is sent until the closing RACP frame.
            measureResultModels.add(measureResultModel);

        } else if (BLE_CHAR_GLUCOSE_RACP.equals(charaUUID)) {
            if (values.length > 0) {
                if (values[0] == 5) {
                    if (values.length >= 4) {
                        BGRecordModel model = new BGRecordModel();
                        // Record count from bytes 2 and 3, low byte first; the length check above
                        // keeps these reads in range.
                        number = unsignedByteToInt(values[2]) + unsignedByteToInt(values[3]) * 256;
                        ValredorLogUtils.e(TAG, "iSens 血糖值 number " + number);
                        model.setNumber(number);
                        model.setIsNumber(true);

                        notifyDataComing(mBleDevice, BleDataType.BLE_DATA_TPYE_SINGLE, model);
                    }

                } else if (values[0] == 6) {
                    StringBuffer aikangResultSB = new StringBuffer();
                    // Each byte becomes two lowercase hex digits, so the comparison below matches
                    // only a frame of exactly the four bytes 06 00 01 06.
                    for (byte b : values) {
                        String hex = Integer.toHexString(b & 0xFF);
                        if (hex.length() == 1) {
                            hex = '0' + hex;
                        }
                        aikangResultSB.append(hex);
                    }
                    if (aikangResultSB.toString().equals("06000106")) {
                        // Sorts ascending by record number. Collections.sort is stable, so among
                        // equal numbers the record received last stays last and is the one chosen.
                        Collections.sort(measureResultModels, new Comparator<BGRecordModel>() {
                            @Override
                            public int compare(BGRecordModel lhs, BGRecordModel rhs) {
                                int numLhs = lhs.getNumber();
                                int numRhs = rhs.getNumber();
                                return numLhs > numRhs ? 1 : (numLhs == numRhs ? 0 : -1);
                            }
                        });

                        BGRecordModel model = new BGRecordModel();
                        model.glucoseConcentration = 0;
                        // With no stored records, the fresh model with concentration 0 is sent
                        // instead, still marked complete.
                        if(measureResultModels.size()>0) {
                            model = measureResultModels.get(measureResultModels.size() - 1);
                        }
                        
                        model.isComplete = true;
                        // Clearing the list does not affect model, which still holds the chosen
                        // record.
                        measureResultModels.clear();
                        model.isHistory = false;

                        notifyDataComing(mBleDevice, BleDataType.BLE_DATA_TPYE_SINGLE, model);

                        ValredorLogUtils.e(TAG, "iSens 06000106 ");
                    }

                } else if (values[0] == 12) {
                }
            }
        }

    }

    @Override
    public void executeCmd(int emIndex) throws EasyBleException {

    }

    @Override
    public UUID[] notificationUUIDs() {
        UUID[] notifyCharaUUIDs = {BLE_CHAR_GLUCOSE_MEASUREMENT, BLE_CHAR_GLUCOSE_CONTEXT, BLE_CHAR_CUSTOM_TIME};
        return notifyCharaUUIDs;
    }

    @Override
    public UUID[] indicatorUUIDs() {
        // RACP indications carry both the count frames and the closing frame handled in
        // processData.
        UUID[] indicatorCharaUUIDs = {BLE_CHAR_GLUCOSE_RACP};
        return indicatorCharaUUIDs;
    }

    @Override
    public String[] supportedNames() {
        return null;
    }

    @Override
    public String[] supportedNameRegExps() {
        // Devices are matched by this pattern alone, since supportedNames returns null.
        return new String[]{".*CareSens.*"};
    }

    
    /**
     * Adds the low byte to the low four bits of the second byte shifted left by 8, and drops the
     * top four bits. Example: 0x34, 0x12 gives 52 + 2 × 256 = 564.
     */
    private float bytesToFloat(byte byte1, byte byte2) {
        float result = 0f;
        result = result + unsignedByteToInt(byte1);
        result = result + ((unsignedByteToInt(byte2) & 0x0F) << 8);
        return result;
    }
    private int unsignedByteToInt(byte b) {
        return (int) b & 0xFF;
    }

    /**
     * Gives the same result as unsignedByteToInt: -1 becomes 255 and 5 stays 5.
     */
    int byteToInt(byte b) {
        return b < 0 ? b + 256 : b;
    }
    
    /**
     * Pads one-digit numbers with a leading zero: 7 gives "07", while 12 stays "12".
     */
    String intTimeToStr(int value) {
        String timeStr = String.valueOf(value);
        if (timeStr.length() == 1) {
            timeStr = "0" + timeStr;
        }
        return timeStr;
    }
}
