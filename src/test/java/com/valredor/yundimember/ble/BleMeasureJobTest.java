/*
 * Runs a reading end to end over Robolectric's shadowed Bluetooth stack. setUp grants the scan and
 * connect permissions, enables GPS and the adapter, initialises the shared BleCenterManager and
 * registers a RecordingListener. bindAndConnect drives a StandInMeter through scan, connection and
 * subscription, polling each stage with await. Each test then sends a frame from the meter and
 * checks what the listener received, and the pressure test also checks what is written back to the
 * meter. The adapter factory is registered before bindAndConnect so the scanned name has a factory
 * to match.
 */
package com.valredor.yundimember.ble;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.yundimember.blemanage.bg.BGRecordModel;
import com.valredor.yundimember.blemanage.bp.BPRecordModel;
import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleConfig;
import com.zentetix.easyble.BleDeviceState;
import com.zentetix.easyble.BleScanResult;
import com.zentetix.easyble.BleStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A reading travels from a stand-in meter over the shadowed Bluetooth stack: scan, match of the
 * name to an adapter, connect, notification set-up, frame, adapter parsing, listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BleMeasureJobTest {

    private BleCenterManager manager;
    private RecordingListener listener;

    @Before
    public void setUp() {
        // The reset comes before every other step, so the manager initialised below starts from
        // whatever the reset leaves.
        StandInMeter.resetManager();
        ValredorLogUtils.getInstance().init();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        manager = BleCenterManager.getInstance();
        manager.init(app, new BleConfig.BleConfigBuilder().setStopScanAfterConnected(true).createBleConfig());
        listener = new RecordingListener();
        manager.addBleDeviceListener(listener);
    }

    @After
    public void tearDown() {
        manager.prepareClose();
        manager.removeBleDeviceListener(listener);
    }

    /**
     * Polls the condition every 10 ms for up to 10 s, idling the main looper before each retry so
     * posted callbacks can change what the condition sees. On timeout it fails with the step's
     * name. One final idle after success runs the callbacks queued by the last change before the
     * caller asserts.
     */
    private void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void bindAndConnect(final StandInMeter meter) throws Exception {
        manager.startScan();
        await("scan", new Callable<Boolean>() {
            public Boolean call() {
                // advertise is retried on every poll, and because of the short-circuit the scan
                // list is only checked once advertise returns true.
                return meter.advertise() && !listener.scans.isEmpty();
            }
        });
        // The first scan result is taken, so a test should have only one meter advertising.
        BleScanResult result = listener.scans.get(0);
        manager.connectThenStart(result.getBleDevice());
        await("connection request", new Callable<Boolean>() {
            public Boolean call() {
                return meter.acceptConnection();
            }
        });
        await("connected", new Callable<Boolean>() {
            public Boolean call() {
                return listener.states.contains(BleDeviceState.BLE_DEVICE_STATE_CONNECTED);
            }
        });
        // Frames are sent only after the listener has seen a step on the characteristic the meter
        // sends on.
        await("subscription", new Callable<Boolean>() {
            public Boolean call() {
                for (BleStep step : listener.updates) {
                    if (meter.sendingCharacteristic().equals(step.uuid)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void glucoseReadingFromMeterReachesListener() throws Exception {
        manager.addDeviceAdapterFactory(ValredorMagicGlucoseFactory.create(manager));
        StandInMeter meter = new StandInMeter("SCGM5000-01", "00:11:22:33:44:55",
                UUID.fromString("00001808-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb"), false,
                UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb"));
        bindAndConnect(meter);

        // 5.6 mmol/L measured 2024-05-06 07:08:09
        meter.send(new byte[]{0x02, 1, 0, (byte) 0xE8, 0x07, 5, 6, 7, 8, 9, 0x38, (byte) 0xF0, 0x11});
        await("reading", new Callable<Boolean>() {
            public Boolean call() {
                return !listener.data.isEmpty();
            }
        });

        // Apart from sequence number 1, this frame is the one AdapterParsingTest feeds directly,
        // so the same values are expected.
        BGRecordModel record = (BGRecordModel) listener.data.get(0);
        assertEquals(5.6f, record.glucoseConcentration, 0.001f);
        assertEquals("2024-05-06 07:08:09", record.time);
    }

    @Test
    public void bloodPressureResultFromMeterIsAnsweredWithStopFrame() throws Exception {
        manager.addDeviceAdapterFactory(ValredorBloodPressureFactory.create(manager));
        final StandInMeter meter = new StandInMeter("eBlood-Pressure", "00:11:22:33:44:66",
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb"), false,
                UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));
        bindAndConnect(meter);

        meter.send(new byte[]{0, 0, (byte) 128, 0, 82, 0, 0, 0, 71, 0, 0, 0});
        await("reading", new Callable<Boolean>() {
            public Boolean call() {
                return !listener.data.isEmpty();
            }
        });

        BPRecordModel record = (BPRecordModel) listener.data.get(0);
        assertEquals("128", record.getSystolic());
        assertEquals("82", record.getDiastolic());
        assertEquals("71", record.getPulseRate());
        assertEquals(1, listener.completed.size());
        // The comparison is with the meter's last write only, so any earlier writes are not
        // checked.
        await("stop frame", new Callable<Boolean>() {
            public Boolean call() {
                return Arrays.equals(STOP_FRAME, meter.lastWritten());
            }
        });
    }

    private static final byte[] STOP_FRAME = {0x02, 0x40, (byte) 0xDD, 0x04, (byte) 0xFF, (byte) 0xFD, 0x02, 0x05, (byte) 0x9C};
}
