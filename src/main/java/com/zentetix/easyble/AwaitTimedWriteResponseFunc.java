/*
 * Adapts DefaultDeviceAdapter.awaitTimedWriteResponse to an Rx Func1. The adapter, UUID, timeout
 * and unit are fixed at creation, and each emitted byte array is handed to the adapter with them;
 * the result becomes the next item in the chain.
 */
package com.zentetix.easyble;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

/**
 * Package-private and final, so only code in this package refers to it, building instances through
 * create.
 */
final class AwaitTimedWriteResponseFunc implements Func1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;
    private final int timeout;
    private final TimeUnit unit;

    /**
     * The timeout is an int read in the given unit, e.g. 5 with SECONDS means five seconds. It is
     * stored as given, with no range check.
     */
    private AwaitTimedWriteResponseFunc(DefaultDeviceAdapter adapter, UUID uuid, int timeout, TimeUnit unit) {
        this.adapter = adapter;
        this.uuid = uuid;
        this.timeout = timeout;
        this.unit = unit;
    }

    /**
     * Private duplicate of create.
     */
    private static Func1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid, int timeout, TimeUnit unit) {
        return new AwaitTimedWriteResponseFunc(adapter, uuid, timeout, unit);
    }
    
    @Override
    public Object call(Object byteValue) {
        // Returns the adapter's result as the mapped value. A byteValue that is not byte[] throws
        // ClassCastException.
        return adapter.awaitTimedWriteResponse(uuid, timeout, unit, (byte[]) byteValue);
    }
    
    public static Func1 create(DefaultDeviceAdapter adapter, UUID uuid, int timeout, TimeUnit unit) {
        return new AwaitTimedWriteResponseFunc(adapter, uuid, timeout, unit);
    }
}
