/*
 * Lets an Rx operator call DefaultDeviceAdapter.awaitStepResponse with a UUID fixed at creation
 * and the bytes emitted upstream. create and get$Lambda both return a new instance holding the
 * same two values.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Func1;

/**
 * Func1 bound to one UUID. It maps an emitted byte array to whatever the adapter's handler
 * returns.
 */
final class AwaitStepResponseFunc implements Func1 {
    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private AwaitStepResponseFunc(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    /**
     * Same result as create; being private, only code in this class can call it.
     */
    private static Func1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new AwaitStepResponseFunc(adapter, uuid);
    }

    public static Func1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new AwaitStepResponseFunc(adapter, uuid);
    }

    @Override
    public Object call(Object obj) {
        // The return value goes straight back into the Rx chain, so its type is decided by the
        // adapter method.
        return this.adapter.awaitStepResponse(this.uuid, (byte[]) obj);
    }
}
