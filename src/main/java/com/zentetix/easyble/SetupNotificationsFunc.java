/*
 * Adapts the adapter's setupNotifications to an RxJava Func1 that maps an RxBleConnection to
 * whatever that method returns. It binds the adapter, a UUID array and an Observable array at
 * creation and passes the same array objects on every call. Any element the adapter writes into
 * them can therefore be seen by every other holder of those arrays.
 */
package com.zentetix.easyble;

import com.polidea.rxandroidble.RxBleConnection;

import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

/**
 * Adapts an RxJava Func1 to the adapter's enable-notification callback. It captures the UUID and
 * Observable arrays by reference, so changes made to them later are seen when call runs.
 */
final class SetupNotificationsFunc implements Func1 {
    private final DefaultDeviceAdapter adapter;
    private final UUID[] uuids;
    /**
     * Held by reference, not copied, so the caller and the adapter share one array across all
     * calls.
     */
    private final Observable[] observables;

    private SetupNotificationsFunc(DefaultDeviceAdapter adapter, UUID[] uuids, Observable[] observables) {
        this.adapter = adapter;
        this.uuids = uuids;
        this.observables = observables;
    }

    private static Func1 get$Lambda(DefaultDeviceAdapter adapter, UUID[] uuids, Observable[] observables) {
        return new SetupNotificationsFunc(adapter, uuids, observables);
    }

    /**
     * The arrays are stored as given, with no copy and no null check.
     */
    public static Func1 create(DefaultDeviceAdapter adapter, UUID[] uuids, Observable[] observables) {
        return new SetupNotificationsFunc(adapter, uuids, observables);
    }

    @Override
    public Object call(Object obj) {
        // The unchecked cast means a non-connection input throws ClassCastException here, before
        // the adapter is reached.
        return this.adapter.setupNotifications(this.uuids, this.observables, (RxBleConnection) obj);
    }
}
