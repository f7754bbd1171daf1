/*
 * Packages a call to the adapter's logTimedWriteStart as an RxJava Action0, for hooks that fire
 * with no emitted value. The UUID bound at create time is the only argument passed.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action0;

final class LogTimedWriteStartAction implements Action0 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private LogTimedWriteStartAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action0 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new LogTimedWriteStartAction(adapter, uuid);
    }
    
    @Override
    public void call() {
        // Uses the UUID that was captured when this wrapper was created.
        adapter.logTimedWriteStart(uuid);
    }
    
    /**
     * A null adapter is accepted here and only fails with NullPointerException when call runs.
     */
    public static Action0 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new LogTimedWriteStartAction(adapter, uuid);
    }
}
