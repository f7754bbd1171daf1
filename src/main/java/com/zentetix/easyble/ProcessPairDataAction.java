/*
 * Hands each DefaultDeviceAdapter.PairData item from an Observable to the adapter's
 * processPairData. Only the adapter is bound and no UUID or step is attached here, so the item is
 * passed on by itself.
 */
package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Second Action1 for enableNotification pairs. It calls a different handler from the first
 * enableNotification wrapper.
 */
final class ProcessPairDataAction implements Action1 {

    private final DefaultDeviceAdapter adapter;

    private ProcessPairDataAction(DefaultDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter) {
        return new ProcessPairDataAction(adapter);
    }
    
    @Override
    public void call(Object gattPairData) {
        // The cast is unchecked, so only PairData or null is accepted.
        adapter.processPairData((DefaultDeviceAdapter.PairData) gattPairData);
    }
    
    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static Action1 create(DefaultDeviceAdapter adapter) {
        return new ProcessPairDataAction(adapter);
    }
}
