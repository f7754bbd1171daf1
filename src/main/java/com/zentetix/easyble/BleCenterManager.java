/*
 * A singleton tying RxAndroidBle to the app. init must run first to create the RxBleClient; then
 * factories and listeners are registered, startScan feeds scan results to listeners, and
 * connectThenStart picks an adapter and hands it the device. Shared state is the factory list, the
 * single scan Subscription and the single connected adapter, all guarded by the instance lock.
 * Listeners sit in a CopyOnWriteArrayList, so they can be added or removed while a notification
 * loop runs. Adapters report back through the package-private notify methods and
 * onAdapterDisconnected, and every listener call goes through post.
 */
package com.zentetix.easyble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleScanResult;
import com.polidea.rxandroidble.exceptions.BleScanException;
import com.zentetix.easyble.exception.EasyBleException;
import com.zentetix.easyble.exception.EasyBleScanException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The one BLE manager of the app: scans, picks the DeviceAdapter whose names match a scanned
 * device, connects it and hands every event to the registered listeners on the main thread.
 */
public class BleCenterManager {

    private static final String TAG = "BleCenterManager";

    private static BleCenterManager sInstance;

    private Context mContext;
    /**
     * The default config is used until init replaces it; connectThenStart and
     * onAdapterDisconnected read its flags.
     */
    private BleConfig mConfig = new BleConfig.BleConfigBuilder().createBleConfig();
    private RxBleClient mRxBleClient;
    private final List<DeviceAdapter.Factory> mFactories = new ArrayList<DeviceAdapter.Factory>();
    private final List<BleDeviceListener> mListeners = new CopyOnWriteArrayList<BleDeviceListener>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Subscription mScanSubscription;
    private DeviceAdapter mConnectedAdapter;

    private BleCenterManager() {
    }

    public static synchronized BleCenterManager getInstance() {
        if (sInstance == null) {
            sInstance = new BleCenterManager();
        }
        return sInstance;
    }

    public void init(Context context, BleConfig config) {
        Context appContext = context.getApplicationContext();
        mConfig = config;
        // A new client is made only on the first init or for a different context, and the scan and
        // adapter references are then cleared. A repeat call with the same context keeps them.
        if (mRxBleClient == null || mContext != appContext) {
            mRxBleClient = RxBleClient.create(appContext);
            mScanSubscription = null;
            mConnectedAdapter = null;
        }
        mContext = appContext;
    }

    public BleConfig getConfig() {
        return mConfig;
    }

    public RxBleClient getRxBleClient() {
        return mRxBleClient;
    }

    public boolean isSupportBLE() {
        // False before init because mContext is still null. Also false when the phone lacks the
        // BLE feature or has no Bluetooth adapter.
        return mContext != null && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBluetoothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public int getBluetoothAdapterState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
    }

    public void openBluetooth(Activity activity, int requestCode) throws EasyBleException {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            throw new EasyBleException("bluetooth not available");
        }
        // When Bluetooth is already on, nothing is started and no result arrives for requestCode.
        if (!isBluetoothOpen()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        }
    }

    public void openBluetooth(Fragment fragment, int requestCode) throws EasyBleException {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            throw new EasyBleException("bluetooth not available");
        }
        if (!isBluetoothOpen()) {
            fragment.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        }
    }

    public void closeBluetooth() throws EasyBleException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new EasyBleException("bluetooth not available");
        }
        // Scan and link are shut down first, so listeners hear onScanStop and the disconnected
        // state, where these were active, before the adapter is switched off.
        prepareClose();
        adapter.disable();
    }

    /**
     * Screens register their factories each time they start; a factory of a class already
     * registered replaces the old one, so its newest names are the ones used.
     */
    public synchronized void addDeviceAdapterFactory(DeviceAdapter.Factory factory) {
        // Factories are matched by exact runtime class, so a subclass factory counts as a
        // different one. The replaced entry keeps its place in the search order.
        for (int i = 0; i < mFactories.size(); i++) {
            if (mFactories.get(i).getClass() == factory.getClass()) {
                mFactories.set(i, factory);
                return;
            }
        }
        mFactories.add(factory);
    }

    public void addBleDeviceListener(BleDeviceListener listener) {
        // Duplicates are ignored by equals, so a listener added twice gets each event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeBleDeviceListener(BleDeviceListener listener) {
        mListeners.remove(listener);
    }

    public synchronized void startScan() {
        // Does nothing before init or while a scan is already running, so repeated calls start
        // only one scan.
        if (mRxBleClient == null || mScanSubscription != null) {
            return;
        }
        // Announced before subscribing, so when startScan runs on the main thread, listeners hear
        // it before any result.
        post(new Runnable() {
            @Override
            public void run() {
                for (BleDeviceListener l : mListeners) {
                    l.onScanStart();
                }
            }
        });
        Subscription subscription = mRxBleClient.scanBleDevices().subscribe(new Action1<RxBleScanResult>() {
            @Override
            public void call(RxBleScanResult rxBleScanResult) {
                final BleScanResult result = new BleScanResult(rxBleScanResult);
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (BleDeviceListener l : mListeners) {
                            l.onScanUpdate(result);
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, "scan error", throwable);
                // Clearing the field lets a later startScan run again. The lock is reentrant, so
                // this also works when the error is raised inside subscribe while startScan still
                // holds it.
                synchronized (BleCenterManager.this) {
                    mScanSubscription = null;
                }
                // A BleScanException is rewrapped with its reason as an EasyBleScanException,
                // keeping the original as the cause; other errors pass through unchanged.
                final Throwable error = throwable instanceof BleScanException
                        ? new EasyBleScanException(((BleScanException) throwable).getReason(), throwable) : throwable;
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (BleDeviceListener l : mListeners) {
                            // Each listener gets the error and then onScanStop, so a failed scan
                            // also reads as a stopped one.
                            l.onScanError(error);
                            l.onScanStop();
                        }
                    }
                });
            }
        });
        // A scan that failed at once is already unsubscribed. Storing it would overwrite the error
        // handler's reset and block every later startScan.
        if (!subscription.isUnsubscribed()) {
            mScanSubscription = subscription;
        }
    }

    public synchronized void stopScan() {
        if (mScanSubscription == null) {
            return;
        }
        // Unsubscribing ends the scan. onScanStop is then sent once, and a second stopScan does
        // nothing.
        mScanSubscription.unsubscribe();
        mScanSubscription = null;
        post(new Runnable() {
            @Override
            public void run() {
                for (BleDeviceListener l : mListeners) {
                    l.onScanStop();
                }
            }
        });
    }

    /**
     * Builds the adapter of the first factory whose names match the device name (exact names, or
     * patterns found anywhere in the name), then connects it and starts its notifications.
     */
    public void connectThenStart(BleDevice bleDevice) throws EasyBleException {
        // A device with a null name never matches, so it fails here with an EasyBleException.
        DeviceAdapter adapter = findAdapter(bleDevice.getDeviceName());
        if (adapter == null) {
            throw new EasyBleException("no device adapter for " + bleDevice.getDeviceName());
        }
        if (mConfig.stopScanAfterConnected) {
            stopScan();
        }
        // Steps run in this order: scan stopped if configured, old device disconnected and
        // reported, new adapter recorded, CONNECTING reported, then the adapter connects.
        // Recording the adapter before it connects lets onAdapterDisconnected accept a drop it
        // reports.
        disconnectCurrentDeviceIfPossible();
        synchronized (this) {
            mConnectedAdapter = adapter;
        }
        notifyDeviceStateChange(bleDevice, BleDeviceState.BLE_DEVICE_STATE_CONNECTING);
        adapter.connectThenStart(bleDevice);
    }

    private synchronized DeviceAdapter findAdapter(String name) {
        if (name == null) {
            return null;
        }
        for (DeviceAdapter.Factory factory : mFactories) {
            // A new adapter is built for every factory tried, so each lookup makes fresh instances
            // and the one returned belongs to this connection alone.
            DeviceAdapter adapter = factory.buildDeviceAdapter();
            String[] names = adapter.supportedNames();
            if (names != null) {
                for (String n : names) {
                    // A factory's exact names are checked before its patterns, but factory order
                    // wins: an earlier factory's pattern beats a later factory's exact name.
                    if (name.equals(n)) {
                        return adapter;
                    }
                }
            }
            String[] regExps = adapter.supportedNameRegExps();
            if (regExps != null) {
                for (String regExp : regExps) {
                    // find() matches anywhere, so the pattern "BP" matches "MyBP-01". Each pattern
                    // is compiled on every try, and an invalid one throws PatternSyntaxException
                    // out of connectThenStart.
                    if (regExp != null && Pattern.compile(regExp).matcher(name).find()) {
                        return adapter;
                    }
                }
            }
        }
        return null;
    }

    public synchronized DeviceAdapter getConnectedDeviceAdapter() {
        return mConnectedAdapter;
    }

    public void disconnectCurrentDeviceIfPossible() {
        DeviceAdapter adapter;
        synchronized (this) {
            // Read and cleared under the lock, so a concurrent call or onAdapterDisconnected sees
            // null and neither disconnects nor reports a second time.
            adapter = mConnectedAdapter;
            mConnectedAdapter = null;
        }
        if (adapter != null) {
            // Called outside the lock, so the manager is not held while the adapter tears down.
            adapter.disconnect();
            if (adapter.getBleDevice() != null) {
                notifyDeviceStateChange(adapter.getBleDevice(), BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED);
            }
        }
    }

    public void disconnectDevice(BleDevice bleDevice) {
        DeviceAdapter adapter = getConnectedDeviceAdapter();
        // Only the current adapter's device is disconnected, compared by equals; any other device,
        // or null, is ignored.
        if (adapter != null && bleDevice != null && bleDevice.equals(adapter.getBleDevice())) {
            disconnectCurrentDeviceIfPossible();
        }
    }

    public void prepareClose() {
        stopScan();
        disconnectCurrentDeviceIfPossible();
    }

    /**
     * Called by an adapter whose link dropped without being asked to.
     */
    void onAdapterDisconnected(DeviceAdapter adapter) {
        synchronized (this) {
            // A stale adapter, already replaced or deliberately disconnected, is ignored, so a
            // drop reported after a deliberate disconnect is not announced twice.
            if (mConnectedAdapter != adapter) {
                return;
            }
            mConnectedAdapter = null;
        }
        adapter.disconnect();
        notifyDeviceStateChange(adapter.getBleDevice(), BleDeviceState.BLE_DEVICE_STATE_DISCONNECTED);
        // Rescans only if configured and Bluetooth is still on, so a drop caused by Bluetooth
        // being switched off does not restart scanning.
        if (mConfig.startScanAfterDisconnected && isBluetoothOpen()) {
            startScan();
        }
    }

    /**
     * Each notify method captures its arguments in the runnable and walks the listener list at run
     * time, so a listener added before a posted runnable runs also hears the event.
     */
    void notifyDeviceStateChange(final BleDevice device, final BleDeviceState state) {
        post(new Runnable() {
            @Override
            public void run() {
                for (BleDeviceListener l : mListeners) {
                    l.onDeviceStateChange(device, state);
                }
            }
        });
    }

    void notifyDataComing(final BleDevice device, final BleDataType type, final Object data) {
        post(new Runnable() {
            @Override
            public void run() {
                for (BleDeviceListener l : mListeners) {
                    l.onDataComing(device, type, data);
                }
            }
        });
    }

    void notifyInteractComplete(final BleDevice device, final Object finalResult) {
        post(new Runnable() {
            @Override
            public void run() {
                for (BleDeviceListener l : mListeners) {
                    l.onInteractComplete(device, finalResult);
                }
            }
        });
    }

    void notifyInteractUpdate(final BleDevice device, final BleStep step) {
        post(new Runnable() {
            @Override
            public void run() {
                for (BleDeviceListener l : mListeners) {
                    l.onInteractUpdate(device, step);
                }
            }
        });
    }

    void notifyInteractError(final BleDevice device, final Throwable throwable, final BleStep step) {
        post(new Runnable() {
            @Override
            public void run() {
                for (BleDeviceListener l : mListeners) {
                    l.onInteractError(device, throwable, step);
                }
            }
        });
    }

    /**
     * Listeners are called on the main thread: at once when already there (so a disconnect asked
     * for by a screen is reported before that screen connects the next device), else posted.
     */
    private void post(Runnable runnable) {
        // myLooper is null on a thread without a looper; that differs from the main looper, so
        // such calls take the posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posted runnables keep their order, so events from one background thread reach
            // listeners in the order they were raised.
            mMainHandler.post(runnable);
        }
    }
}
