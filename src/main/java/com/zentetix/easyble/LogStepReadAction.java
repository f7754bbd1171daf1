/*
 * Runs as the doOnNext in readCharacteristic(BleStep) and logs the step, shown through toString as
 * action and UUID, with the read bytes in hex. It runs before OnStepReadAction hands the bytes to
 * processData. The step is the caller's own object, so changes made to it afterwards show in the
 * log.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Action1 that passes read data, with the captured BleStep, to a readCharacteristic handler. It
 * lets the result be matched to the step that asked for it.
 */
final class LogStepReadAction implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private LogStepReadAction(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new LogStepReadAction(adapter, step);
    }
    
    @Override
    public void call(Object data) {
        // Non-byte[] data throws ClassCastException.
        adapter.logStepRead(step, (byte[]) data);
    }
    
    public static Action1 create(DefaultDeviceAdapter adapter, BleStep step) {
        return new LogStepReadAction(adapter, step);
    }
}
