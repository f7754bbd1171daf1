/*
 * Builds a meter on Robolectric's Bluetooth shadows: the constructor names a remote device, gives
 * it a primary service with one sending characteristic plus any writable extras, and installs an
 * interceptor that exposes that service on every new GATT connection. A test drives it in order:
 * advertise() until the app's LE scan sees it, acceptConnection() once the app has asked to
 * connect, then send() to push frames through the app's GATT callback. Connection and frame events
 * run on a separate thread that is joined, and an exception the app throws there fails the test.
 */
package com.valredor.yundimember.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * A meter at the level of Android's Bluetooth shadows: it advertises its name to the running LE
 * scans, exposes one service whose characteristic notifies (or indicates), accepts the connection
 * and sends frames through the GATT callback, as a real meter's radio would.
 */
class StandInMeter {

    /**
     * The Bluetooth Client Characteristic Configuration descriptor; the app writes it to switch
     * notifications or indications on, and subscribed() reads it back.
     */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final BluetoothDevice device;
    /** The values the phone has written to the further characteristics, in order. */
    final List<byte[]> written = Collections.synchronizedList(new ArrayList<byte[]>());
    private final BluetoothGattCharacteristic characteristic;
    /**
     * Set by the interceptor when the app opens a connection and null before that, which
     * acceptConnection() and lastWritten() check.
     */
    private BluetoothGatt gatt;

    /**
     * The meter sends on characteristicUuid; others are the further characteristics of its
     * profile (written to, or notifying nothing in these tests).
     */
    StandInMeter(String name, String mac, UUID service, UUID characteristicUuid, boolean indicate, UUID... others) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        BluetoothGattService gattService = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Only one of the two properties is set, so an app that inspects the properties sees
        // exactly the mode this profile uses.
        characteristic = new BluetoothGattCharacteristic(characteristicUuid,
                indicate ? BluetoothGattCharacteristic.PROPERTY_INDICATE : BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        // Without this descriptor getDescriptor(CCC) in subscribed() would return null.
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(characteristic);
        for (UUID other : others) {
            // Extras allow notify, indicate and write at once, so whichever the app asks of them
            // is permitted.
            BluetoothGattCharacteristic extra = new BluetoothGattCharacteristic(other,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE) {
                @Override
                public boolean setValue(byte[] value) {   // the phone sets the value it writes
                    // Cloned so a later change to the app's own array does not alter the recorded
                    // value.
                    written.add(value.clone());
                    return super.setValue(value);
                }
            };
            extra.addDescriptor(new BluetoothGattDescriptor(CCC,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            gattService.addCharacteristic(extra);
        }
        // Final copy for the anonymous interceptor to capture.
        final BluetoothGattService exposed = gattService;
        // Runs when the app connects: the service becomes discoverable, notification is allowed on
        // every characteristic so the app's enable calls succeed, and the GATT is kept for send()
        // and acceptConnection().
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
                shadowGatt.addDiscoverableService(exposed);
                for (BluetoothGattCharacteristic c : exposed.getCharacteristics()) {
                    shadowGatt.allowCharacteristicNotification(c);
                }
                gatt = newGatt;
            }
        });
    }

    /** Sends one advertisement to every LE scan running. */
    boolean advertise() {
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        boolean seen = false;
        // Each running scan callback gets the device with signal strength -55 and an empty scan
        // record; false means no scan was running yet.
        for (BluetoothAdapter.LeScanCallback callback : adapter.getLeScanCallbacks()) {
            callback.onLeScan(device, -55, new byte[0]);
            seen = true;
        }
        return seen;
    }

    /** Accepts the phone's connection request, once it has been made. */
    boolean acceptConnection() {
        // Before the app connects there is no GATT whose state could change.
        if (gatt == null) {
            return false;
        }
        onRadioThread(new Runnable() {
            public void run() {
                shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
        return true;
    }

    /** Android calls the GATT callbacks on a thread of its own, not on the app's main thread. */
    private static void onRadioThread(Runnable event) {
        // A one-element array lets the handler on the radio thread hand the failure back to this
        // thread.
        final Throwable[] failure = new Throwable[1];
        Thread radio = new Thread(event, "radio");
        radio.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable e) {
                failure[0] = e;
            }
        });
        radio.start();
        try {
            // Waiting for the thread makes the event synchronous: the app's callback has finished,
            // and join makes its writes visible, before the test goes on.
            radio.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw new AssertionError("app failed on the radio thread", failure[0]);
        }
    }

    /** Whether the phone has switched on the notifications of the characteristic the meter sends on. */
    boolean subscribed() {
        byte[] ccc = characteristic.getDescriptor(CCC).getValue();
        // A missing or empty value means the phone never wrote the descriptor; a nonzero first
        // byte means notification or indication is on.
        return ccc != null && ccc.length > 0 && ccc[0] != 0;
    }

    UUID sendingCharacteristic() {
        return characteristic.getUuid();
    }

    void send(byte[] frame) {
        // The value is set first because the app reads the frame from the characteristic inside
        // onCharacteristicChanged; this uses gatt, so a connection must already exist.
        characteristic.setValue(frame);
        onRadioThread(new Runnable() {
            public void run() {
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
            }
        });
    }

    byte[] lastWritten() {
        // Null until the app has connected.
        return gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
    }

    /** A new BleCenterManager for each test: the app's singleton would keep the listeners of an earlier test's screens. */
    static void resetManager() {
        try {
            // Clearing the private static sInstance field drops the earlier manager and its
            // listeners; a missing field or denied access fails the test.
            java.lang.reflect.Field instance = com.zentetix.easyble.BleCenterManager.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
