/*
 * Bridges an RxJava stream of RxBleConnection values to the adapter's onConnected method. Each
 * item is cast and handed on at once; nothing is buffered or filtered, so every emission reaches
 * the adapter.
 */
package com.zentetix.easyble;

import com.polidea.rxandroidble.RxBleConnection;

import rx.functions.Action1;

/**
 * Action1 that gives each RxBleConnection emitted during connection setup to the adapter. It holds
 * only the adapter.
 */
final class OnConnectedAction implements Action1 {
    private final DefaultDeviceAdapter adapter;

    private OnConnectedAction(DefaultDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter) {
        return new OnConnectedAction(adapter);
    }

    /**
     * Builds a new instance on every call; nothing is cached.
     */
    public static Action1 create(DefaultDeviceAdapter adapter) {
        return new OnConnectedAction(adapter);
    }

    @Override
    public void call(Object obj) {
        // A non-connection value fails the cast before the adapter method is called.
        this.adapter.onConnected((RxBleConnection) obj);
    }
}
