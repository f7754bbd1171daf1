/*
 * Forwards each error given to this Action1 to the adapter's onStepResponseError, tagged with the
 * UUID fixed by create. It is keyed by UUID, unlike the BleStep-keyed callbacks such as
 * OnStepResponseAction.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

/**
 * Error callback bound to one UUID. It gives the adapter the failure together with the
 * characteristic UUID.
 */
final class OnStepResponseErrorAction implements Action1 {
    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private OnStepResponseErrorAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnStepResponseErrorAction(adapter, uuid);
    }

    /**
     * Returns a new instance on every call, with the references stored as given.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnStepResponseErrorAction(adapter, uuid);
    }

    @Override
    public void call(Object obj) {
        // The cast assumes the onError contract, which always delivers a Throwable.
        this.adapter.onStepResponseError(this.uuid, (Throwable) obj);
    }
}
