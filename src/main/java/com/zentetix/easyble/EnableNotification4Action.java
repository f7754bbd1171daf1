package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Action1 that passes each emitted PairData to the adapter's enable-notification handler. It holds
 * only the adapter reference.
 */
final class EnableNotification4Action implements Action1 {
    private final DefaultDeviceAdapter adapter;

    private EnableNotification4Action(DefaultDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter) {
        return new EnableNotification4Action(adapter);
    }

    public static Action1 lambdaFactory$(DefaultDeviceAdapter adapter) {
        return new EnableNotification4Action(adapter);
    }

    @Override
    public void call(Object obj) {
        // A value of any other type fails the cast with ClassCastException.
        this.adapter._lambda$enableNotification$4((DefaultDeviceAdapter.PairData) obj);
    }
}
