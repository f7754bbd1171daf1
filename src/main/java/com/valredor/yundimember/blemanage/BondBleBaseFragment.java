/*
 * Runs one BLE session with a peripheral through BlePeripheral. onConnect opens a bonding
 * connection, and every library callback, Bluetooth on/off broadcast and GATT result becomes a
 * Message that onReceiveMessage handles on the main thread. After ConnectionCompleted,
 * notification, indication and read requests are queued in mEvents and run strictly one at a time
 * through exec and onEventComplete. The first Current Time notification triggers one write of the
 * phone's clock per connection. A 10-second timer, restarted by each measurement or bonded
 * indication setup, ends the session through disconnect.
 */
package com.valredor.yundimember.blemanage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valredor.yundimember.activity.BaseFragment;

import java.util.Calendar;
import java.util.LinkedList;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BlePeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BlePeripheralSettings;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.ErrorCode;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.GattUUID;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.StateInfo;

/**
 * Fragment counterpart of BondBleBaseActivity for the measure screens: connects an Omron
 * peripheral (bonding), enables battery/Current Time notifications and measurement indications,
 * reads the feature characteristics, writes the phone's time once per connection and disconnects
 * 10 s after the last measurement. Every event reaches onReceiveMessage on the main thread, with
 * msg.what the ordinal of MessageType.
 */
public abstract class BondBleBaseFragment extends BaseFragment {

    /**
     * Milliseconds of silence before the session is closed. restartIndicationWaitTimer replaces
     * the pending timeout rather than extending it, so the 10 s always count from the latest
     * event.
     */
    private static final int INDICATION_WAIT_TIME = 10000;

    /**
     * Each constant's ordinal travels as Message.what and is turned back with values()[what], so
     * send, the timer and onReceiveMessage must all use this same enum.
     */
    public enum MessageType {
        BluetoothOff,
        BluetoothOn,
        ConnectionCompleted,
        ConnectionFailed,
        DisconnectionCompleted,
        DidDisconnection,
        Disconnected,
        BondStateChanged,
        AclConnectionStateChanged,
        GattConnectionStateChanged,
        DetailedStateChanged,
        BPFDataRcv,
        BPMDataRcv,
        WMDataRcv,
        WSFDataRcv,
        BatteryDataRcv,
        CTSDataRcv,
        IndicationWaitTimeout,
        UNKNOWN,
    }

    /**
     * Bound to the main looper, so callbacks reach onReceiveMessage on the UI thread whatever
     * thread they arrive on. It also carries the delayed IndicationWaitTimeout.
     */
    private final Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onReceiveMessage(msg);
        }
    };

    private final BroadcastReceiver mBluetoothStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_STATE falls back to ERROR when missing. TURNING_ON, TURNING_OFF and ERROR
            // match neither branch and are dropped.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                send(MessageType.BluetoothOn, null);
            } else if (state == BluetoothAdapter.STATE_OFF) {
                send(MessageType.BluetoothOff, null);
            }
        }
    };

    /**
     * Null until onConnect and again after onDestroy; exec and disconnect return early while it is
     * null.
     */
    private BlePeripheral mTargetPeripheral;
    /**
     * Pending GATT operations as {EventType, BluetoothGattCharacteristic} pairs, taken first-in
     * first-out by exec. The queue is cleared on connect, disconnect, DidDisconnection and
     * destroy.
     */
    private final LinkedList<Object[]> mEvents = new LinkedList<Object[]>();
    /**
     * True from the moment exec starts a request until its completion runs, so at most one GATT
     * request is outstanding at a time.
     */
    private boolean mExecuting;
    /**
     * Set when the Current Time write is queued, so later CTS notifications in the same connection
     * queue no second write. onConnect resets it.
     */
    private boolean mIsCtsWritten;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the activity here and unregistered in onDestroy. The two calls must stay
        // paired, since unregistering a receiver that was never registered throws.
        getActivity().registerReceiver(mBluetoothStateChangedReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBluetoothStateChangedReceiver);
        // Drops the timeout and any completion runnables posted by onEventComplete, so nothing
        // reaches onReceiveMessage after destruction.
        mMessageHandler.removeCallbacksAndMessages(null);
        mEvents.clear();
        if (mTargetPeripheral != null) {
            mTargetPeripheral.destroy();
            mTargetPeripheral = null;
        }
    }

    private void send(MessageType type, Object obj) {
        // obj may be null. It carries a byte[] for the *DataRcv types, the ErrorCode for
        // ConnectionFailed and the StateInfo enum value for the state changes.
        mMessageHandler.sendMessage(Message.obtain(mMessageHandler, type.ordinal(), obj));
    }

    protected void onConnect(DiscoverPeripheral discoverPeripheral) {
        final BlePeripheral blePeripheral = new BlePeripheral(getActivity().getApplicationContext(), discoverPeripheral);
        Bundle parameter = new Bundle();
        // Asks the library to bond during connect and to retry connecting, at most 5 times.
        parameter.putBoolean(BlePeripheralSettings.Key.UseCreateBond.name(), true);
        parameter.putBoolean(BlePeripheralSettings.Key.EnableConnectRetry.name(), true);
        parameter.putInt(BlePeripheralSettings.Key.ConnectRetryCount.name(), 5);
        blePeripheral.getSettings().setParameter(parameter);
        blePeripheral.connect(new BlePeripheral.ActionReceiver() {
            @Override
            public void didDisconnection(String address) {
                send(MessageType.DidDisconnection, null);
            }

            @Override
            public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
                // Only these four characteristics are forwarded; a change on any other UUID is
                // ignored.
                if (GattUUID.Characteristic.BloodPressureMeasurementCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    send(MessageType.BPMDataRcv, characteristic.getValue());
                } else if (GattUUID.Characteristic.WeightMeasurementCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    send(MessageType.WMDataRcv, characteristic.getValue());
                } else if (GattUUID.Characteristic.BatteryLevelCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    send(MessageType.BatteryDataRcv, characteristic.getValue());
                } else if (GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    send(MessageType.CTSDataRcv, characteristic.getValue());
                }
            }
        }, new BlePeripheral.ConnectionListener() {
            @Override
            public void onComplete(String address, ErrorCode errorCode) {
                // A null ErrorCode means success; on failure the ErrorCode travels as msg.obj.
                send(errorCode == null ? MessageType.ConnectionCompleted : MessageType.ConnectionFailed, errorCode);
            }
        }, new StateInfo.StateMonitor() {
            // Left empty: the coarse connection state is not forwarded, while the ACL, GATT,
            // detailed and bond states below are.
            @Override
            public void onConnectionStateChanged(StateInfo.ConnectionState connectionState) {
            }

            @Override
            public void onAclConnectionStateChanged(StateInfo.AclConnectionState aclConnectionState) {
                send(MessageType.AclConnectionStateChanged, aclConnectionState);
            }

            @Override
            public void onGattConnectionStateChanged(StateInfo.GattConnectionState gattConnectionState) {
                send(MessageType.GattConnectionStateChanged, gattConnectionState);
            }

            @Override
            public void onDetailedStateChanged(StateInfo.DetailedState detailedState) {
                send(MessageType.DetailedStateChanged, detailedState);
            }

            @Override
            public void onBondStateChanged(StateInfo.BondState bondState) {
                send(MessageType.BondStateChanged, bondState);
            }
        });
        // The callbacks above only post messages. When onConnect runs on the main thread, their
        // handling comes after this assignment.
        mTargetPeripheral = blePeripheral;
        // Each new connection starts with an empty queue, no request in flight and the time write
        // still to do.
        mEvents.clear();
        mExecuting = false;
        mIsCtsWritten = false;
    }

    /**
     * Does nothing without a peripheral. Only a disconnection that completes without error posts
     * DisconnectionCompleted; a failed one is not reported.
     */
    protected void disconnect() {
        if (mTargetPeripheral == null) {
            return;
        }
        mTargetPeripheral.disconnect(new BlePeripheral.DisconnectionListener() {
            @Override
            public void onComplete(String address, ErrorCode errorCode) {
                if (errorCode == null) {
                    send(MessageType.DisconnectionCompleted, null);
                }
            }
        });
        // The timer and the queued operations belong to this connection, so both are dropped
        // together. A request already in flight still completes through onEventComplete.
        mMessageHandler.removeMessages(MessageType.IndicationWaitTimeout.ordinal());
        mEvents.clear();
    }

    /**
     * Base handling for every message; types not listed pass through untouched. A subclass that
     * overrides this must call super, or communication never starts, the time is never written and
     * the session never times out.
     */
    protected void onReceiveMessage(Message msg) {
        // msg.what only ever comes from send or restartIndicationWaitTimer, so it is always a
        // valid ordinal.
        switch (MessageType.values()[msg.what]) {
            case ConnectionCompleted:
                startCommunication();
                break;
            case DidDisconnection:
                // The link is gone, so the pending timeout, the queue and the in-flight flag are
                // reset together.
                mMessageHandler.removeMessages(MessageType.IndicationWaitTimeout.ordinal());
                mEvents.clear();
                mExecuting = false;
                break;
            case BondStateChanged:
                // Bonding can finish after the indications were enabled. exec starts the timer
                // only for bonded devices, so this case starts it once bonding completes on a live
                // connection.
                if (mTargetPeripheral != null && mTargetPeripheral.getStateInfo().isConnected()
                        && msg.obj == StateInfo.BondState.Bonded) {
                    restartIndicationWaitTimer();
                }
                break;
            case CTSDataRcv:
                byte[] cts = (byte[]) msg.obj;
                // Acts only on the first notification in a connection whose value holds at least
                // the 10 bytes of a Current Time value. The write joins the same queue, so it
                // waits behind any running request.
                if (!mIsCtsWritten && cts != null && cts.length >= 10) {
                    BluetoothGattCharacteristic characteristic = mTargetPeripheral.getCharacteristic(
                            GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid());
                    if (characteristic != null) {
                        mIsCtsWritten = true;
                        // The value is set before queuing; exec later writes whatever value the
                        // characteristic holds at that point.
                        characteristic.setValue(currentTime());
                        add(EventType.Write, characteristic);
                    }
                }
                break;
            case BPMDataRcv:
            case WMDataRcv:
                // Each measurement pushes the disconnect back another 10 s, so a device sending
                // stored records stays connected until it has been quiet that long.
                restartIndicationWaitTimer();
                break;
            case IndicationWaitTimeout:
                // No measurement arrived for 10 s, so the link is closed.
                disconnect();
                break;
            default:
                break;
        }
    }

    private void restartIndicationWaitTimer() {
        // Removing first keeps a single pending timeout. Without it, older timers would still fire
        // and disconnect early.
        mMessageHandler.removeMessages(MessageType.IndicationWaitTimeout.ordinal());
        mMessageHandler.sendMessageDelayed(Message.obtain(mMessageHandler, MessageType.IndicationWaitTimeout.ordinal()), INDICATION_WAIT_TIME);
    }

    private enum EventType { Notify, Indicate, Write, Read }

    /**
     * Queues notifications first, then indications, then feature reads. The first add runs at once
     * and the rest wait in this order. A characteristic the device lacks is skipped, so a blood
     * pressure monitor never queues the weight ones.
     */
    private void startCommunication() {
        addIfPresent(EventType.Notify, GattUUID.Characteristic.BatteryLevelCharacteristic);
        addIfPresent(EventType.Notify, GattUUID.Characteristic.CurrentTimeCharacteristic);
        addIfPresent(EventType.Indicate, GattUUID.Characteristic.BloodPressureMeasurementCharacteristic);
        addIfPresent(EventType.Indicate, GattUUID.Characteristic.WeightMeasurementCharacteristic);
        addIfPresent(EventType.Read, GattUUID.Characteristic.BloodPressureFeatureCharacteristic);
        addIfPresent(EventType.Read, GattUUID.Characteristic.WeightScaleFeatureCharacteristic);
    }

    private void addIfPresent(EventType type, GattUUID.Characteristic which) {
        BluetoothGattCharacteristic characteristic = mTargetPeripheral.getCharacteristic(which.getUuid());
        if (characteristic != null) {
            add(type, characteristic);
        }
    }

    private void add(EventType type, BluetoothGattCharacteristic characteristic) {
        // exec does nothing while another request runs, so adding never starts a second concurrent
        // request.
        mEvents.add(new Object[]{type, characteristic});
        exec();
    }

    /**
     * Runs the next queued GATT operation once the one before has completed.
     */
    private void exec() {
        // With a queue but no peripheral, this returns and leaves the events in place.
        if (mExecuting || mEvents.isEmpty() || mTargetPeripheral == null) {
            return;
        }
        Object[] event = mEvents.poll();
        final EventType type = (EventType) event[0];
        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) event[1];
        // Set before the request so that an add arriving meanwhile cannot start another. It is
        // cleared in onEventComplete, on DidDisconnection or in onConnect.
        mExecuting = true;
        switch (type) {
            case Notify:
            case Indicate:
                // Notify and Indicate use the same call; the captured type lets onEventComplete
                // tell them apart.
                mTargetPeripheral.setNotificationEnabled(characteristic, true, new BlePeripheral.SetNotificationResultListener() {
                    @Override
                    public void onComplete(String address, BluetoothGattCharacteristic c, int gattStatus, ErrorCode errorCode) {
                        onEventComplete(type, c, gattStatus, errorCode);
                    }
                });
                break;
            case Write:
                mTargetPeripheral.writeCharacteristic(characteristic, new BlePeripheral.WriteCharacteristicResultListener() {
                    @Override
                    public void onComplete(String address, BluetoothGattCharacteristic c, int gattStatus, ErrorCode errorCode) {
                        onEventComplete(type, c, gattStatus, errorCode);
                    }
                });
                break;
            case Read:
                mTargetPeripheral.readCharacteristic(characteristic, new BlePeripheral.ReadCharacteristicResultListener() {
                    @Override
                    public void onComplete(String address, BluetoothGattCharacteristic c, int gattStatus, ErrorCode errorCode) {
                        onEventComplete(type, c, gattStatus, errorCode);
                    }
                });
                break;
        }
    }

    private void onEventComplete(final EventType type, final BluetoothGattCharacteristic characteristic,
                                 final int gattStatus, final ErrorCode errorCode) {
        // Posted to the main thread so that mExecuting and the queue change on the same thread as
        // every other handler.
        mMessageHandler.post(new Runnable() {
            @Override
            public void run() {
                mExecuting = false;
                // A Current Time write that fails with GATT status 128 or 133 is tolerated, and
                // the session carries on as if it had worked.
                boolean timeWrite = type == EventType.Write
                        && GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid().equals(characteristic.getUuid())
                        && (gattStatus == 128 || gattStatus == 133);
                // Any library error, or any other non-success status, ends the session. disconnect
                // also clears the rest of the queue, so nothing further runs.
                if (errorCode != null || (gattStatus != BluetoothGatt.GATT_SUCCESS && !timeWrite)) {
                    disconnect();
                    return;
                }
                // On a bonded device, enabling an indication starts the wait, so a device with
                // nothing to send is released after 10 s. For an unbonded device, the
                // BondStateChanged case starts the timer instead.
                if (type == EventType.Indicate && mTargetPeripheral.getStateInfo().isBonded()) {
                    restartIndicationWaitTimer();
                } else if (type == EventType.Read) {
                    if (GattUUID.Characteristic.BloodPressureFeatureCharacteristic.getUuid().equals(characteristic.getUuid())) {
                        send(MessageType.BPFDataRcv, characteristic.getValue());
                    } else {
                        // Only the two feature reads are ever queued, so any Read that is not the
                        // blood pressure feature is the weight scale feature.
                        send(MessageType.WSFDataRcv, characteristic.getValue());
                    }
                }
                // Runs the next queued request, which keeps the chain going until mEvents is
                // empty.
                exec();
            }
        });
    }

    /**
     * The phone's time as a Current Time value (10 bytes).
     */
    private static byte[] currentTime() {
        // A single Calendar in the default time zone, so every field comes from the same instant.
        Calendar cal = Calendar.getInstance();
        // Year little-endian over two bytes, month made 1-12 from Calendar's 0-based month, then
        // day, hour, minute and second. Day of week maps Calendar's Sunday 1 .. Saturday 7 to
        // Monday 1 .. Sunday 7: Sunday gives (1+5)%7+1 = 7 and Monday gives (2+5)%7+1 = 1. The
        // fraction is in 1/256 s, so 500 ms gives 500*256/1000 = 128. A fixed final byte closes
        // the value.
        return new byte[]{
                (byte) cal.get(Calendar.YEAR), (byte) (cal.get(Calendar.YEAR) >> 8),
                (byte) (cal.get(Calendar.MONTH) + 1), (byte) cal.get(Calendar.DAY_OF_MONTH),
                (byte) cal.get(Calendar.HOUR_OF_DAY), (byte) cal.get(Calendar.MINUTE), (byte) cal.get(Calendar.SECOND),
                (byte) (((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7) + 1),
                (byte) (cal.get(Calendar.MILLISECOND) * 256 / 1000), 0x01};
    }
}
