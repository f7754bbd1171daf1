/*
 * Binds a DefaultDeviceAdapter, a UUID and a timeout into an Rx Func1. Each emitted byte array is
 * passed with them to awaitTimedStepResponse, and the adapter's result replaces the item. The
 * captured values are final, so one instance always uses the same timeout.
 */
package com.zentetix.easyble;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

/**
 * Func1 that captures a UUID plus a time and TimeUnit pair. The adapter reads the time as a count
 * of that unit, so 5 with SECONDS is five seconds.
 */
final class AwaitTimedStepResponseFunc implements Func1 {
    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;
    private final int time;
    private final TimeUnit unit;

    /**
     * Stores the values as given, with no null or range check.
     */
    private AwaitTimedStepResponseFunc(DefaultDeviceAdapter adapter, UUID uuid, int time, TimeUnit unit) {
        this.adapter = adapter;
        this.uuid = uuid;
        this.time = time;
        this.unit = unit;
    }

    /**
     * Private twin of create, taking the same arguments and giving the same result.
     */
    private static Func1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid, int time, TimeUnit unit) {
        return new AwaitTimedStepResponseFunc(adapter, uuid, time, unit);
    }

    public static Func1 create(DefaultDeviceAdapter adapter, UUID uuid, int time, TimeUnit unit) {
        return new AwaitTimedStepResponseFunc(adapter, uuid, time, unit);
    }

    @Override
    public Object call(Object obj) {
        // All three captured values are passed on each call. Time and unit must be changed
        // together or the duration changes.
        return this.adapter.awaitTimedStepResponse(this.uuid, this.time, this.unit, (byte[]) obj);
    }
}
