/*
 * Decodes glucose measurement and measurement-context packets into BGRecordModel records. Each
 * packet is walked with a running offset, which advances according to the flag bits in its first
 * byte. processData branches on the characteristic UUID. Measurement packets yield a record with
 * time, concentration and status, and end the interaction with notifyInteractComplete. Context
 * packets yield a record holding only a MeasurementContext and its sequence number. Packets on the
 * two self-defined characteristics are reported as a successful time setting. Each call builds its
 * own record, so no decoding state is kept between packets.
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
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class ValredorMagicGlucoseDeviceAdapter extends DefaultDeviceAdapter<BGRecordModel> {

    private final String TAG = getClass().getSimpleName();

    /**
     * The constructor is package-private; ValredorMagicGlucoseFactory in this package builds the
     * instances.
     */
    ValredorMagicGlucoseDeviceAdapter(BleCenterManager bleCenterManager) {
        super(bleCenterManager);
    }

    @Override
    public BGRecordModel parseData(UUID uuidCharacteristic, byte[] data) {
        return null;
    }

    @Override
    public void processData(UUID uuidCharacteristic, byte[] data) {
        BGRecordModel record = new BGRecordModel();
        if (SCUUID.BLE_VALREDOR_BG_MEASUREMENT_CHARACTERISTIC_UUID.equals(uuidCharacteristic)) {
            int offset = 0;
            int flags = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, offset);
            offset += 1;
            // Flag bits in byte 0: 0x01 means a time offset is present, 0x02 means concentration
            // with type/location is present, 0x04 selects the mol/L unit, 0x08 means a sensor
            // status is present, and 0x20 marks a history record. Bits 0x10, 0x40 and 0x80 are not
            // examined.
            boolean hasTimeOffset, hasTypeAndLocation, concentrationUnitIsMolPerL, hasSensorStatus, isHistory;
            hasTimeOffset = (flags & 0x01) > 0;
            hasTypeAndLocation = (flags & 0x02) > 0;
            concentrationUnitIsMolPerL = (flags & 0x04) > 0;
            hasSensorStatus = (flags & 0x08) > 0;
            isHistory = (flags & 0x20) > 0;
            record.isHistory = isHistory;
            // The sequence number is two bytes at offset 1, which leaves offset at 3, where the
            // year starts.
            int sn = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT16, offset);
            offset += 2;
            record.sequenceNumber = sn;
            int year, month, day, hours, mins, sec;
            year = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT16, offset);// year
            // The remaining time fields use fixed indexes 5 to 9 rather than offset. This only
            // lines up because offset is 3 here, so the year fills bytes 3 and 4. The month is
            // made zero-based for Calendar.
            month = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, 5) - 1; // month
            day = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, 6); // day
            hours = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, 7); // hour
            mins = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, 8); // minute
            sec = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, 9); // second
            // Skips the two-byte year and the five one-byte fields, so offset becomes 10, where
            // the optional fields begin.
            offset += 7;
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day, hours, mins, sec);
            // The formatted month undoes the -1 above; a month byte of 3 shows as "03".
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = fmt.format(calendar.getTime());
            record.time = time;
            // The time offset is a signed 16-bit value. When present, it pushes the concentration
            // two bytes later, from offset 10 to 12.
            if (hasTimeOffset) {
                int timeOffset = ByteUtil.getIntValue(data, ByteUtil.FORMAT_SINT16, offset);
                offset += 2;
                record.timeOffset = timeOffset;
            }
            // Concentration is read only under this flag; without it, glucoseConcentration is
            // never set here. The SFLOAT takes two bytes and the type/location byte follows, hence
            // offset += 3. A type/location byte of 0x12 gives type 1 and location 2.
            if (hasTypeAndLocation) {
                float concentration = ByteUtil.getFloatValue(data, ByteUtil.FORMAT_SFLOAT, offset);
                record.glucoseConcentration = concentration;
                int unit = concentrationUnitIsMolPerL ? 1 : 0;
                record.unit = unit;
                int typeAndLocation = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, offset + 2);
                int type = (typeAndLocation & 0xf0) >> 4;
                int location = (typeAndLocation & 0x0f);
                record.type = type;
                record.sampleLocation = location;
                offset += 3;
            }
            // Read at the current offset without advancing it, since it is the last field.
            if (hasSensorStatus) {
                int status = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT16, offset);
                record.status = status;
            }
            notifyDataComing(mBleDevice, BleDataType.BLE_DATA_TPYE_SINGLE, record);
            Log.e("血糖数据", String.valueOf(record.glucoseConcentration));
            Log.e("是否是历史数据", String.valueOf(record.isHistory));
            Log.e("时间", time);
            Log.e("时间", String.valueOf(calendar.getTime()));
            Log.e("时间", String.valueOf(year));
            Log.e("是否是历史数据", String.valueOf(record.isHistory));
            // Completion comes after data delivery, so listeners receive the record before the
            // interaction ends. Context packets below deliver data but never signal completion.
            notifyInteractComplete(mBleDevice, record);
        } else if (SCUUID.BLE_VALREDOR_BG_MEASUREMENTCONTEXT_CHARACTERISTIC_UUID.equals(uuidCharacteristic)) {
            int off = 0;
            int flags = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, off);
            off += 1;
            boolean hasCarbohydrate, hasMeal, hasTestAndHealth, hasExercise, hasMedication, unitIsMl, hasHbA1c, hasMedicationId;
            hasCarbohydrate = (flags & 0x01) > 0;
            hasMeal = (flags & 0x02) > 0;// 饮食
            hasTestAndHealth = (flags & 0x04) > 0;// 测试人员和状态
            hasExercise = (flags & 0x08) > 0;// 运动
            hasMedication = (flags & 0x10) > 0;//药物
            unitIsMl = (flags & 0x20) > 0;
            hasHbA1c = (flags & 0x40) > 0;
            hasMedicationId = (flags & 0x80) > 0;
            // The sequence number sits at offset 1, as in measurement packets, and is stored on
            // the record at the end.
            int sn = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT16, off);
            off += 2;
            BGRecordModel.MeasurementContext measurementContext = new BGRecordModel.MeasurementContext();
            record.context = measurementContext;
            if (hasMedicationId) {// 跳过扩展标志字节
                off++;
            }
            // A one-byte carbohydrate id followed by a two-byte SFLOAT amount, three bytes in
            // total.
            if (hasCarbohydrate) {
                int carbohydrateId = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, off);
                float carbohydrate = ByteUtil.getFloatValue(data, ByteUtil.FORMAT_SFLOAT, off + 1);
                measurementContext.carbohydrateId = carbohydrateId;
                measurementContext.carbohydrateUnits = carbohydrate;
                off += 3;
            }
            if (hasMeal) {
                int meal = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, off);
                measurementContext.meal = meal;
                off += 1;
            }
            // The high nibble is the tester and the low nibble is the health value: 0x21 gives
            // tester 2 and health 1.
            if (hasTestAndHealth) {
                int value = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, off);
                int tester = (value & 0xf0) >> 4;
                int health = value & 0x0f;
                measurementContext.tester = tester;
                measurementContext.health = health;
                off += 1;
            }
            if (hasExercise) {
                // A two-byte duration, then a one-byte intensity at off + 2.
                int duration = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT16, off);
                int intensity = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, off + 2);
                measurementContext.exerciseDuration = duration;
                measurementContext.exerciseIntensity = intensity;
                off += 3;
            }
            // An id byte plus a two-byte SFLOAT quantity. The unit comes from flag 0x20 (1 when
            // set, 0 otherwise), not from the packet body.
            if (hasMedication) {
                int medicationId = ByteUtil.getIntValue(data, ByteUtil.FORMAT_UINT8, off);
                float medicationQuantity = ByteUtil.getFloatValue(data, ByteUtil.FORMAT_SFLOAT, off + 1);
                int medicationUnit = unitIsMl ? 1 : 0;
                measurementContext.medicationId = medicationId;
                measurementContext.medicationQuantity = medicationQuantity;
                measurementContext.medicationUnit = medicationUnit;
                off += 3;
            }
            // This is the last optional field, so off is not advanced after it.
            if (hasHbA1c) {
                float hbA1c = ByteUtil.getFloatValue(data, ByteUtil.FORMAT_SFLOAT, off);
                measurementContext.HbA1c = hbA1c;
            }
            record.sequenceNumber = sn;
            notifyDataComing(mBleDevice, BleDataType.BLE_DATA_TPYE_SINGLE, record);

        }else if (SCUUID.BGSELFDEFINE_OUT_CHARACTERISTIC_SERVICE_UUID.equals(uuidCharacteristic)){
             Log.e("设置时间成功",uuidCharacteristic.toString());
            notifyInteractUpdate(mBleDevice, new BleStep("设置时间成功"));
        }else if (SCUUID.BGSELFDEFINE_IN_CHARACTERISTIC_SERVICE_UUID.equals(uuidCharacteristic)) {
            Log.e("设置时间成功", uuidCharacteristic.toString());
            notifyInteractUpdate(mBleDevice, new BleStep("设置时间成功"));
        }

    }


    @Override
    public void executeCmd(int cmd) throws EasyBleException {
    }


    @Override
    public UUID[] notificationUUIDs() {
        // Two notification characteristics are subscribed; no indications are requested, because
        // indicatorUUIDs returns null.
        return new java.util.UUID[]{UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb"),UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb")};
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
        // Devices are matched only by names containing "SCGM5000".
        return new String[]{".*SCGM5000.*"};
    }

    @Override
    public void connectThenStart(BleDevice bleDevice) {
        // Only delegates to the superclass.
        super.connectThenStart(bleDevice);
    }

}
