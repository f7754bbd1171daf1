/*
 * Adapts the adapter's onStepWriteError to an RxJava Action1 used as an error handler. The
 * Throwable from each call is cast and passed on unchanged, along with the BleStep fixed at
 * construction.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Error callback that gives the adapter the failed write's Throwable together with the BleStep
 * captured when the callback was built.
 */
final class OnStepWriteErrorAction implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private OnStepWriteErrorAction(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new OnStepWriteErrorAction(adapter, step);
    }

    /**
     * The constructor is private, so this is the only way to get an instance. Both references are
     * stored as given.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, BleStep step) {
        return new OnStepWriteErrorAction(adapter, step);
    }

    @Override
    public void call(Object obj) {
        // The step is fixed per instance, so each step's subscription needs its own callback.
        this.adapter.onStepWriteError(this.step, (Throwable) obj);
    }
}
