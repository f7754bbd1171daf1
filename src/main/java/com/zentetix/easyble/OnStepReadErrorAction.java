/*
 * Adapts the adapter's onStepReadError to an RxJava Action1 for an error path. Each failure is
 * reported with the BleStep captured when create built the instance; nothing is retried or dropped
 * here.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Error callback for a step-based read. It gives the Throwable and the captured BleStep to the
 * adapter, so the failing step can be found.
 */
final class OnStepReadErrorAction implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private OnStepReadErrorAction(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new OnStepReadErrorAction(adapter, step);
    }
    
    @Override
    public void call(Object throwable) {
        // Only a Throwable is expected; any other item throws ClassCastException.
        adapter.onStepReadError(step, (Throwable) throwable);
    }
    
    /**
     * Builds a fresh instance; the step is stored by reference, not copied.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, BleStep step) {
        return new OnStepReadErrorAction(adapter, step);
    }
}
