/*
 * Forwards each written byte array to the adapter's onStepWritten, paired with the BleStep bound
 * by create. It holds only two final references and no per-call state, so repeated emissions are
 * all handled the same way.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Second byte-array callback bound to one BleStep. It passes the step and payload to a separate
 * adapter handler from LogStepWrittenAction.
 */
final class OnStepWrittenAction implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private OnStepWrittenAction(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new OnStepWrittenAction(adapter, step);
    }

    /**
     * Creates a fresh instance on every call; nothing is cached or shared between instances.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, BleStep step) {
        return new OnStepWrittenAction(adapter, step);
    }

    @Override
    public void call(Object obj) {
        // A non-byte[] value throws ClassCastException before the adapter runs.
        this.adapter.onStepWritten(this.step, (byte[]) obj);
    }
}
