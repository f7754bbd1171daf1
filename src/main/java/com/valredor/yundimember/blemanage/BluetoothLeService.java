/*
 * Bound Android service that owns one GATT connection to a BLE measuring device and reports each
 * GATT event to the app as a package-restricted broadcast carrying a shared SCBLEModel. Callers
 * bind, call initialize, then connect; once connected, the callback starts service discovery, and
 * callers then read, subscribe or write through the public methods. Characteristic and descriptor
 * writes go through a queue guarded by mIsWriting so that one write is outstanding at a time, and
 * each write callback clears the flag and sends the next item. Incoming notifications are parsed
 * by the analyser chosen by the static bleAnalysisType, and the static bleOpenPurposeType decides
 * what a read result adds. Unbinding closes the GATT and turns the adapter off.
 */
package com.valredor.yundimember.blemanage;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.blemanage.bg.SCBGAnalysis;
import com.valredor.yundimember.blemanage.device.DeviceModel;

import java.util.Calendar;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
@SuppressLint("NewApi")
public class BluetoothLeService extends Service {

    /**
     * Returned from onBind so a bound component in the same process can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final static String TAG = BluetoothLeService.class.getSimpleName();
    /**
     * Holds pending BluetoothGattCharacteristic or BluetoothGattDescriptor writes. write() fills
     * it only when a write is in flight or others are already waiting, and nextWrite() drains one
     * item per completed write.
     */
    private final Queue<Object> sWriteQueue = new ConcurrentLinkedQueue<Object>();

    /**
     * Set by doWrite when it issues a write. It stays true until the write's callback, a rejected
     * write or clearQueueAndRestWriteStatus sets it back. While it is true, new writes are queued
     * instead of sent.
     */
    private boolean mIsWriting = false;

    private BluetoothManager mBluetoothManager;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * The single active connection. connect sets it and close clears it; the GATT operations below
     * return early when it is null.
     */
    private BluetoothGatt mBluetoothGatt;

    private String mBluetoothDeviceAddress;

    private final IBinder mBinder = new LocalBinder();

    /**
     * Updated only by mapConnectionStateToValredorConnectionStatus from the GATT callback, and
     * reported by getConnectState.
     */
    private int mConnectionState = STATE_DISCONNECTED;

    public static final int STATE_DISCONNECTED = 0;

    public static final int STATE_CONNECTING = 1;

    public static final int STATE_CONNECTED = 2;

    public static final int STATE_DISCONNECTING = 3;

    /**
     * Read by onCharacteristicRead. A value of 1 makes a system-ID read fill in the device MAC;
     * any other value broadcasts the read with no extra data. It is static, so it is shared across
     * instances and must be set before the read completes.
     */
    public static int bleOpenPurposeType = 0;

    // analysis type: 1 bg, 2 bp, 3 bmi, 4 gateway; default is bg
    public static int bleAnalysisType = 1;

    private SCBLEResultManagerInterface mResultManagerInterface;

    /**
     * One model object is reused for every broadcast. Each event overwrites only the fields it
     * owns, so a value set by an earlier event, such as a device model, stays in place for later
     * broadcasts.
     */
    private SCBLEModel mScbleModel = new SCBLEModel();

    public final static String ACTION_GATT_CONNECTED = "com.valredor.yundimemeber.bluetooth.le.ACTION_GATT_CONNECTED"; //$NON-NLS-1$

    public final static String ACTION_GATT_DISCONNECTED = "com.valredor.yundimemeber.bluetooth.le." + "ACTION_GATT_DISCONNECTED"; //$NON-NLS-1$ //$NON-NLS-2$

    public final static String ACTION_GATT_NOTIF = "com.valredor"; //$NON-NLS-1$

    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.valredor.yundimemeber.bluetooth.le." + "ACTION_GATT_SERVICES_DISCOVERED"; //$NON-NLS-1$ //$NON-NLS-2$

    public final static String ACTION_DATA_AVAILABLEREAD = "com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_AVAILABLEREAD"; //$NON-NLS-1$

    public final static String ACTION_DATA_AVAILABLEWRITE = "com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_AVAILABLEWRITE"; //$NON-NLS-1$

    public final static String ACTION_DATA_DESCRIPTORWRITE = "com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_DESCRIPTORWRITE"; //$NON-NLS-1$

    public final static String ACTION_DATA_CHARACTERISTICWRITE = "com.valredor.yundimemeber.bluetooth.le.ACTION_DATA_CHARACTERISTICWRITE"; //$NON-NLS-1$

    public final static String EXTRA_DATA = "com.valredor.yundimemeber.bluetooth.le.EXTRA_DATA"; //$NON-NLS-1$

    // Implements callback methods for GATT events that the app cares about. For
    // example,
    // connection change and services discovered.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Runs before the branches, so getConnectState already reflects the new state when the
            // broadcast is received.
            mapConnectionStateToValredorConnectionStatus(newState);

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                ValredorLogUtils.e(TAG, "Connected to GATT server,state connected"); //$NON-NLS-1$
                mScbleModel.setAction(ACTION_GATT_CONNECTED);
                broadcastUpdate(mScbleModel);
                // Discovery starts automatically on connect. Its result arrives in
                // onServicesDiscovered, which is the point where receivers can start reading or
                // subscribing.
                if (mBluetoothGatt != null) {
                    ValredorLogUtils.e(TAG, "Attempting to start service discovery,to find services"); //$NON-NLS-1$
                    mBluetoothGatt.discoverServices();
                }
                // Empties SCBGAnalysis.aikangResultSB on every new connection, so text gathered
                // during an earlier connection is not carried into this one.
                if (SCBGAnalysis.aikangResultSB != null && SCBGAnalysis.aikangResultSB.length() > 0) {
                    ValredorLogUtils.e(TAG, "clear bp dataaikangResultSB:" + SCBGAnalysis.aikangResultSB.toString());
                    SCBGAnalysis.aikangResultSB.delete(0, SCBGAnalysis.aikangResultSB.length());
                    ValredorLogUtils.e(TAG, "clear bp dataaikangResultSB:" + SCBGAnalysis.aikangResultSB.toString());
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                ValredorLogUtils.e(TAG, "Disconnected from GATT server,device disconnected"); //$NON-NLS-1$
                mScbleModel.setAction(ACTION_GATT_DISCONNECTED);
                broadcastUpdate(mScbleModel);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery sends nothing, so receivers waiting for
            // ACTION_GATT_SERVICES_DISCOVERED get no broadcast at all.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mScbleModel.setAction(ACTION_GATT_SERVICES_DISCOVERED);
                broadcastUpdate(mScbleModel);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            ValredorLogUtils.e(TAG, "onCharacteristicRead" + "uuid:" + characteristic.getUuid().toString() + "value:" //$NON-NLS-1$ //$NON-NLS-2$
                    + Utils.byte2HexStr(characteristic.getValue()) + "status:" + String.valueOf(status)); //$NON-NLS-1$
            // Failed reads are logged above but not broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mScbleModel.setAction(ACTION_DATA_AVAILABLEREAD);
                switch (bleOpenPurposeType) {
                    case 1:
                        if (characteristic.getUuid().equals(SCUUID.DEVICEINFO_SYSTEMID_CHARACTERISTIC_UUID)) {
                            // the system id carries the device mac in reverse byte order
                            DeviceModel deviceModel = new DeviceModel();
                            byte[] brr = characteristic.getValue();
                            byte[] arr = new byte[6];
                            // Builds six bytes from an eight-byte value by taking indices 7, 6, 5
                            // and then 2, 1, 0, skipping indices 3 and 4. For bytes b0..b7 the
                            // result is b7 b6 b5 b2 b1 b0.
                            if (brr.length == 8) {
                                arr[0] = brr[7];
                                arr[1] = brr[6];
                                arr[2] = brr[5];
                                arr[3] = brr[2];
                                arr[4] = brr[1];
                                arr[5] = brr[0];
                            }

                            if (arr.length == 6) {
                                // Keeps the first 17 characters of the hex text of the six bytes
                                // as the MAC string.
                                deviceModel.setDeviceMac(Utils.byte2HexStr(arr).substring(0, 17));
                                mScbleModel.setDeviceModel(deviceModel);
                            }

                        }
                        break;

                    default:
                        break;
                }
                broadcastUpdate(mScbleModel);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mScbleModel.setAction(ACTION_DATA_AVAILABLEWRITE);
            // Picks the parser by bleAnalysisType and stores its result in the matching model
            // field; unknown values fall back to the bg parser, as case 1 does. The bg parser is a
            // shared instance, so state it keeps between notifications survives. The bp, bmi and
            // gateway parsers are created fresh for each notification.
            switch (bleAnalysisType) {
                case 2:
                    mResultManagerInterface = SCBLEInterfaceFactory.getValredorBP();
                    mScbleModel.setBpRecordModel(mResultManagerInterface.bpResultManage(characteristic));
                    ValredorLogUtils.e(TAG, characteristic.getUuid().toString() + "bp notify value:" //$NON-NLS-1$
                            + Utils.byte2HexStr(characteristic.getValue()));
                    break;

                case 1:
                    mResultManagerInterface = SCBLEInterfaceFactory.getValredorBG();
                    mScbleModel.setBgRecordModel(mResultManagerInterface.bgResultManage(characteristic));
                    ValredorLogUtils.e(TAG, characteristic.getUuid().toString() + "bg notify value:" //$NON-NLS-1$
                            + Utils.byte2HexStr(characteristic.getValue()));
                    break;

                case 3:
                    mResultManagerInterface = SCBLEInterfaceFactory.getValredorBMI();
                    // This is the only branch that hands gatt to its parser, and it logs nothing.
                    mScbleModel.setBmiRecordModel(mResultManagerInterface.bmiResultManage(gatt, characteristic));
                    break;

                case 4:
                    mResultManagerInterface = SCBLEInterfaceFactory.getValredorGateway();
                    mScbleModel.setDeviceModel(mResultManagerInterface.gatewayResultManage(characteristic));
                    ValredorLogUtils.e(TAG, characteristic.getUuid().toString() + "netgate notify value:" //$NON-NLS-1$
                            + Utils.byte2HexStr(characteristic.getValue()));
                    break;

                default:
                    mResultManagerInterface = SCBLEInterfaceFactory.getValredorBG();
                    mScbleModel.setBgRecordModel(mResultManagerInterface.bgResultManage(characteristic));
                    break;
            }
            broadcastUpdate(mScbleModel);
        }

        // It has no @Override annotation, but it matches the BluetoothGattCallback signature and
        // is still called for every descriptor write.
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            ValredorLogUtils.e(TAG, "DescriptorWrite" + "uuid:" + descriptor.getUuid().toString() + "value:" //$NON-NLS-1$ //$NON-NLS-2$
                    + Utils.byte2HexStr(descriptor.getValue()) + "status:" + String.valueOf(status)); //$NON-NLS-1$
            mScbleModel.setAction(ACTION_DATA_DESCRIPTORWRITE);
            broadcastUpdate(mScbleModel);
            // Releases the write slot and sends the next queued item. Without this, every later
            // write would stay in sWriteQueue.
            mIsWriting = false;
            nextWrite();
        };

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            ValredorLogUtils.e(TAG, "CharacteristicWrite" + "uuid:" + characteristic.getUuid().toString() //$NON-NLS-1$ //$NON-NLS-2$
                    + "value:" + Utils.byte2HexStr(characteristic.getValue()) + "status:" + String.valueOf(status)); //$NON-NLS-1$
            mScbleModel.setAction(ACTION_DATA_CHARACTERISTICWRITE);
            // Stores the UUID so receivers can tell which characteristic's write finished.
            mScbleModel.setCharacteristicUUID(characteristic.getUuid());
            broadcastUpdate(mScbleModel);
            // Same release as in onDescriptorWrite. It happens whatever the status, so one failed
            // write does not block the queue.
            mIsWriting = false;
            nextWrite();
        }
    };

    /**
     * 将获取到的数据通过广播形式传递
     */
    private void broadcastUpdate(SCBLEModel scbleModel) {

        // Events with no action set are dropped without a broadcast.
        if ((scbleModel == null) || (scbleModel.getAction() == null)) {
            return;
        }
        final Intent intent = new Intent(scbleModel.getAction());
        // Restricts delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_DATA, scbleModel);
        ValredorLogUtils.e(TAG, "sendBroadcast:" + scbleModel.getAction());
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closes the GATT first; disposeRes then turns the adapter off and nulls
        // mBluetoothAdapter, so initialize must run again before the next connect.
        close();
        disposeRes();
        return super.onUnbind(intent);
    }

    private void disposeRes() {
        // Turns the device's Bluetooth radio off if it is on, then drops the adapter reference.
        if ((null != mBluetoothAdapter) && mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
        }
        mBluetoothAdapter = null;
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     * 
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        // The manager is fetched once and cached. The adapter is read again on every call, which
        // matters after disposeRes has cleared it.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                ValredorLogUtils.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        boolean res = true;
        if (mBluetoothAdapter == null) {
            ValredorLogUtils.e(TAG, "Unable to obtain a BluetoothAdapter.");
            res = false;
        }

        return res;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     * 
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The
     *         connection result is reported asynchronously through the
     *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     *         callback.
     */
    public boolean connect(final String address) {
        // Requires initialize to have succeeded first.
        if ((mBluetoothAdapter == null) || (address == null)) {
            ValredorLogUtils.e(TAG, "BluetoothAdapter not initialized or unspecified address."); //$NON-NLS-1$
            return false;
        }

        // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed address
        // instead of returning null.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            ValredorLogUtils.e(TAG, "Device not found.  Unable to connect."); //$NON-NLS-1$
            return false;
        }
        // We want to directly connect to the device, so we are setting the
        // autoConnect
        // parameter to false.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        ValredorLogUtils.e(TAG, "Trying to create a new connection."); //$NON-NLS-1$
        mBluetoothDeviceAddress = address;
        return true;
    }

    /**
     * Get device BLE connect state
     * 
     * @return
     */
    public int getConnectState() {
        return mConnectionState;
    }

    private int mapConnectionStateToValredorConnectionStatus(int newState) {
        // Defaults to STATE_DISCONNECTED, so any value not listed in the switch, including
        // DISCONNECTED itself, maps to 0. For example, BluetoothProfile.STATE_CONNECTED (2) maps
        // to STATE_CONNECTED (2).
        mConnectionState = STATE_DISCONNECTED;
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTING:
                mConnectionState = STATE_CONNECTING;
                break;

            case BluetoothProfile.STATE_CONNECTED:
                mConnectionState = STATE_CONNECTED;
                break;

            case BluetoothProfile.STATE_DISCONNECTING:
                mConnectionState = STATE_DISCONNECTING;
                break;

            default:
                break;
        }

        return mConnectionState;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The
     * disconnection result is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public void disconnect() {
        if ((mBluetoothAdapter == null) || (mBluetoothGatt == null)) {
            ValredorLogUtils.e(TAG, "BluetoothAdapter not initialized,do not  do disconnect");
            return;
        }
        ValredorLogUtils.e(TAG, "do disconnect");
        // Leaves mBluetoothGatt in place; call close afterwards to release it.
        mBluetoothGatt.disconnect();
    }

    /**
     * After using a given BLE device, the app must call this method to ensure
     * resources are released properly.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            ValredorLogUtils.e(TAG, "mBluetoothGatt is null,do not  do close");
            return;
        }
        ValredorLogUtils.e(TAG, "do close");
        // A closed GATT can't be reused, so the field is nulled and the next connect creates a new
        // one.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    public BluetoothDevice getConnectedDevices() {

        if (mBluetoothGatt != null) {
            return mBluetoothGatt.getDevice();
        } else {
            return null;
        }

    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read
     * result is reported asynchronously through the
     * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     * 
     * @param characteristic The characteristic to read from.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if ((mBluetoothAdapter == null) || (mBluetoothGatt == null)) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // Bypasses the write queue. The 100 ms sleep below blocks the calling thread to space out
        // back-to-back reads.
        mBluetoothGatt.readCharacteristic(characteristic);

        // Pause a bit
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if ((mBluetoothAdapter == null) || (mBluetoothGatt == null)) {
            ValredorLogUtils.e(TAG, "BluetoothAdapter not initialized");
            return;
        }

        ValredorLogUtils.e(TAG, "writeCharacteristic:" + Utils.byte2HexStr(characteristic.getValue()));

        // Goes through the queue, so the actual write may be sent later from a write callback. The
        // caller must set the value on the characteristic beforehand.
        write(characteristic);
    }

    /**
     * Enables or disables notification on a give characteristic.
     * 
     * @param characteristic Characteristic to act on.
     * @param enabled If true, enable notification. False otherwise.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if ((mBluetoothAdapter == null) || (mBluetoothGatt == null)) {
            ValredorLogUtils.e(TAG, "BluetoothAdapter not initialized");
            return;
        }

        // Enables local delivery of notifications, then writes the client configuration descriptor
        // through the queue so it does not overlap another pending write. If the characteristic
        // has no such descriptor, only the local setting changes.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(SCUUID.CLIENT_CHARACTERISTIC_CONFIG));
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            write(descriptor);
        }
    }

    public void setCharacteristicIndication(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if ((mBluetoothAdapter == null) || (mBluetoothGatt == null)) {
            ValredorLogUtils.e(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(SCUUID.CLIENT_CHARACTERISTIC_CONFIG));
        if (descriptor != null) {
            // Same flow as setCharacteristicNotification, but asks the peer for indications.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            write(descriptor);
        }
    }

    public void setCharacteristicWriteWithResponse(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if ((mBluetoothAdapter == null) || (mBluetoothGatt == null)) {
            ValredorLogUtils.e(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Only changes local notification delivery; no descriptor is written.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This
     * should be invoked only after {@code BluetoothGatt#discoverServices()}
     * completes successfully.
     * 
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Null when there is no connection. The list is only meaningful after
        // ACTION_GATT_SERVICES_DISCOVERED.
        if (mBluetoothGatt == null) {
            return null;
        }

        return mBluetoothGatt.getServices();
    }

    /**
     * Queues writes so that only one GATT write runs at a time ( queue + boolean)
     */
    private synchronized void write(Object o) {
        // Sends at once only when nothing is waiting and nothing is in flight; otherwise it
        // appends, which keeps call order. All queue methods are synchronized on the service, so
        // these checks and updates don't interleave.
        if (sWriteQueue.isEmpty() && !mIsWriting) {
            doWrite(o);
        } else {
            sWriteQueue.add(o);
        }
    }

    // clear ble queue
    public synchronized void clearQueue() {
        // Clears pending items but leaves mIsWriting as it is. If a write is in flight, its
        // callback still runs nextWrite and finds the queue empty.
        if (sWriteQueue != null) {
            sWriteQueue.clear();
        }
    }

    /**
     * clear ble queue and rest write status
     */
    public synchronized void clearQueueAndRestWriteStatus() {
        // Also clears the in-flight flag, so the next write() is sent immediately even if the
        // callback for an earlier write never arrives.
        mIsWriting = false;
        if (sWriteQueue != null) {
            sWriteQueue.clear();
        }
    }

    private synchronized void nextWrite() {
        // Sends at most one item; the rest follow one by one as each callback arrives.
        if (!sWriteQueue.isEmpty() && !mIsWriting) {
            doWrite(sWriteQueue.poll());
        }
    }

    private synchronized void doWrite(Object o) {
        if (o instanceof BluetoothGattCharacteristic) {
            // The flag is set before the call so that a callback arriving quickly sees a write in
            // flight.
            mIsWriting = true;
            if (mBluetoothGatt != null) {
                boolean result = mBluetoothGatt.writeCharacteristic((BluetoothGattCharacteristic) o);
                ValredorLogUtils.e(TAG, "Characteristic write result:" + result);
                // A rejected write gets no callback, so the flag is cleared here and the next item
                // is tried at once. This repeats until a write is accepted or the queue is empty.
                if (!result) {
                    mIsWriting = false;
                    nextWrite();
                }
            }
            // Sleeps 100 ms while holding the service's lock, so concurrent write, clear or
            // nextWrite calls wait as well.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (o instanceof BluetoothGattDescriptor) {
            mIsWriting = true;
            if (mBluetoothGatt != null) {
                boolean result = mBluetoothGatt.writeDescriptor((BluetoothGattDescriptor) o);
                ValredorLogUtils.e(TAG, "Descriptor write result:" + result);
                if (!result) {
                    mIsWriting = false;
                    nextWrite();
                }
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // Objects of any other type are dropped, and the next queued item is tried.
            nextWrite();
        }
    }

    public void asyncValredorBGDeviceTime() {
        ValredorLogUtils.e(TAG, "async mojing bg device time");
        // Does nothing unless connected and the service is found. Each getService call looks the
        // service up again.
        if ((mBluetoothGatt != null) && (mBluetoothGatt.getService(SCUUID.BGSELFDEFINE_VALREDOR_SERVICE_UUID) != null)) {
            BluetoothGattCharacteristic responseCharacteristic = mBluetoothGatt.getService(SCUUID.BGSELFDEFINE_VALREDOR_SERVICE_UUID).getCharacteristic(SCUUID.BGSELFDEFINE_OUT_CHARACTERISTIC_SERVICE_UUID);

            if (responseCharacteristic != null) {
                BluetoothGattCharacteristic requestCharacteristic = mBluetoothGatt.getService(SCUUID.BGSELFDEFINE_VALREDOR_SERVICE_UUID).getCharacteristic(SCUUID.BGSELFDEFINE_IN_CHARACTERISTIC_SERVICE_UUID);
                if (requestCharacteristic != null) {
                    Calendar cal = Calendar.getInstance();
                    long year = cal.get(Calendar.YEAR);
                    // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; March is 2 in
                    // Calendar and is sent as 3.
                    long month = cal.get(Calendar.MONTH) + 1;
                    long day = cal.get(Calendar.DAY_OF_MONTH);
                    long hour = cal.get(Calendar.HOUR_OF_DAY);
                    long minute = cal.get(Calendar.MINUTE);
                    long second = cal.get(Calendar.SECOND);

                    // The year goes as two bytes, low byte first: year % 256 then year >> 8, so
                    // 1000 gives 232 then 3. Month, day, hour, minute and second take one byte
                    // each, between fixed leading and trailing bytes.
                    byte[] timeArr = new byte[] { 0x7C, 0x05, 0x07, (byte) (year % 256), (byte) (year >> 8), (byte) month, (byte) day, (byte) hour, (byte) minute, (byte) second, 0x7D };
                    requestCharacteristic.setValue(timeArr);
                    ValredorLogUtils.e(TAG, "write mojing bg value:" + Utils.byte2HexStr(timeArr));
                    // Writes directly, not through the queue, and leaves mIsWriting untouched. Its
                    // onCharacteristicWrite callback still clears the flag and calls nextWrite.
                    mBluetoothGatt.writeCharacteristic(requestCharacteristic);
                }
            }
        }
    }

    public BluetoothGatt getBluetoothGatt() {

        // Returns the field either way, so the result is null when there is no connection.
        if (mBluetoothGatt != null) {
            return mBluetoothGatt;
        } else {
            return null;
        }

    }
}
