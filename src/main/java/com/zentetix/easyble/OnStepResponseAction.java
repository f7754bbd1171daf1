/*
 * Adapts the adapter's onStepResponse to an RxJava Action1 over byte arrays. Each array is cast
 * and passed on with the BleStep captured by create, and nothing is kept between calls.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Byte-array callback bound to one BleStep. It goes to its own adapter handler, separate from the
 * other step-bound callbacks.
 */
final class OnStepResponseAction implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private OnStepResponseAction(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new OnStepResponseAction(adapter, step);
    }

    /**
     * The only public way to build the action. A null adapter is accepted here and fails with
     * NullPointerException on the first emission.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, BleStep step) {
        return new OnStepResponseAction(adapter, step);
    }

    @Override
    public void call(Object obj) {
        // The step is captured once, so every emission is reported against the same step.
        this.adapter.onStepResponse(this.step, (byte[]) obj);
    }
}
