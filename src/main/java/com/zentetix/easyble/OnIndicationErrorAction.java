/*
 * Adapts the adapter's onIndicationError to an RxJava Action1 for use as an error callback. Only
 * the adapter is bound, so the failure is reported with no UUID or step.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Error callback for the enable-indicator chain. It passes the Throwable unchanged to the adapter
 * and holds no other state.
 */
final class OnIndicationErrorAction implements Action1 {
    private final DefaultDeviceAdapter adapter;

    private OnIndicationErrorAction(DefaultDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter) {
        return new OnIndicationErrorAction(adapter);
    }

    /**
     * Returns a new instance each time; instances built with the same adapter behave identically.
     */
    public static Action1 create(DefaultDeviceAdapter adapter) {
        return new OnIndicationErrorAction(adapter);
    }

    @Override
    public void call(Object obj) {
        // The cast needs a Throwable, which is what RxJava onError handlers are given.
        this.adapter.onIndicationError((Throwable) obj);
    }
}
