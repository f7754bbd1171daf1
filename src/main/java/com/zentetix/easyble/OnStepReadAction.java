/*
 * Delivers each byte array from a read stream to the adapter's onStepRead, paired with the BleStep
 * bound by create rather than a UUID. Both fields are final.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Second read-data callback with the captured BleStep. It is routed to a different handler from
 * the first read-data wrapper.
 */
final class OnStepReadAction implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private OnStepReadAction(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new OnStepReadAction(adapter, step);
    }
    
    @Override
    public void call(Object data) {
        // A null array passes the cast and reaches the adapter unchanged.
        adapter.onStepRead(step, (byte[]) data);
    }
    
    /**
     * Each call builds a new instance. One is needed per step, because the step cannot be changed
     * afterwards.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, BleStep step) {
        return new OnStepReadAction(adapter, step);
    }
}
