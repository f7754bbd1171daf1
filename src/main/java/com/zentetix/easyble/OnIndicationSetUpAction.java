/*
 * Passes each Observable from an upstream stream to the adapter's onIndicationSetUp, together with
 * the UUID bound by create. The inner Observable is not subscribed to here.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.Observable;
import rx.functions.Action1;

final class OnIndicationSetUpAction implements Action1 {
    
    private final DefaultDeviceAdapter adapter;
    /**
     * Fixed per instance, so a separate action is needed for each UUID being set up.
     */
    private final UUID uuid;

    private OnIndicationSetUpAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnIndicationSetUpAction(adapter, uuid);
    }
    
    @Override
    public void call(Object observable) {
        // The raw Observable cast does not check the element type of the inner stream.
        adapter.onIndicationSetUp(uuid, (Observable) observable);
    }
    
    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnIndicationSetUpAction(adapter, uuid);
    }
}
