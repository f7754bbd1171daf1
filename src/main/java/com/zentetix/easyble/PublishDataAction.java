/*
 * Adapts the adapter's publishData to an RxJava Action1 over DefaultDeviceAdapter.PairData items.
 * The adapter is the only bound state, and every item is passed on as it arrives, with no
 * filtering.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Action1 wrapper that hands each emitted pair to the adapter's enableNotification handler. The
 * item is cast unchecked, so any other type fails with ClassCastException.
 */
final class PublishDataAction implements Action1 {

    private final DefaultDeviceAdapter adapter;

    private PublishDataAction(DefaultDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter) {
        return new PublishDataAction(adapter);
    }
    
    @Override
    public void call(Object gattPairData) {
        // A null item passes the cast and reaches the adapter unchanged.
        adapter.publishData((DefaultDeviceAdapter.PairData) gattPairData);
    }
    
    /**
     * The only factory, since the constructor is private. A null adapter fails with
     * NullPointerException on the first item.
     */
    public static Action1 create(DefaultDeviceAdapter adapter) {
        return new PublishDataAction(adapter);
    }
}
