/* Stand-in for the QN scale SDK (com.kitnew.ble), which is not served here: only the members this
   app calls, written from its callers, working on Android's Bluetooth LE API. */
package com.kitnew.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.kitnew.ble.utils.QNLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Scans for scales (advertised names starting "QN"), connects them and turns their weight frames
 * into callbacks. Frame on characteristic 0xFFF1 (this stand-in's own format): 0x10, weight x100
 * (u16 little-endian, kg), 0 = still changing / 1 = final, [body fat % x10 (u16 LE)].
 * The callbacks reach the app on the main thread (the screens update their views in them), not
 * on the thread Android delivers the GATT events on.
 */
public class QNBleApi {

    public static final UUID SCALE_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID SCALE_WEIGHT = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context mContext;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private QNBleScanCallback mScanCallback;
    private final Map<String, BluetoothGatt> mGatts = new HashMap<String, BluetoothGatt>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    QNBleApi(Context context) {
        mContext = context;
    }

    public void initSDK(String appId, boolean debug, QNResultCallback callback) {
        QNLog.log("init " + appId);
        callback.onCompete(0);
    }

    public boolean isScanning() {
        return mLeScanCallback != null;
    }

    /**
     * The name and mac arguments are not used here, whereas the real SDK takes them as scan
     * filters: every device whose advertised name starts with "QN" is reported, whatever the
     * caller passes.
     */
    public void startLeScan(String name, String mac, QNBleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.onCompete(1);
            return;
        }
        mScanCallback = callback;
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                String deviceName = device.getName();
                if (deviceName != null && deviceName.startsWith("QN") && mScanCallback != null) {
                    mScanCallback.onScan(new QNBleDevice(device, deviceName));
                }
            }
        };
        adapter.startLeScan(mLeScanCallback);
    }

    public void stopScan() {
        if (mLeScanCallback != null) {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
            mLeScanCallback = null;
            QNBleScanCallback callback = mScanCallback;
            mScanCallback = null;
            callback.onCompete(0);
        }
    }

    public void connectDevice(String mac, String id, int height, int gender, Date birthday, QNBleCallback callback) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        connectDevice(new QNBleDevice(device, device.getName()), id, height, gender, birthday, callback);
    }

    /**
     * Here id, height, gender and birthday are ignored, so unlike the real SDK no body-composition
     * values are worked out from the user's profile. Each final frame yields only the weight and,
     * when the frame is at least 6 bytes long, the body fat value stored under key 4.
     */
    public void connectDevice(final QNBleDevice qnBleDevice, String id, int height, int gender, Date birthday,
                              final QNBleCallback callback) {
        callback.onConnectStart(qnBleDevice);
        BluetoothGatt gatt = qnBleDevice.device.connectGatt(mContext, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onConnectionStateChange(gatt, newState);
                    }
                });
            }

            private void onConnectionStateChange(BluetoothGatt gatt, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    callback.onConnected(qnBleDevice);
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    mGatts.remove(qnBleDevice.getMac());
                    gatt.close();
                    callback.onDisconnected(qnBleDevice);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                BluetoothGattService service = gatt.getService(SCALE_SERVICE);
                BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(SCALE_WEIGHT);
                if (characteristic == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompete(2);
                        }
                    });
                    return;
                }
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                byte[] frame = characteristic.getValue();
                if (!SCALE_WEIGHT.equals(characteristic.getUuid()) || frame == null || frame.length < 4 || frame[0] != 0x10) {
                    return;
                }
                final float weight = ((frame[1] & 0xFF) | ((frame[2] & 0xFF) << 8)) / 100f;
                if (frame[3] == 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUnsteadyWeight(qnBleDevice, weight);
                        }
                    });
                    return;
                }
                SparseArray<Float> values = new SparseArray<Float>();
                if (frame.length >= 6) {
                    values.put(4, ((frame[4] & 0xFF) | ((frame[5] & 0xFF) << 8)) / 10f);
                }
                final QNData data = new QNData(weight, new Date(), values);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReceivedData(qnBleDevice, data);
                    }
                });
            }
        });
        mGatts.put(qnBleDevice.getMac(), gatt);
    }

    public void disconnectDevice(String mac) {
        BluetoothGatt gatt = mGatts.get(mac);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void disconnectAll() {
        List<BluetoothGatt> gatts = new ArrayList<BluetoothGatt>(mGatts.values());
        for (BluetoothGatt gatt : gatts) {
            gatt.disconnect();
        }
    }
}
