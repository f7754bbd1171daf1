/* Stand-in for the Omron BLE native wrapper sample library, which is not served here: only the
   members this app calls, written from its callers, working on Android's BluetoothGatt. */
package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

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

import java.util.UUID;

/**
 * One connection to a peripheral over BluetoothGatt: connect (discovering services, bonding when
 * UseCreateBond is set), then one read, write or notification set-up at a time, each reported
 * to its listener. Results reach the listeners later on the main thread, never inside the call
 * that started the operation.
 */
public class BlePeripheral {

    public interface ActionReceiver {
        void didDisconnection(String address);

        void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic);
    }

    public interface ConnectionListener {
        void onComplete(String address, ErrorCode errorCode);
    }

    public interface DisconnectionListener {
        void onComplete(String address, ErrorCode errorCode);
    }

    public interface ReadCharacteristicResultListener {
        void onComplete(String address, BluetoothGattCharacteristic characteristic, int gattStatus, ErrorCode errorCode);
    }

    public interface WriteCharacteristicResultListener {
        void onComplete(String address, BluetoothGattCharacteristic characteristic, int gattStatus, ErrorCode errorCode);
    }

    public interface SetNotificationResultListener {
        void onComplete(String address, BluetoothGattCharacteristic characteristic, int gattStatus, ErrorCode errorCode);
    }

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context mContext;
    private final BluetoothDevice mDevice;
    private final String mAddress;
    private final BlePeripheralSettings mSettings = new BlePeripheralSettings();
    private final StateInfo mStateInfo = new StateInfo();
    private BluetoothGatt mGatt;
    private ActionReceiver mActionReceiver;
    private ConnectionListener mConnectionListener;
    private StateInfo.StateMonitor mStateMonitor;
    private DisconnectionListener mDisconnectionListener;
    private ReadCharacteristicResultListener mReadListener;
    private WriteCharacteristicResultListener mWriteListener;
    private SetNotificationResultListener mNotificationListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BlePeripheral(Context context, DiscoverPeripheral discoverPeripheral) {
        mContext = context;
        mDevice = discoverPeripheral.getDevice();
        mAddress = mDevice.getAddress();
    }

    public BlePeripheralSettings getSettings() {
        return mSettings;
    }

    public StateInfo getStateInfo() {
        return mStateInfo;
    }

    public void connect(ActionReceiver actionReceiver, ConnectionListener connectionListener, StateInfo.StateMonitor stateMonitor) {
        mActionReceiver = actionReceiver;
        mConnectionListener = connectionListener;
        mStateMonitor = stateMonitor;
        setConnectionState(StateInfo.ConnectionState.Connecting);
        mStateMonitor.onDetailedStateChanged(StateInfo.DetailedState.ConnectStarting);
        mGatt = mDevice.connectGatt(mContext, false, mCallback);
    }

    public void disconnect(DisconnectionListener listener) {
        mDisconnectionListener = listener;
        if (mGatt == null) {
            listener.onComplete(mAddress, null);
            return;
        }
        setConnectionState(StateInfo.ConnectionState.Disconnecting);
        mGatt.disconnect();
    }

    public void destroy() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
    }

    public BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        if (mGatt == null) {
            return null;
        }
        for (BluetoothGattService service : mGatt.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic != null) {
                return characteristic;
            }
        }
        return null;
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic, ReadCharacteristicResultListener listener) {
        mReadListener = listener;
        if (!mGatt.readCharacteristic(characteristic)) {
            complete(listener, characteristic, BluetoothGatt.GATT_FAILURE);
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, WriteCharacteristicResultListener listener) {
        mWriteListener = listener;
        if (!mGatt.writeCharacteristic(characteristic)) {
            complete(listener, characteristic, BluetoothGatt.GATT_FAILURE);
        }
    }

    public void setNotificationEnabled(BluetoothGattCharacteristic characteristic, boolean enable, SetNotificationResultListener listener) {
        mNotificationListener = listener;
        mGatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            complete(listener, characteristic, BluetoothGatt.GATT_SUCCESS);
            return;
        }
        boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
        descriptor.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!mGatt.writeDescriptor(descriptor)) {
            complete(listener, characteristic, BluetoothGatt.GATT_FAILURE);
        }
    }

    private void setConnectionState(StateInfo.ConnectionState state) {
        mStateInfo.connectionState = state;
        if (mStateMonitor != null) {
            mStateMonitor.onConnectionStateChanged(state);
        }
    }

    private void setBondState(StateInfo.BondState state) {
        mStateInfo.bondState = state;
        mStateMonitor.onBondStateChanged(state);
    }

    private void complete(final Object listener, final BluetoothGattCharacteristic characteristic, final int status) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof ReadCharacteristicResultListener) {
                    ((ReadCharacteristicResultListener) listener).onComplete(mAddress, characteristic, status, error(status));
                } else if (listener instanceof WriteCharacteristicResultListener) {
                    ((WriteCharacteristicResultListener) listener).onComplete(mAddress, characteristic, status, error(status));
                } else {
                    ((SetNotificationResultListener) listener).onComplete(mAddress, characteristic, status, error(status));
                }
            }
        });
    }

    private static ErrorCode error(int status) {
        return status == BluetoothGatt.GATT_SUCCESS ? null : new ErrorCode("gatt status " + status);
    }

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mStateMonitor.onAclConnectionStateChanged(StateInfo.AclConnectionState.Connected);
                mStateMonitor.onGattConnectionStateChanged(StateInfo.GattConnectionState.Connected);
                mStateMonitor.onDetailedStateChanged(StateInfo.DetailedState.ServiceDiscovering);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean requested = mStateInfo.connectionState == StateInfo.ConnectionState.Disconnecting;
                boolean wasConnected = mStateInfo.isConnected();
                setConnectionState(StateInfo.ConnectionState.Disconnected);
                mStateMonitor.onGattConnectionStateChanged(StateInfo.GattConnectionState.Disconnected);
                mStateMonitor.onAclConnectionStateChanged(StateInfo.AclConnectionState.Disconnected);
                mStateMonitor.onDetailedStateChanged(StateInfo.DetailedState.Disconnected);
                if (requested && mDisconnectionListener != null) {
                    mDisconnectionListener.onComplete(mAddress, null);
                } else if (wasConnected) {
                    mActionReceiver.didDisconnection(mAddress);
                } else {
                    mConnectionListener.onComplete(mAddress, new ErrorCode("connect failed, status " + status));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mConnectionListener.onComplete(mAddress, error(status));
                return;
            }
            setConnectionState(StateInfo.ConnectionState.Connected);
            mStateMonitor.onDetailedStateChanged(StateInfo.DetailedState.Connected);
            if (mDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                setBondState(StateInfo.BondState.Bonded);
            } else if (mSettings.getBoolean(BlePeripheralSettings.Key.UseCreateBond)) {
                setBondState(StateInfo.BondState.Bonding);
                if (mDevice.createBond() && mDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    setBondState(StateInfo.BondState.Bonded);
                }
            }
            mConnectionListener.onComplete(mAddress, null);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            complete(mReadListener, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            complete(mWriteListener, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            complete(mNotificationListener, descriptor.getCharacteristic(), status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mActionReceiver.onCharacteristicChanged(mAddress, characteristic);
        }
    };
}
