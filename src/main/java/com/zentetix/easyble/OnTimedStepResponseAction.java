/*
 * Adapts the adapter's onTimedStepResponse to an RxJava Action1 over byte arrays, attaching the
 * BleStep given to create. A null array passes the cast and reaches the adapter as null.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Byte-array callback bound to one BleStep. It goes to its own adapter handler, separate from the
 * other step-bound variants.
 */
final class OnTimedStepResponseAction implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private OnTimedStepResponseAction(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new OnTimedStepResponseAction(adapter, step);
    }

    /**
     * The only factory. A null adapter is not rejected here and only causes NullPointerException
     * once call runs.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, BleStep step) {
        return new OnTimedStepResponseAction(adapter, step);
    }

    @Override
    public void call(Object obj) {
        // The step is captured at creation, so all emissions share it.
        this.adapter.onTimedStepResponse(this.step, (byte[]) obj);
    }
}
