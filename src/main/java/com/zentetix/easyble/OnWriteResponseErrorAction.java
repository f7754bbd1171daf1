/*
 * Passes each error to the adapter's onWriteResponseError, along with the UUID bound by create.
 * The class holds only two final references and returns nothing from call.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.functions.Action1;

final class OnWriteResponseErrorAction implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private OnWriteResponseErrorAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnWriteResponseErrorAction(adapter, uuid);
    }
    
    @Override
    public void call(Object throwable) {
        // Only a Throwable is expected here; any other object throws ClassCastException.
        adapter.onWriteResponseError(uuid, (Throwable) throwable);
    }
    
    /**
     * Builds a fresh instance. A null adapter only fails with NullPointerException once call runs.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnWriteResponseErrorAction(adapter, uuid);
    }
}
