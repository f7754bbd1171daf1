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
 * The Rx callbacks are the DefaultDeviceAdapterLambda / WriteCharacteristic / ... classes of this
 * package, which call the _lambda$ methods below.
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

    protected BleCenterManager mBleCenterManager;
    protected BleDevice mBleDevice;
    private RxBleConnection mConnection;
    private Observable<RxBleConnection> mConnectionObservable;
    private PublishSubject<Void> mDisconnectTrigger;
    private final PublishSubject<PairData> mDataSubject = PublishSubject.create();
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
        resetAdapter();
        mBleDevice = bleDevice;
        setupConnectionStateChange();
        setupConnection();
    }

    @Override
    public void disconnect() {
        if (mDisconnectTrigger != null) {
            mDisconnectTrigger.onNext(null);
        }
        mSubscriptions.clear();
        mConnection = null;
        mConnectionObservable = null;
    }

    @Override
    public void resetAdapter() {
        mSubscriptions.clear();
        mConnection = null;
        mConnectionObservable = null;
    }

    private void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    // ----------------------------------------------------------------- connection

    private void setupConnectionStateChange() {
        // The first value is the state before connecting, so it is skipped.
        add(mBleDevice.getRxBleDevice().observeConnectionStateChanges().skip(1)
                .subscribe(SetupConnectionStateChange17Action.lambdaFactory$(this),
                        SetupConnectionStateChange18Error.lambdaFactory$(this)));
    }

    private void setupConnection() {
        mDisconnectTrigger = PublishSubject.create();
        boolean autoConnect = mBleCenterManager.getConfig().enableAutoConnect;
        mConnectionObservable = mBleDevice.getRxBleDevice().establishConnection(autoConnect)
                .takeUntil(mDisconnectTrigger)
                .compose(new ConnectionSharingAdapter());
        add(mConnectionObservable.subscribe(SetupConnection16Action.lambdaFactory$(this),
                SetupConnectionStateChange18Error.lambdaFactory$(this)));
    }

    void _lambda$setupConnection$16(RxBleConnection connection) {
        mConnection = connection;
        enableNotification();
        enableIndicator();
    }

    void _lambda$setupConnectionStateChange$17(RxBleConnection.RxBleConnectionState state) {
        Log.d(TAG, "connection state " + state);
        if (state == RxBleConnection.RxBleConnectionState.CONNECTED) {
            mBleCenterManager.notifyDeviceStateChange(mBleDevice, BleDeviceState.BLE_DEVICE_STATE_CONNECTED);
        } else if (state == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
            mBleCenterManager.onAdapterDisconnected(this);
        }
    }

    void _lambda$setupConnectionStateChange$18(Throwable throwable) {
        Log.e(TAG, "connection error", throwable);
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("connect"));
        mBleCenterManager.onAdapterDisconnected(this);
    }

    // ----------------------------------------------------------------- notification / indication

    private void enableNotification() {
        UUID[] uuids = notificationUUIDs();
        if (uuids == null || uuids.length == 0) {
            return;
        }
        Observable[] observables = new Observable[uuids.length];
        add(Observable.just(mConnection).flatMap(EnableNotification3Func.lambdaFactory$(this, uuids, observables))
                .doOnNext(EnableNotification4Action.lambdaFactory$(this))
                .doOnNext(DefaultDeviceAdapterLambda3.lambdaFactory$(this))
                .subscribe(DefaultDeviceAdapterLambda4.lambdaFactory$(this), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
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
                Observable[] observables = new Observable[uuids.length];
                for (int i = 0; i < uuids.length; i++) {
                    observables[i] = connection.setupIndication(uuids[i])
                            .doOnNext(DefaultDeviceAdapterLambda46.lambdaFactory$(DefaultDeviceAdapter.this, uuids[i]))
                            .flatMap(DefaultDeviceAdapterLambda47.lambdaFactory$())
                            .map(DefaultDeviceAdapterLambda48.lambdaFactory$(DefaultDeviceAdapter.this, uuids[i]));
                }
                return mergeAll(observables);
            }
        }).doOnNext(EnableNotification4Action.lambdaFactory$(this))
                .doOnNext(DefaultDeviceAdapterLambda3.lambdaFactory$(this))
                .subscribe(DefaultDeviceAdapterLambda4.lambdaFactory$(this), EnableIndicator15Error.lambdaFactory$(this)));
    }

    @SuppressWarnings("unchecked")
    private static Observable<PairData> mergeAll(Observable[] observables) {
        Observable<PairData>[] typed = (Observable<PairData>[]) observables;
        return Observable.merge(typed);
    }

    Object _lambda$enableNotification$3(UUID[] uuids, Observable[] observables, RxBleConnection connection) {
        for (int i = 0; i < uuids.length; i++) {
            observables[i] = connection.setupNotification(uuids[i])
                    .doOnNext(DefaultDeviceAdapterLambda49.lambdaFactory$(this, uuids[i]))
                    .flatMap(DefaultDeviceAdapterLambda47.lambdaFactory$())
                    .map(DefaultDeviceAdapterLambda48.lambdaFactory$(this, uuids[i]));
        }
        return mergeAll(observables);
    }

    void _lambda$null$0(UUID uuid, Observable observable) {
        Log.d(TAG, "notification set up " + uuid);
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep("enable notification", uuid, null));
    }

    void _lambda$null$8(UUID uuid, Observable observable) {
        Log.d(TAG, "indication set up " + uuid);
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep("enable indication", uuid, null));
    }

    static Object _lambda$null$9(Observable observable) {
        return observable;
    }

    Object _lambda$null$10(UUID uuid, byte[] bytes) {
        return new PairData(uuid, bytes);
    }

    void _lambda$enableNotification$4(PairData pairData) {
        Log.d(TAG, "data " + pairData.uuid + " " + toHex(pairData.data));
    }

    void _lambda$enableNotification$5(PairData pairData) {
        mDataSubject.onNext(pairData);
    }

    void _lambda$enableNotification$6(PairData pairData) {
        processData(pairData.uuid, pairData.data);
    }

    void _lambda$enableIndicator$15(Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("enable indication"));
    }

    // ----------------------------------------------------------------- write

    private Observable<byte[]> write(final UUID uuid, final byte[] data) {
        if (mConnectionObservable == null) {
            return Observable.error(new IllegalStateException("device not connected"));
        }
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
        final ConnectableObservable<byte[]> answer = response(uuid).replay();
        add(answer.connect());
        return new Func1<byte[], Observable<byte[]>>() {
            @Override
            public Observable<byte[]> call(byte[] bytes) {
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
                return answer.timeout(timeout, unit);
            }
        };
    }

    @Override
    public void writeCharacteristic(UUID uuid, byte[] data) {
        add(write(uuid, data)
                .doOnNext(WriteCharacteristic22Bytes.lambdaFactory$(this, uuid))
                .subscribe(WriteCharacteristic23Bytes.lambdaFactory$(this, uuid),
                        WriteCharacteristic24Error.lambdaFactory$(this, uuid)));
    }

    public void writeCharacteristic(BleStep step) {
        add(write(step.uuid, step.data)
                .doOnNext(WriteCharacteristic19Bytes.lambdaFactory$(this, step))
                .subscribe(WriteCharacteristic20Bytes.lambdaFactory$(this, step),
                        WriteCharacteristic21Error.lambdaFactory$(this, step)));
    }

    /**
     * Writes step.data to step.uuid, then waits for the device's answer on responseUuid.
     */
    @SuppressWarnings("unchecked")
    public void writeCharacteristic(BleStep step, UUID responseUuid) {
        add(write(step.uuid, step.data)
                .doOnSubscribe(WriteCharacteristic25Action0.lambdaFactory$(this, step))
                .flatMap(awaitResponse(responseUuid))
                .doOnNext(WriteCharacteristic27Bytes.lambdaFactory$(this, responseUuid))
                .subscribe(WriteCharacteristic28Bytes.lambdaFactory$(this, step),
                        WriteCharacteristic29Error.lambdaFactory$(this, responseUuid)));
    }

    @SuppressWarnings("unchecked")
    public void writeCharacteristic(BleStep step, UUID responseUuid, int timeout, TimeUnit unit) {
        add(write(step.uuid, step.data)
                .doOnSubscribe(WriteCharacteristic30Action0.lambdaFactory$(this, step))
                .flatMap(awaitResponse(responseUuid, timeout, unit))
                .doOnNext(WriteCharacteristic32Bytes.lambdaFactory$(this, responseUuid))
                .subscribe(WriteCharacteristic33Bytes.lambdaFactory$(this, step),
                        WriteCharacteristic34Error.lambdaFactory$(this, responseUuid)));
    }

    @SuppressWarnings("unchecked")
    public void writeCharacteristic(UUID uuid, byte[] data, UUID responseUuid) {
        add(write(uuid, data)
                .doOnSubscribe(DefaultDeviceAdapterLambda30.lambdaFactory$(this, responseUuid))
                .flatMap(awaitResponse(responseUuid))
                .doOnNext(DefaultDeviceAdapterLambda32.lambdaFactory$(this, responseUuid))
                .subscribe(DefaultDeviceAdapterLambda33.lambdaFactory$(this, responseUuid),
                        DefaultDeviceAdapterLambda34.lambdaFactory$(this, responseUuid)));
    }

    @SuppressWarnings("unchecked")
    public void writeCharacteristic(UUID uuid, byte[] data, UUID responseUuid, int timeout, TimeUnit unit) {
        add(write(uuid, data)
                .doOnSubscribe(DefaultDeviceAdapterLambda35.lambdaFactory$(this, responseUuid))
                .flatMap(awaitResponse(responseUuid, timeout, unit))
                .doOnNext(DefaultDeviceAdapterLambda37.lambdaFactory$(this, responseUuid))
                .subscribe(DefaultDeviceAdapterLambda38.lambdaFactory$(this, responseUuid),
                        DefaultDeviceAdapterLambda39.lambdaFactory$(this, responseUuid)));
    }

    void _lambda$writeCharacteristic$19(BleStep step, byte[] bytes) {
        Log.d(TAG, "write " + step + " " + toHex(bytes));
    }

    void _lambda$writeCharacteristic$20(BleStep step, byte[] bytes) {
        mBleCenterManager.notifyInteractUpdate(mBleDevice, step);
    }

    void _lambda$writeCharacteristic$21(BleStep step, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, step);
    }

    void _lambda$writeCharacteristic$22(UUID uuid, byte[] bytes) {
        Log.d(TAG, "write " + uuid + " " + toHex(bytes));
    }

    void _lambda$writeCharacteristic$23(UUID uuid, byte[] bytes) {
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep("write", uuid, bytes));
    }

    void _lambda$writeCharacteristic$24(UUID uuid, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("write", uuid, null));
    }

    void _lambda$writeCharacteristic$25(BleStep step) {
        Log.d(TAG, "write " + step);
    }

    Object _lambda$writeCharacteristic$26(UUID uuid, byte[] bytes) {
        return response(uuid);
    }

    void _lambda$writeCharacteristic$27(UUID uuid, byte[] bytes) {
        Log.d(TAG, "response " + uuid + " " + toHex(bytes));
    }

    void _lambda$writeCharacteristic$28(BleStep step, byte[] bytes) {
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep(step.action, step.uuid, bytes));
    }

    void _lambda$writeCharacteristic$29(UUID uuid, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("wait response", uuid, null));
    }

    void _lambda$writeCharacteristic$30(BleStep step) {
        Log.d(TAG, "write " + step);
    }

    Object _lambda$writeCharacteristic$31(UUID uuid, int timeout, TimeUnit unit, byte[] bytes) {
        return response(uuid).timeout(timeout, unit);
    }

    void _lambda$writeCharacteristic$32(UUID uuid, byte[] bytes) {
        Log.d(TAG, "response " + uuid + " " + toHex(bytes));
    }

    void _lambda$writeCharacteristic$33(BleStep step, byte[] bytes) {
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep(step.action, step.uuid, bytes));
    }

    void _lambda$writeCharacteristic$34(UUID uuid, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("wait response", uuid, null));
    }

    void _lambda$writeCharacteristic$35(UUID uuid) {
        Log.d(TAG, "write, answer expected on " + uuid);
    }

    Object _lambda$writeCharacteristic$36(UUID uuid, byte[] bytes) {
        return response(uuid);
    }

    void _lambda$writeCharacteristic$37(UUID uuid, byte[] bytes) {
        Log.d(TAG, "response " + uuid + " " + toHex(bytes));
    }

    void _lambda$writeCharacteristic$38(UUID uuid, byte[] bytes) {
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep("response", uuid, bytes));
    }

    void _lambda$writeCharacteristic$39(UUID uuid, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("wait response", uuid, null));
    }

    void _lambda$writeCharacteristic$40(UUID uuid) {
        Log.d(TAG, "write, answer expected on " + uuid);
    }

    Object _lambda$writeCharacteristic$41(UUID uuid, int timeout, TimeUnit unit, byte[] bytes) {
        return response(uuid).timeout(timeout, unit);
    }

    void _lambda$writeCharacteristic$42(UUID uuid, byte[] bytes) {
        Log.d(TAG, "response " + uuid + " " + toHex(bytes));
    }

    void _lambda$writeCharacteristic$43(UUID uuid, byte[] bytes) {
        mBleCenterManager.notifyInteractUpdate(mBleDevice, new BleStep("response", uuid, bytes));
    }

    void _lambda$writeCharacteristic$44(UUID uuid, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("wait response", uuid, null));
    }

    // ----------------------------------------------------------------- read

    private Observable<byte[]> read(final UUID uuid) {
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

    public void readCharacteristic(BleStep step) {
        add(read(step.uuid)
                .doOnNext(DefaultDeviceAdapterLambda40.lambdaFactory$(this, step))
                .subscribe(DefaultDeviceAdapterLambda41.lambdaFactory$(this, step),
                        DefaultDeviceAdapterLambda42.lambdaFactory$(this, step)));
    }

    public void readCharacteristic(UUID uuid) {
        add(read(uuid)
                .doOnNext(DefaultDeviceAdapterLambda43.lambdaFactory$(this, uuid))
                .subscribe(DefaultDeviceAdapterLambda44.lambdaFactory$(this, uuid),
                        DefaultDeviceAdapterLambda45.lambdaFactory$(this, uuid)));
    }

    void _lambda$readCharacteristic$45(BleStep step, byte[] bytes) {
        Log.d(TAG, "read " + step + " " + toHex(bytes));
    }

    void _lambda$readCharacteristic$46(BleStep step, byte[] bytes) {
        processData(step.uuid, bytes);
    }

    void _lambda$readCharacteristic$47(BleStep step, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, step);
    }

    void _lambda$readCharacteristic$48(UUID uuid, byte[] bytes) {
        Log.d(TAG, "read " + uuid + " " + toHex(bytes));
    }

    void _lambda$readCharacteristic$49(UUID uuid, byte[] bytes) {
        processData(uuid, bytes);
    }

    void _lambda$readCharacteristic$50(UUID uuid, Throwable throwable) {
        mBleCenterManager.notifyInteractError(mBleDevice, throwable, new BleStep("read", uuid, null));
    }

    // ----------------------------------------------------------------- reporting

    protected void notifyDataComing(BleDevice device, BleDataType type, Object data) {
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
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }
}
