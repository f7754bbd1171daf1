/*
 * Logs each PairData in the notification and indication chains. It is their first doOnNext and
 * calls logData, which writes the UUID and hex bytes before the value is published and processed.
 * Each create call builds a new instance bound to one adapter.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Action1 that passes each emitted PairData to the adapter's enable-notification handler. It holds
 * only the adapter reference.
 */
final class LogDataAction implements Action1 {
    private final DefaultDeviceAdapter adapter;

    private LogDataAction(DefaultDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter) {
        return new LogDataAction(adapter);
    }

    public static Action1 create(DefaultDeviceAdapter adapter) {
        return new LogDataAction(adapter);
    }

    @Override
    public void call(Object obj) {
        // A value of any other type fails the cast with ClassCastException.
        this.adapter.logData((DefaultDeviceAdapter.PairData) obj);
    }
}
