/*
 * Checks how BleCenterManager picks an adapter factory for a device, judged by its advertised
 * name. Each test gets the manager singleton, initialises it with a default config and registers
 * the glucose and blood-pressure factories; the gateway factory is added only where needed. A
 * device is made by naming a Robolectric remote Bluetooth device and wrapping the library's device
 * for that MAC. Connections are dropped after each test because the manager is shared.
 */
package com.valredor.yundimember.ble;

import android.bluetooth.BluetoothAdapter;

import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleConfig;
import com.zentetix.easyble.BleDevice;
import com.zentetix.easyble.exception.EasyBleException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Which adapter the manager picks for a scanned name: adapters give name patterns
 * (".*SCGM5000.*") or, for the gateway, bare names (its serial number) that appear inside the
 * advertised name.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterMatchingTest {

    /**
     * This is the process-wide singleton, so state left by one test can reach the next unless
     * tearDown clears it.
     */
    private BleCenterManager manager;

    @Before
    public void setUp() {
        StandInMeter.resetManager();
        ValredorLogUtils.getInstance().init();
        // Bluetooth must be enabled before init, and the scan test turns it off on purpose.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        manager = BleCenterManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), new BleConfig.BleConfigBuilder().createBleConfig());
        manager.addDeviceAdapterFactory(ValredorMagicGlucoseFactory.create(manager));
        manager.addDeviceAdapterFactory(ValredorBloodPressureFactory.create(manager));
    }

    @After
    public void tearDown() {
        // Drops any connection left over, so the next test starts with no connected adapter.
        manager.disconnectCurrentDeviceIfPossible();
    }

    private BleDevice device(String name, String mac) {
        // The name is set on Robolectric's remote device for this MAC, so the manager reads it as
        // the advertised name.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setName(name);
        return new BleDevice(manager.getRxBleClient().getBleDevice(mac));
    }

    @Test
    public void gatewayIsFoundByTheSerialInsideItsName() throws Exception {
        // The gateway is identified by a bare serial rather than a pattern.
        manager.addDeviceAdapterFactory(BLEGatewayFactory.create(manager, new String[]{"GW0042"}));
        // "SCGW-GW0042" contains the serial "GW0042", which is enough for the gateway adapter to
        // be chosen.
        manager.connectThenStart(device("SCGW-GW0042", "00:11:22:33:44:77"));
        assertTrue(manager.getConnectedDeviceAdapter() instanceof BLEGatewayDeviceAdapter);
    }

    @Test
    public void scanStartsAgainAfterItFailedWithBluetoothOff() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Permissions, BLE support and GPS are all granted, so Bluetooth being off is the only
        // thing that can fail the first scan.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The first scan happens with Bluetooth off. The second must still start, so a failed
        // attempt must not stop later scans.
        manager.startScan();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        manager.startScan();
        // the LE scan is started on a thread of the Bluetooth library
        for (int i = 0; i < 100 && shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void unknownDeviceIsRefused() {
        try {
            // "Thermo-1" matches no registered factory. The test expects EasyBleException and no
            // connected adapter afterwards.
            manager.connectThenStart(device("Thermo-1", "00:11:22:33:44:88"));
            fail("no adapter serves this name");
        } catch (EasyBleException expected) {
            assertNull(manager.getConnectedDeviceAdapter());
        }
    }
}
