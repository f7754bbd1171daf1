/*
 * Hands each RxBleConnection.RxBleConnectionState item from an Observable to the adapter's
 * onConnectionStateChange. Nothing is filtered or deduplicated here, so repeated identical states
 * all reach the adapter.
 */
package com.zentetix.easyble;

import com.polidea.rxandroidble.RxBleConnection;

import rx.functions.Action1;

/**
 * Forwards each connection state change to the adapter. Each instance is bound to one adapter for
 * its whole life.
 */
final class OnConnectionStateChangeAction implements Action1 {
    private final DefaultDeviceAdapter adapter;

    private OnConnectionStateChangeAction(DefaultDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter) {
        return new OnConnectionStateChangeAction(adapter);
    }

    /**
     * The only way to build the action, since the constructor is private. Each call returns a
     * fresh instance.
     */
    public static Action1 create(DefaultDeviceAdapter adapter) {
        return new OnConnectionStateChangeAction(adapter);
    }

    @Override
    public void call(Object obj) {
        // The cast expects RxBleConnectionState. Any other emitted type throws ClassCastException.
        this.adapter.onConnectionStateChange((RxBleConnection.RxBleConnectionState) obj);
    }
}
