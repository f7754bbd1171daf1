/*
 * Hands each Observable from the setup stream to the adapter's onNotificationSetUp, labelled with
 * the UUID bound at construction. Because call returns void, any result of the adapter method is
 * dropped.
 */
package com.zentetix.easyble;

import java.util.UUID;

import rx.Observable;
import rx.functions.Action1;

final class OnNotificationSetUpAction implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final UUID uuid;

    private OnNotificationSetUpAction(DefaultDeviceAdapter adapter, UUID uuid) {
        this.adapter = adapter;
        this.uuid = uuid;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnNotificationSetUpAction(adapter, uuid);
    }
    
    @Override
    public void call(Object observable) {
        // The Observable is handed on without being subscribed to, and its element type is not
        // checked.
        adapter.onNotificationSetUp(uuid, (Observable) observable);
    }
    
    /**
     * Creates a new instance and stores the UUID as given, with no null check.
     */
    public static Action1 create(DefaultDeviceAdapter adapter, UUID uuid) {
        return new OnNotificationSetUpAction(adapter, uuid);
    }
}
