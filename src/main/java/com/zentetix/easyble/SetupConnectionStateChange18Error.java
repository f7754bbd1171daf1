package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Error callback for the connection-state subscription. It passes failures to the adapter's
 * handler for that stream.
 */
final class SetupConnectionStateChange18Error implements Action1 {
    private final DefaultDeviceAdapter adapter;

    private SetupConnectionStateChange18Error(DefaultDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter) {
        return new SetupConnectionStateChange18Error(adapter);
    }

    public static Action1 lambdaFactory$(DefaultDeviceAdapter adapter) {
        return new SetupConnectionStateChange18Error(adapter);
    }

    @Override
    public void call(Object obj) {
        // The cast assumes the onError signature, which always delivers a Throwable.
        this.adapter._lambda$setupConnectionStateChange$18((Throwable) obj);
    }
}
