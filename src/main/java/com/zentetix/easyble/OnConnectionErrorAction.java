/*
 * Adapts the adapter's onConnectionError to an Action1 so it can act as the error handler of a
 * subscription. The Throwable is passed on as received, with no wrapping or logging here.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Error callback for the connection-state subscription. It passes failures to the adapter's
 * handler for that stream.
 */
final class OnConnectionErrorAction implements Action1 {
    private final DefaultDeviceAdapter adapter;

    private OnConnectionErrorAction(DefaultDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter) {
        return new OnConnectionErrorAction(adapter);
    }

    /**
     * Returns a new instance on every call; the adapter reference is the only state it holds.
     */
    public static Action1 create(DefaultDeviceAdapter adapter) {
        return new OnConnectionErrorAction(adapter);
    }

    @Override
    public void call(Object obj) {
        // The cast assumes the onError signature, which always delivers a Throwable.
        this.adapter.onConnectionError((Throwable) obj);
    }
}
