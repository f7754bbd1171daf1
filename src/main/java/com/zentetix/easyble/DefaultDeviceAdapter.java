/*
 * connectThenStart drops old subscriptions, watches connection state changes and opens one shared
 * connection that ends when mDisconnectTrigger emits. Once connected, every notification and
 * indication characteristic the subclass lists is enabled. Each value becomes a PairData that is
 * logged, pushed into mDataSubject and passed to processData. Reads and writes reuse the shared
 * connection, and writes that expect an answer listen on mDataSubject for the next value on the
 * answer UUID. Every subscription stays in mSubscriptions until disconnect or resetAdapter clears
 * it, and all outcomes reach BleCenterManager as BleStep updates or errors.
 */
package com.zentetix.easyble;

import android.util.Log;

import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.utils.ConnectionSharingAdapter;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the device adapters: connects the device, subscribes to the adapter's notification and
 * indication characteristics, hands every value to processData and reports through the manager.
 * The Rx callbacks are the small Action and Func classes of this package, each of which calls one of
 * the package-private methods below.
 */
public abstract class DefaultDeviceAdapter<T> implements DeviceAdapter<T> {

    private static final String TAG = "DefaultDeviceAdapter";

    /**
     * One value received on one characteristic.
     */
    static class PairData {
        final UUID uuid;
        final byte[] data;

        PairData(UUID uuid, byte[] data) {
            this.uuid = uuid;
            this.data = data;
        }
    }

    /**
     * Receives every report; its config also decides autoConnect at each setupConnection.
     */
    protected BleCenterManager mBleCenterManager;
    /**
     * Set by connectThenStart and null before it; every report from this adapter names this
     * device.
     */
    protected BleDevice mBleDevice;
    /**
     * Set in onConnected and read by enableNotification and enableIndicator; cleared by disconnect
     * and resetAdapter.
     */
    private RxBleConnection mConnection;
    /**
     * Non-null only between setupConnection and the next disconnect or resetAdapter; write and
     * read end in an IllegalStateException while it is null.
     */
    private Observable<RxBleConnection> mConnectionObservable;
    /**
     * Emitting on it ends the connection stream through takeUntil; setupConnection makes a new one
     * for each connection.
     */
    private PublishSubject<Void> mDisconnectTrigger;
    /**
     * Hot stream of every notification and indication value. A subscriber sees only values that
     * arrive after it subscribes, which is why awaitResponse starts listening before the write. It
     * is final and never completed here, so it survives resets.
     */
    private final PublishSubject<PairData> mDataSubject = PublishSubject.create();
    /**
     * clear unsubscribes everything it holds while leaving it usable for the next connection.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public DefaultDeviceAdapter(BleCenterManager bleCenterManager) {
        mBleCenterManager = bleCenterManager;
    }

    @Override
    public BleDevice getBleDevice() {
        return mBleDevice;
    }

    @Override
    public void connectThenStart(BleDevice bleDevice) {
        // Clears the previous device's subscriptions first so they stop reporting before the new
        // device is set.
        resetAdapter();
        mBleDevice = bleDevice;
        // State changes are subscribed before the connection is requested, so the transitions the
        // connection causes are not missed.
        setupConnectionStateChange();
        setupConnection();
    }

    @Override
    public void disconnect() {
        // Null until the first connect; once set, disconnect ends the connection stream before the
        // other subscriptions are cleared.
        if (mDisconnectTrigger != null) {
            mDisconnectTrigger.onNext(null);
        }
        mSubscriptions.clear();
        mConnection = null;
        mConnectionObservable = null;
    }

    @Override
    public void resetAdapter() {
        // Same clearing as disconnect, but without emitting on the trigger.
        mSubscriptions.clear();
        mConnection = null;
        mConnectionObservable = null;
    }

    /**
     * Finished subscriptions stay held here until the next clear.
     */
    private void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    // ----------------------------------------------------------------- connection

    private void setupConnectionStateChange() {
        // The first value is the state before connecting, so it is skipped.
        add(mBleDevice.getRxBleDevice().observeConnectionStateChanges().skip(1)
                .subscribe(OnConnectionStateChangeAction.create(this),
                        OnConnectionErrorAction.create(this)));
    }

    private void setupConnection() {
        // A fresh trigger for each connection; disconnect emits on whichever one is current.
        mDisconnectTrigger = PublishSubject.create();
        boolean autoConnect = mBleCenterManager.getConfig().enableAutoConnect;
        // ConnectionSharingAdapter lets write and read subscribe to this same stream through
        // first() and share the live connection instead of calling establishConnection again.
        // takeUntil completes the stream when disconnect fires the trigger.
        mConnectionObservable = mBleDevice.getRxBleDevice().establishConnection(autoConnect)
                .takeUntil(mDisconnectTrigger)
                .compose(new ConnectionSharingAdapter());
        // This subscription is what starts the connection; its errors go to onConnectionError.
        add(mConnectionObservable.subscribe(OnConnectedAction.create(this),
                OnConnectionErrorAction.create(this)));
    }

    /**
     * mConnection must be stored before the two setups, because both start from
     * Observable.just(mConnection).
     */
    void onConnected(RxBleConnection connection) {
        mConnection = connection;
        enableNotification();
        enableIndicator();
    }

    /**
     * Only CONNECTED is reported as a state, and DISCONNECTED hands the adapter back to the
     * manager. CONNECTING and any other state are only logged.
     */
    void onConnectionStateChange(RxBleConnection.RxBleConnectionState state) {
        Log.d(TAG, "connection state " + state);
        if (state == RxBleConnection.RxBleConnectionState.CONNECTED) {
            mBleCenterManager.notifyDeviceStateChange(mBleDevice, BleDeviceState.BLE_DEVICE_STATE_CONNECTED);
        } else if (state == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
            mBleCenterManager.onAdapterDisconnected(this);
        }
    }

    /**
     * Both the state-change stream and the connection stream use this, so either failure is
     * reported as a "connect" step and then treated as a disconnect.
     */
    void onConnectionError(Throwable throwable) {
        Log.e(TAG, "connection error", throwable);
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("connect"));
        mBleCenterManager.onAdapterDisconnected(this);
    }

    // ----------------------------------------------------------------- notification / indication

    private void enableNotification() {
        UUID[] uuids = notificationUUIDs();
        // With no notification characteristics nothing is subscribed, and processData receives no
        // notification values.
        if (uuids == null || uuids.length == 0) {
            return;
        }
        // setupNotifications fills this array in place, one entry per UUID, before the entries are
        // merged.
        Observable[] observables = new Observable[uuids.length];
        // Each value is logged, then published to mDataSubject so waiting writes can see it, then
        // handed to processData. Because the streams are merged, an error on any one
        // characteristic ends all of them.
        add(Observable.just(mConnection).flatMap(SetupNotificationsFunc.create(this, uuids, observables))
                .doOnNext(LogDataAction.create(this))
                .doOnNext(PublishDataAction.create(this))
                .subscribe(ProcessPairDataAction.create(this), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The step carries no UUID, since the merged stream does not say which
                        // characteristic failed.
                        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("enable notification"));
                    }
                }));
    }

    private void enableIndicator() {
        final UUID[] uuids = indicatorUUIDs();
        if (uuids == null || uuids.length == 0) {
            return;
        }
        add(Observable.just(mConnection).flatMap(new Func1<RxBleConnection, Observable<PairData>>() {
            @Override
            public Observable<PairData> call(RxBleConnection connection) {
                // Same shape as setupNotifications but with setupIndication. Each setup emits an
                // inner stream once enabled, and the doOnNext reports that. IdentityFunc flattens
                // the inner stream into its byte arrays, and each array is tagged with its UUID.
                Observable[] observables = new Observable[uuids.length];
                for (int i = 0; i < uuids.length; i++) {
                    observables[i] = connection.setupIndication(uuids[i])
                            .doOnNext(OnIndicationSetUpAction.create(DefaultDeviceAdapter.this, uuids[i]))
                            .flatMap(IdentityFunc.create())
                            .map(ToPairDataFunc.create(DefaultDeviceAdapter.this, uuids[i]));
                }
                return mergeAll(observables);
            }
        }).doOnNext(LogDataAction.create(this))
                .doOnNext(PublishDataAction.create(this))
                .subscribe(ProcessPairDataAction.create(this), OnIndicationErrorAction.create(this)));
    }

    @SuppressWarnings("unchecked")
    private static Observable<PairData> mergeAll(Observable[] observables) {
        // The unchecked cast holds, since the loops fill every entry with a PairData stream.
        Observable<PairData>[] typed = (Observable<PairData>[]) observables;
        // Subscribes to all characteristic streams at once and interleaves their values; the first
        // error ends the merged stream.
        return Observable.merge(typed);
    }

    /**
     * Returns the merged stream as Object so a raw Func can return it, and overwrites the caller's
     * array entry by entry; for example, two UUIDs give two setups merged into one stream.
     */
    Object setupNotifications(UUID[] uuids, Observable[] observables, RxBleConnection connection) {
        for (int i = 0; i < uuids.length; i++) {
            observables[i] = connection.setupNotification(uuids[i])
                    .doOnNext(OnNotificationSetUpAction.create(this, uuids[i]))
                    .flatMap(IdentityFunc.create())
                    .map(ToPairDataFunc.create(this, uuids[i]));
        }
        return mergeAll(observables);
    }

    void onNotificationSetUp(UUID uuid, Observable observable) {
        Log.d(TAG, "notification set up " + uuid);
        // Reports the enabled characteristic as an update with its UUID and null data.
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep("enable notification", uuid, null));
    }

    void onIndicationSetUp(UUID uuid, Observable observable) {
        Log.d(TAG, "indication set up " + uuid);
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep("enable indication", uuid, null));
    }

    /**
     * Static and returns its argument, so flatMap with it simply flattens each inner stream.
     */
    static Object identity(Observable observable) {
        return observable;
    }

    /**
     * Pairs the bytes with the characteristic they arrived on.
     */
    Object toPairData(UUID uuid, byte[] bytes) {
        return new PairData(uuid, bytes);
    }

    void logData(PairData pairData) {
        Log.d(TAG, "data " + pairData.uuid + " " + toHex(pairData.data));
    }

    void publishData(PairData pairData) {
        // Every response wait filters this subject, so a value reaches waiting writes before
        // processData sees it.
        mDataSubject.onNext(pairData);
    }

    void processPairData(PairData pairData) {
        // Subclasses receive each notification and indication value here, with the characteristic
        // it came on.
        processData(pairData.uuid, pairData.data);
    }

    void onIndicationError(Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("enable indication"));
    }

    // ----------------------------------------------------------------- write

    private Observable<byte[]> write(final UUID uuid, final byte[] data) {
        // Before connectThenStart, or after disconnect or resetAdapter, the error goes to the
        // subscriber's error callback instead of being thrown.
        if (mConnectionObservable == null) {
            return Observable.error(new IllegalStateException("device not connected"));
        }
        // first() takes the current shared connection, or waits for it, and then completes, so
        // each call writes exactly once.
        return mConnectionObservable.first().flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {
            @Override
            public Observable<byte[]> call(RxBleConnection connection) {
                return connection.writeCharacteristic(uuid, data);
            }
        });
    }

    /**
     * The next value that arrives on the characteristic uuid.
     */
    private Observable<byte[]> response(final UUID uuid) {
        // Keeps only values from uuid, and first() takes one and then unsubscribes. Because
        // mDataSubject never completes, a wait without a timeout lasts until a match arrives or
        // mSubscriptions is cleared.
        return mDataSubject.filter(new Func1<PairData, Boolean>() {
            @Override
            public Boolean call(PairData pairData) {
                return uuid.equals(pairData.uuid);
            }
        }).first().map(new Func1<PairData, byte[]>() {
            @Override
            public byte[] call(PairData pairData) {
                return pairData.data;
            }
        });
    }

    /**
     * Listens for the answer on uuid from now on, so an answer that comes before the write callback is kept.
     */
    private Func1<byte[], Observable<byte[]>> awaitResponse(UUID uuid) {
        // replay caches the answer, and connect starts listening at once, when writeCharacteristic
        // builds its chain and before the write is subscribed. The connect subscription joins
        // mSubscriptions, so a reset cancels it. For example, an answer that arrives 5 ms after
        // the write goes out, but before the write's own callback at 10 ms, is held and replayed.
        final ConnectableObservable<byte[]> answer = response(uuid).replay();
        add(answer.connect());
        return new Func1<byte[], Observable<byte[]>>() {
            @Override
            public Observable<byte[]> call(byte[] bytes) {
                // The written bytes are ignored; the cached answer is the result.
                return answer;
            }
        };
    }

    private Func1<byte[], Observable<byte[]>> awaitResponse(UUID uuid, final int timeout, final TimeUnit unit) {
        final ConnectableObservable<byte[]> answer = response(uuid).replay();
        add(answer.connect());
        return new Func1<byte[], Observable<byte[]>>() {
            @Override
            public Observable<byte[]> call(byte[] bytes) {
                // The timeout counts from when the write result arrives, not from when listening
                // began. With 3 seconds, an answer 4 seconds after the write ends the wait with a
                // TimeoutException.
                return answer.timeout(timeout, unit);
            }
        };
    }

    @Override
    public void writeCharacteristic(UUID uuid, byte[] data) {
        // Logs and reports the bytes the write emits as a "write" step with this UUID; a failure
        // is reported as a "write" step with null data.
        add(write(uuid, data)
                .doOnNext(LogWrittenAction.create(this, uuid))
                .subscribe(OnWrittenAction.create(this, uuid),
                        OnWriteErrorAction.create(this, uuid)));
    }

    public void writeCharacteristic(BleStep step) {
        // Uses step.uuid and step.data; on success it reports the same step object, not one
        // holding the written bytes.
        add(write(step.uuid, step.data)
                .doOnNext(LogStepWrittenAction.create(this, step))
                .subscribe(OnStepWrittenAction.create(this, step),
                        OnStepWriteErrorAction.create(this, step)));
    }

    /**
     * Writes step.data to step.uuid, then waits for the device's answer on responseUuid.
     */
    @SuppressWarnings("unchecked")
    public void writeCharacteristic(BleStep step, UUID responseUuid) {
        // awaitResponse runs while the chain is built, so listening on responseUuid starts before
        // doOnSubscribe logs and the write begins. A failed write also ends in
        // OnStepResponseErrorAction, so it is reported as a "wait response" step on responseUuid.
        add(write(step.uuid, step.data)
                .doOnSubscribe(LogStepWriteStartAction.create(this, step))
                .flatMap(awaitResponse(responseUuid))
                .doOnNext(LogStepResponseAction.create(this, responseUuid))
                .subscribe(OnStepResponseAction.create(this, step),
                        OnStepResponseErrorAction.create(this, responseUuid)));
    }

    @SuppressWarnings("unchecked")
    public void writeCharacteristic(BleStep step, UUID responseUuid, int timeout, TimeUnit unit) {
        // Like the untimed variant; a timeout ends as a TimeoutException through
        // OnTimedStepResponseErrorAction.
        add(write(step.uuid, step.data)
                .doOnSubscribe(LogTimedStepWriteStartAction.create(this, step))
                .flatMap(awaitResponse(responseUuid, timeout, unit))
                .doOnNext(LogTimedStepResponseAction.create(this, responseUuid))
                .subscribe(OnTimedStepResponseAction.create(this, step),
                        OnTimedStepResponseErrorAction.create(this, responseUuid)));
    }

    @SuppressWarnings("unchecked")
    public void writeCharacteristic(UUID uuid, byte[] data, UUID responseUuid) {
        // The answer is reported as a "response" step with responseUuid and the answer bytes.
        add(write(uuid, data)
                .doOnSubscribe(LogWriteStartAction.create(this, responseUuid))
                .flatMap(awaitResponse(responseUuid))
                .doOnNext(LogWriteResponseAction.create(this, responseUuid))
                .subscribe(OnWriteResponseAction.create(this, responseUuid),
                        OnWriteResponseErrorAction.create(this, responseUuid)));
    }

    @SuppressWarnings("unchecked")
    public void writeCharacteristic(UUID uuid, byte[] data, UUID responseUuid, int timeout, TimeUnit unit) {
        // Same as the untimed variant, plus a timeout counted from the end of the write.
        add(write(uuid, data)
                .doOnSubscribe(LogTimedWriteStartAction.create(this, responseUuid))
                .flatMap(awaitResponse(responseUuid, timeout, unit))
                .doOnNext(LogTimedWriteResponseAction.create(this, responseUuid))
                .subscribe(OnTimedWriteResponseAction.create(this, responseUuid),
                        OnTimedWriteResponseErrorAction.create(this, responseUuid)));
    }

    void logStepWritten(BleStep step, byte[] bytes) {
        Log.d(TAG, "write " + step + " " + toHex(bytes));
    }

    void onStepWritten(BleStep step, byte[] bytes) {
        // Reports the caller's step object itself, with its original data.
        mBleCenterManager.notifyInteractUpdate(mBleDevice, step);
    }

    void onStepWriteError(BleStep step, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, step);
    }

    void logWritten(UUID uuid, byte[] bytes) {
        Log.d(TAG, "write " + uuid + " " + toHex(bytes));
    }

    void onWritten(UUID uuid, byte[] bytes) {
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep("write", uuid, bytes));
    }

    void onWriteError(UUID uuid, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("write", uuid, null));
    }

    void logStepWriteStart(BleStep step) {
        Log.d(TAG, "write " + step);
    }

    /**
     * Listens only from the moment it is called, so an answer that came earlier is not seen,
     * unlike with awaitResponse; the bytes are ignored.
     */
    Object awaitStepResponse(UUID uuid, byte[] bytes) {
        return response(uuid);
    }

    void logStepResponse(UUID uuid, byte[] bytes) {
        Log.d(TAG, "response " + uuid + " " + toHex(bytes));
    }

    void onStepResponse(BleStep step, byte[] bytes) {
        // Keeps the written step's action and uuid but carries the answer bytes. A step ("set
        // unit", write uuid, {01}) answered with {01 00} is reported as ("set unit", write uuid,
        // {01 00}).
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep(step.action, step.uuid, bytes));
    }

    void onStepResponseError(UUID uuid, Throwable throwable) {
        // The step names responseUuid, not the UUID written to.
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("wait response", uuid, null));
    }

    void logTimedStepWriteStart(BleStep step) {
        Log.d(TAG, "write " + step);
    }

    /**
     * The timeout here starts when this method is called.
     */
    Object awaitTimedStepResponse(UUID uuid, int timeout, TimeUnit unit, byte[] bytes) {
        return response(uuid).timeout(timeout, unit);
    }

    void logTimedStepResponse(UUID uuid, byte[] bytes) {
        Log.d(TAG, "response " + uuid + " " + toHex(bytes));
    }

    void onTimedStepResponse(BleStep step, byte[] bytes) {
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep(step.action, step.uuid, bytes));
    }

    void onTimedStepResponseError(UUID uuid, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("wait response", uuid, null));
    }

    void logWriteStart(UUID uuid) {
        Log.d(TAG, "write, answer expected on " + uuid);
    }

    Object awaitWriteResponse(UUID uuid, byte[] bytes) {
        return response(uuid);
    }

    void logWriteResponse(UUID uuid, byte[] bytes) {
        Log.d(TAG, "response " + uuid + " " + toHex(bytes));
    }

    void onWriteResponse(UUID uuid, byte[] bytes) {
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep("response", uuid, bytes));
    }

    void onWriteResponseError(UUID uuid, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("wait response", uuid, null));
    }

    void logTimedWriteStart(UUID uuid) {
        Log.d(TAG, "write, answer expected on " + uuid);
    }

    Object awaitTimedWriteResponse(UUID uuid, int timeout, TimeUnit unit, byte[] bytes) {
        return response(uuid).timeout(timeout, unit);
    }

    void logTimedWriteResponse(UUID uuid, byte[] bytes) {
        Log.d(TAG, "response " + uuid + " " + toHex(bytes));
    }

    void onTimedWriteResponse(UUID uuid, byte[] bytes) {
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep("response", uuid, bytes));
    }

    void onTimedWriteResponseError(UUID uuid, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("wait response", uuid, null));
    }

    // ----------------------------------------------------------------- read

    private Observable<byte[]> read(final UUID uuid) {
        // Same guard as write: with no connection stream the result is an error, not an exception.
        if (mConnectionObservable == null) {
            return Observable.error(new IllegalStateException("device not connected"));
        }
        return mConnectionObservable.first().flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {
            @Override
            public Observable<byte[]> call(RxBleConnection connection) {
                return connection.readCharacteristic(uuid);
            }
        });
    }

    /**
     * The read value goes to processData under step.uuid rather than straight to the listener;
     * only failures are reported, with the caller's step.
     */
    public void readCharacteristic(BleStep step) {
        add(read(step.uuid)
                .doOnNext(LogStepReadAction.create(this, step))
                .subscribe(OnStepReadAction.create(this, step),
                        OnStepReadErrorAction.create(this, step)));
    }

    /**
     * Same as the step variant, but failures are reported as a "read" step built from uuid.
     */
    public void readCharacteristic(UUID uuid) {
        add(read(uuid)
                .doOnNext(LogReadAction.create(this, uuid))
                .subscribe(OnReadAction.create(this, uuid),
                        OnReadErrorAction.create(this, uuid)));
    }

    void logStepRead(BleStep step, byte[] bytes) {
        Log.d(TAG, "read " + step + " " + toHex(bytes));
    }

    void onStepRead(BleStep step, byte[] bytes) {
        processData(step.uuid, bytes);
    }

    void onStepReadError(BleStep step, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, step);
    }

    void logRead(UUID uuid, byte[] bytes) {
        Log.d(TAG, "read " + uuid + " " + toHex(bytes));
    }

    void onRead(UUID uuid, byte[] bytes) {
        processData(uuid, bytes);
    }

    void onReadError(UUID uuid, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("read", uuid, null));
    }

    // ----------------------------------------------------------------- reporting

    protected void notifyDataComing(BleDevice device, BleDataType type, Object data) {
        // Pass-throughs so subclasses report through the same manager as the adapter's own
        // callbacks.
        mBleCenterManager.notifyDataComing(device, type, data);
    }

    protected void notifyInteractComplete(BleDevice device, Object finalResult) {
        mBleCenterManager.notifyInteractComplete(device, finalResult);
    }

    protected void notifyInteractUpdate(BleDevice device, BleStep step) {
        mBleCenterManager.notifyInteractUpdate(device, step);
    }

    protected void notifyInteractError(BleDevice device, Throwable throwable, BleStep step) {
        mBleCenterManager.notifyInteractError(device, throwable, step);
    }

    private static String toHex(byte[] bytes) {
        // Null prints as the word null instead of failing the log line.
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two upper-case hex digits and a space, and a negative byte prints
            // unsigned. So {0x0A, -1} gives "0A FF ", which trim turns into "0A FF"; an empty
            // array gives an empty string.
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }
}
