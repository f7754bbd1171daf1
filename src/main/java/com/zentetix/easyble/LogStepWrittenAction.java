/*
 * Runs as the doOnNext on the write in writeCharacteristic(BleStep) and logs the step with the
 * emitted bytes in hex, before OnStepWrittenAction reports the step. Each create call builds a new
 * instance, so each write logs its own step.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Action1 bound to one BleStep. Each byte array emitted by a write is handed to the adapter
 * together with that fixed step.
 */
final class LogStepWrittenAction implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private LogStepWrittenAction(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new LogStepWrittenAction(adapter, step);
    }

    public static Action1 create(DefaultDeviceAdapter adapter, BleStep step) {
        return new LogStepWrittenAction(adapter, step);
    }

    @Override
    public void call(Object obj) {
        // The step comes from when the callback was built, not from when it is called.
        this.adapter.logStepWritten(this.step, (byte[]) obj);
    }
}
