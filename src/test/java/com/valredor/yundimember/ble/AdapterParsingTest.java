/*
 * Tests each device adapter's frame parsing without any Bluetooth link. Each adapter is built from
 * its factory with the shared BleCenterManager and handed raw notification bytes under a
 * characteristic UUID. The main looper is then drained, and the test checks what RecordingListener
 * has collected in its data, types, completed and errors lists. The listener is added in setUp and
 * removed in tearDown, so each test sees only its own deliveries. Frames are written as int arrays
 * for readable hex and narrowed to bytes in feed.
 */
package com.valredor.yundimember.ble;

import android.os.Looper;

import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.yundimember.blemanage.SCUUID;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;
import com.valredor.yundimember.blemanage.device.DeviceModel;
import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleDataType;
import com.zentetix.easyble.DeviceAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The adapters' own parsing: each adapter is built by its factory as the screens do, fed the
 * frames of its meter, and what reaches the manager's listeners is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterParsingTest {

    /**
     * Bluetooth SIG 16-bit UUIDs on the standard base UUID: glucose measurement (0x2A18), glucose
     * measurement context (0x2A34) and the record access control point (0x2A52).
     */
    private static final UUID GLUCOSE_MEASUREMENT = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
    private static final UUID GLUCOSE_CONTEXT = UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb");
    private static final UUID RACP = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");

    private BleCenterManager manager;
    private RecordingListener listener;

    @Before
    public void setUp() {
        StandInMeter.resetManager();
        // The app sets up its log at start (YunDiApplication); the adapters log through it.
        ValredorLogUtils.getInstance().init();
        manager = BleCenterManager.getInstance();
        listener = new RecordingListener();
        manager.addBleDeviceListener(listener);
    }

    @After
    public void tearDown() {
        // Without removal, the singleton manager would keep this listener and pass it the next
        // test's deliveries.
        manager.removeBleDeviceListener(listener);
    }

    /**
     * Each int is narrowed with a byte cast, so 0xE8 is stored as -24 with the same bits, the form
     * a real notification has.
     */
    private void feed(DeviceAdapter<?> adapter, UUID uuid, int... frame) {
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            bytes[i] = (byte) frame[i];
        }
        adapter.processData(uuid, bytes);
        // Draining the main looper delivers anything the adapter or manager posted there before
        // the test makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Maps each char straight to its code, which matches the bytes only for ASCII text.
     */
    private static int[] ascii(String s) {
        int[] r = new int[s.length()];
        for (int i = 0; i < s.length(); i++) {
            r[i] = s.charAt(i);
        }
        return r;
    }

    private static int[] concat(int[]... parts) {
        int n = 0;
        for (int[] p : parts) n += p.length;
        int[] r = new int[n];
        int i = 0;
        for (int[] p : parts) for (int b : p) r[i++] = b;
        return r;
    }

    @Test
    public void valredorMagicMeasurementWithConcentrationGivesReading() {
        DeviceAdapter<?> adapter = ValredorMagicGlucoseFactory.create(manager).buildDeviceAdapter();
        // flags 0x02, seq 7, 2024-05-06 07:08:09, SFLOAT 56e-1 = 5.6 mmol/L, type 1 location 1
        feed(adapter, GLUCOSE_MEASUREMENT, 0x02, 7, 0, 0xE8, 0x07, 5, 6, 7, 8, 9, 0x38, 0xF0, 0x11);

        assertEquals(1, listener.data.size());
        BGRecordModel record = (BGRecordModel) listener.data.get(0);
        assertEquals(5.6f, record.glucoseConcentration, 0.001f);
        assertEquals("2024-05-06 07:08:09", record.time);
        assertEquals(7, record.sequenceNumber);
        assertFalse(record.isHistory);
        assertEquals(1, listener.completed.size());
    }

    @Test
    public void valredorMagicContextFrameDeliversItsContext() {
        DeviceAdapter<?> adapter = ValredorMagicGlucoseFactory.create(manager).buildDeviceAdapter();
        // flags 0x02 (meal), seq 7, meal 1
        feed(adapter, GLUCOSE_CONTEXT, 0x02, 7, 0, 1);
        assertEquals(1, listener.data.size());
        BGRecordModel record = (BGRecordModel) listener.data.get(0);
        assertEquals(7, record.sequenceNumber);
        assertEquals(1, record.context.meal);
    }

    @Test
    public void aiKangFrameOverTwoNotificationsGivesReadingInMmol() {
        DeviceAdapter<?> adapter = AiKangGlucoseFactory.create(manager).buildDeviceAdapter();
        // "&DZ", unread count " 1 ", record 05-06-24 07:08 value 117 mg/dL, end 0D
        int[] frame = concat(new int[]{0x26, 0x44, 0x5A}, ascii(" 1 "), new int[]{0x1E},
                ascii("0506240708 117 "), new int[]{0x1E, 0x0D});
        // The first ten bytes are "&DZ", " 1 ", the separator and the first three record digits,
        // so the first notification ends inside the record and must be held until the 0x0D end
        // arrives.
        int[] first = new int[10];
        int[] rest = new int[frame.length - 10];
        System.arraycopy(frame, 0, first, 0, 10);
        System.arraycopy(frame, 10, rest, 0, rest.length);

        feed(adapter, SCUUID.BLE_VALREDOR_AIKANG_BG_MEASUREMENT_CHARACTERISTIC_UUID, first);
        assertTrue(listener.data.isEmpty());
        feed(adapter, SCUUID.BLE_VALREDOR_AIKANG_BG_MEASUREMENT_CHARACTERISTIC_UUID, rest);

        assertEquals(1, listener.data.size());
        BGRecordModel record = (BGRecordModel) listener.data.get(0);
        // The asserted 6.5 matches 117 mg/dL divided by 18, and the record's minute is followed by
        // zero seconds.
        assertEquals(6.5f, record.glucoseConcentration, 0.001f);
        assertEquals("2024-05-06 07:08:00", record.time);
        assertTrue(record.isAiKang);
    }

    @Test
    public void aiKangBufferWithoutFrameStartIsNotParsed() {
        DeviceAdapter<?> adapter = AiKangGlucoseFactory.create(manager).buildDeviceAdapter();
        // The buffer ends with the separator and 0x0D, but without "&DZ" at its start it gives no
        // reading.
        feed(adapter, SCUUID.BLE_VALREDOR_AIKANG_BG_MEASUREMENT_CHARACTERISTIC_UUID,
                concat(ascii("XX 117 "), new int[]{0x1E, 0x0D}));
        assertTrue(listener.data.isEmpty());
    }

    @Test
    public void aiKangFrameWithOnlyTheUnreadCountGivesNoReading() {
        DeviceAdapter<?> adapter = AiKangGlucoseFactory.create(manager).buildDeviceAdapter();
        // "&DZ", unread count " 0 ", end 0D
        feed(adapter, SCUUID.BLE_VALREDOR_AIKANG_BG_MEASUREMENT_CHARACTERISTIC_UUID,
                concat(new int[]{0x26, 0x44, 0x5A}, ascii(" 0 "), new int[]{0x1E, 0x0D}));

        assertTrue(listener.data.isEmpty());
        assertTrue(listener.completed.isEmpty());
    }

    @Test
    public void iSensEmitsHighestRecordOnRacpEnd() {
        DeviceAdapter<?> adapter = ISensBGMFactory.create(manager).buildDeviceAdapter();
        // seq 2 and seq 1; glucose at bytes 12-13: 117 and 90 mg/dL
        feed(adapter, GLUCOSE_MEASUREMENT, 0x0B, 2, 0, 0xE8, 0x07, 5, 6, 7, 8, 9, 0, 0, 117, 0xB0, 0x11);
        feed(adapter, GLUCOSE_MEASUREMENT, 0x0B, 1, 0, 0xE8, 0x07, 5, 6, 7, 0, 0, 0, 0, 90, 0xB0, 0x11);
        assertTrue(listener.data.isEmpty());

        // An RACP response-code frame (opcode 0x06) answering request 0x01 with value 0x06. Only
        // this ends the transfer here; the measurements above were held until it came.
        feed(adapter, RACP, 0x06, 0x00, 0x01, 0x06);

        assertEquals(1, listener.data.size());
        BGRecordModel record = (BGRecordModel) listener.data.get(0);
        // Sequence 2 carried 117 mg/dL and the later timestamp, so the single record emitted is
        // the higher sequence and not the last one fed.
        assertEquals(6.5f, record.glucoseConcentration, 0.001f);
        assertEquals("2024-05-06 07:08:09", record.time);
        assertTrue(record.isComplete);
    }

    @Test
    public void iSensTransferCutOffDoesNotReachTheNextConnection() {
        ISensBGMFactory factory = ISensBGMFactory.create(manager);
        // seq 9, 90 mg/dL, then the link drops before the RACP end
        feed(factory.buildDeviceAdapter(), GLUCOSE_MEASUREMENT, 0x0B, 9, 0, 0xE8, 0x07, 5, 6, 7, 0, 0, 0, 0, 90, 0xB0, 0x11);

        // If the held records were shared through the factory, sequence 9 (90 mg/dL) would be the
        // highest here and the first reading would be 5.0, not 6.5.
        DeviceAdapter<?> adapter = factory.buildDeviceAdapter();   // as the manager does for the next connection
        feed(adapter, GLUCOSE_MEASUREMENT, 0x0B, 2, 0, 0xE8, 0x07, 5, 6, 7, 8, 9, 0, 0, 117, 0xB0, 0x11);
        feed(adapter, RACP, 0x06, 0x00, 0x01, 0x06);

        assertEquals(6.5f, ((BGRecordModel) listener.data.get(0)).glucoseConcentration, 0.001f);
    }

    @Test
    public void iSensOtherRacpResponseIsIgnored() {
        DeviceAdapter<?> adapter = ISensBGMFactory.create(manager).buildDeviceAdapter();
        feed(adapter, GLUCOSE_MEASUREMENT, 0x0B, 2, 0, 0xE8, 0x07, 5, 6, 7, 8, 9, 0, 0, 117, 0xB0, 0x11);
        // Same RACP frame with response value 0x02; nothing held is emitted.
        feed(adapter, RACP, 0x06, 0x00, 0x01, 0x02);
        assertTrue(listener.data.isEmpty());
    }

    @Test
    public void rocheMeasurementConvertsKgPerLitreToMmol() {
        DeviceAdapter<?> adapter = RocheBGMFactory.create(manager).buildDeviceAdapter();
        // SFLOAT 117e-5 kg/L at byte 12
        feed(adapter, GLUCOSE_MEASUREMENT, 0x0B, 3, 0, 0xE8, 0x07, 5, 6, 7, 8, 9, 0, 0, 0x75, 0xB0, 0x11);

        assertEquals(1, listener.data.size());
        BGRecordModel record = (BGRecordModel) listener.data.get(0);
        assertEquals(6.5, record.getValue(), 0.001);
        assertEquals(4531, record.getStepCode());
    }

    @Test
    public void rocheMeasurementInMolPerLitreWithoutTimeOffset() {
        DeviceAdapter<?> adapter = RocheBGMFactory.create(manager).buildDeviceAdapter();
        // flags 0x06: no time offset, so SFLOAT 65e-4 mol/L at byte 10
        feed(adapter, GLUCOSE_MEASUREMENT, 0x06, 3, 0, 0xE8, 0x07, 5, 6, 7, 8, 9, 0x41, 0xC0, 0x11);

        assertEquals(1, listener.data.size());
        assertEquals(6.5, ((BGRecordModel) listener.data.get(0)).getValue(), 0.001);
    }

    @Test
    public void rocheContextFrameEmitsNothing() {
        DeviceAdapter<?> adapter = RocheBGMFactory.create(manager).buildDeviceAdapter();
        feed(adapter, GLUCOSE_CONTEXT, 0x02, 3, 0, 1);
        assertTrue(listener.data.isEmpty());
    }

    @Test
    public void belterResultFrameGivesPressureAndPulse() {
        DeviceAdapter<?> adapter = ValredorBloodPressureFactory.create(manager).buildDeviceAdapter();
        UUID read = SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_READ_UUID;
        // The two-byte frame gives a CONTINUOUS record holding 150; the twelve-byte frame gives
        // the SINGLE result. types and data fill in the same order, so index 0 and index 1 pair
        // up.
        feed(adapter, read, 0x00, 150);
        // Systolic is at index 2, diastolic at 4 and pulse at 8.
        feed(adapter, read, 0x00, 0x00, 128, 0x00, 82, 0x00, 0x00, 0x00, 71, 0x00, 0x00, 0x00);

        assertEquals(BleDataType.BLE_DATA_TPYE_CONTINUOUS, listener.types.get(0));
        assertEquals("150", ((BPRecordModel) listener.data.get(0)).getDynamicData());
        assertEquals(BleDataType.BLE_DATA_TPYE_SINGLE, listener.types.get(1));
        BPRecordModel result = (BPRecordModel) listener.data.get(1);
        assertEquals("128", result.getSystolic());
        assertEquals("82", result.getDiastolic());
        assertEquals("71", result.getPulseRate());
        assertEquals(1, listener.completed.size());
    }

    @Test
    public void belterErrorFrameIsReportedAsError() {
        DeviceAdapter<?> adapter = ValredorBloodPressureFactory.create(manager).buildDeviceAdapter();
        feed(adapter, SCUUID.BLE_VALREDOR_BELTER_BP_MEASUREMENTCONTEXT_CHARACTERISTIC_READ_UUID, 0x00, 0x00, 0x00, 0x01);
        assertTrue(listener.data.isEmpty());
        assertEquals("get bp record error", listener.errors.get(0).action);
    }

    @Test
    public void omronMeasurementWithPulse() {
        DeviceAdapter<?> adapter = OmronBloodPressureFactory.create(manager).buildDeviceAdapter();
        // Flags 0x04 set only the pulse bit of the standard blood pressure measurement, with no
        // timestamp. So four little-endian SFLOATs with exponent 0 follow: 120 systolic, 80
        // diastolic, 93 mean arterial pressure, then 72 pulse.
        feed(adapter, SCUUID.BLE_OMRON_BP_MEASUREMENT_CHARACTERISTIC_UUID, 0x04, 120, 0, 80, 0, 93, 0, 72, 0);

        BPRecordModel record = (BPRecordModel) listener.data.get(0);
        assertEquals("120", record.getSystolic());
        assertEquals("80", record.getDiastolic());
        assertEquals("72", record.getPulseRate());
    }

    @Test
    public void omronBatteryNotificationIsIgnored() {
        DeviceAdapter<?> adapter = OmronBloodPressureFactory.create(manager).buildDeviceAdapter();
        feed(adapter, SCUUID.BLE_OMRON_BP_BATTERYLEVEL_CHARACTERISTIC_UUID, 90);
        assertTrue(listener.data.isEmpty());
    }

    @Test
    public void gatewayWifiConnectedCompletes() {
        // The factory is given the name prefixes it matches; "SCGW" is the one the gateway tests
        // use.
        DeviceAdapter<?> adapter = BLEGatewayFactory.create(manager, new String[]{"SCGW"}).buildDeviceAdapter();
        feed(adapter, SCUUID.BLE_VALREDOR_GATEWAY_CHARACTERISTIC_NOTIFY_UUID, 0x01, 0x04, 0x09, 0x00);

        // This frame reaches the completed list with setting result code "3".
        assertEquals("3", ((DeviceModel) listener.completed.get(0)).getSettingResultCode());
    }

    @Test
    public void gatewayWifiWriteFailureIsCodeOne() {
        DeviceAdapter<?> adapter = BLEGatewayFactory.create(manager, new String[]{"SCGW"}).buildDeviceAdapter();
        feed(adapter, SCUUID.BLE_VALREDOR_GATEWAY_CHARACTERISTIC_NOTIFY_UUID, 0x01, 0x04, 0x02, 0xFF);

        // This frame instead reaches the data list with code "1", and nothing is reported as
        // completed.
        assertEquals("1", ((DeviceModel) listener.data.get(0)).getSettingResultCode());
        assertTrue(listener.completed.isEmpty());
    }
}
