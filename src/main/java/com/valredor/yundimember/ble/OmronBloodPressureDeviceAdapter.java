/*
 * Decodes blood pressure measurement indications, laid out as in the Bluetooth Blood Pressure
 * Measurement characteristic, into a BPRecordModel. processData walks the frame with a running
 * offset. It reads a flags byte, then systolic, diastolic and mean pressure as little-endian
 * 16-bit values. An optional timestamp, pulse rate and status follow, each read only when its flag
 * bit is set. Each measurement is sent with notifyDataComing and at once closes the interaction
 * with notifyInteractComplete. The current time and battery characteristics are subscribed for
 * notification, but processData reads neither.
 */
package com.valredor.yundimember.ble;

import android.util.Log;

import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.BleDevice;
import com.zentetix.easyble.DefaultDeviceAdapter;
import com.zentetix.easyble.exception.EasyBleException;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.UUID;

public class OmronBloodPressureDeviceAdapter extends DefaultDeviceAdapter<BPRecordModel> {
    
    private final String TAG = getClass().getSimpleName();

    /**
     * The constructor is package-private, so instances come from code in this package such as its
     * factory.
     */
    OmronBloodPressureDeviceAdapter(BleCenterManager bleCenterManager) {
        super(bleCenterManager);
    }

    @Override
    public String[] supportedNames() {
        return null;
    }

    @Override
    public String[] supportedNameRegExps() {
        // Devices are matched by these two name patterns alone, since supportedNames returns null.
        return new String[] {".*BLEsmart.*", ".*HEM-9200.*"};
    }
    
    @Override
    public void connectThenStart(BleDevice bleDevice) {
        super.connectThenStart(bleDevice);
    }

    @Override
    public BPRecordModel parseData(UUID uuid, byte[] data) {
        return null;
    }

    @Override
    public UUID[] notificationUUIDs() {
        UUID[] notifyCharaUUIDs = {SCUUID.BLE_OMRON_BP_CURRENTTIME_CHARACTERISTIC_UUID, SCUUID.BLE_OMRON_BP_BATTERYLEVEL_CHARACTERISTIC_UUID};
        return notifyCharaUUIDs;
    }

    @Override
    public UUID[] indicatorUUIDs() {
        UUID[] indicatorCharaUUIDs = {SCUUID.BLE_OMRON_BP_MEASUREMENT_CHARACTERISTIC_UUID};
        return indicatorCharaUUIDs;
    }

    @Override
    public void executeCmd(int emIndex) throws EasyBleException {
        
    }

    @Override
    public void processData(UUID charaUUID, byte[] values) {
        if(SCUUID.BLE_OMRON_BP_MEASUREMENT_CHARACTERISTIC_UUID.equals(charaUUID)) {
            
            BPRecordModel bpRecordModel = new BPRecordModel();
            // One two-byte buffer is reused for every 16-bit field; each read copies two bytes
            // from offset and wraps them again.
            byte[] container = new byte[2];
            
            int offset = 0;
            // Flag bits: 0x01 kPa units, 0x02 timestamp, 0x04 pulse rate, 0x10 measurement status.
            // The optional blocks are read in that order after the pressures.
            byte flag = values[offset++];
            boolean unit_kPa = ((flag & 0x01) > 0) ? true : false;
            boolean timestampFlag = ((flag & 0x02) > 0) ? true : false;
            boolean pulseRateFlag = ((flag & 0x04) > 0) ? true : false;
            boolean measurementStatusFlag = ((flag & 0x10) > 0) ? true : false;

            // Frames shorter than seven bytes make System.arraycopy throw before any model is
            // sent. Example: 06 78 00 50 00 5A 00 gives systolic 0x0078 = 120 and diastolic 0x0050
            // = 80.
            System.arraycopy(values, offset, container, 0, 2);
            offset += 2;
            ByteBuffer bb = ByteBuffer.wrap(container);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            short systolic = bb.getShort();

            System.arraycopy(values, offset, container, 0, 2);
            offset += 2;
            bb = ByteBuffer.wrap(container);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            short diastolic = bb.getShort();

            System.arraycopy(values, offset, container, 0, 2);
            offset += 2;
            bb = ByteBuffer.wrap(container);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            short map = bb.getShort();

            // The seven timestamp bytes must be consumed to move offset past them; otherwise the
            // pulse-rate read would start inside the timestamp. The formatted text is not put in
            // the model.
            if (timestampFlag) {
                System.arraycopy(values, offset, container, 0, 2);
                offset += 2;
                bb = ByteBuffer.wrap(container);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                int year = bb.getShort();
                int month = values[offset++];
                int day = values[offset++];
                int hour = values[offset++];
                int minute = values[offset++];
                int second = values[offset++];
                String dateStr = String.format(Locale.US, "%1$04d-%2$02d-%3$02d", year,
                        month, day);
                String timeStr = String.format(Locale.US, "%1$02d:%2$02d:%3$02d", hour,
                        minute, second);
                String dateTimeStr = dateStr + " " + timeStr;
            }

            // Stays 0, and is sent as "0", when the pulse-rate flag is clear.
            short pulseRate = 0;
            if (pulseRateFlag) {
                System.arraycopy(values, offset, container, 0, 2);
                offset += 2;
                bb = ByteBuffer.wrap(container);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                pulseRate = bb.getShort();
            }

            bpRecordModel.setSystolic(String.valueOf(systolic));
            bpRecordModel.setDiastolic(String.valueOf(diastolic));
            bpRecordModel.setPulseRate(String.valueOf(pulseRate));
            bpRecordModel.setHistory(false);
            bpRecordModel.setDynamicTesting(false);
            bpRecordModel.setTestResult(true);
            bpRecordModel.setError(false);
                                    
            // The data is sent and the interaction completed before the status block is read, so
            // the status value reaches only the log.
            notifyDataComing(mBleDevice, BleDataType.BLE_DATA_TPYE_SINGLE, bpRecordModel);
            notifyInteractComplete(mBleDevice, bpRecordModel);
            
            if (measurementStatusFlag) {
                System.arraycopy(values, offset, container, 0, 2);
                offset += 2;
                bb = ByteBuffer.wrap(container);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                short measurementStatus = bb.getShort();
                String measurementStatusStr = String.format(Locale.US, "%1$04x",
                        measurementStatus);
                Log.d(TAG, "MeasurementStatus Data:" + measurementStatusStr);
            }
        }
    }

}
