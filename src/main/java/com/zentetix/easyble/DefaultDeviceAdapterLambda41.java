package com.zentetix.easyble;

import rx.functions.Action1;

/**
 * Second read-data callback with the captured BleStep. It is routed to a different handler from
 * the first read-data wrapper.
 */
final class DefaultDeviceAdapterLambda41 implements Action1 {

    private final DefaultDeviceAdapter adapter;
    private final BleStep step;

    private DefaultDeviceAdapterLambda41(DefaultDeviceAdapter adapter, BleStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    private static Action1 get$Lambda(DefaultDeviceAdapter adapter, BleStep step) {
        return new DefaultDeviceAdapterLambda41(adapter, step);
    }
    
    @Override
    public void call(Object data) {
        // A null array passes the cast and reaches the adapter unchanged.
        adapter._lambda$readCharacteristic$46(step, (byte[]) data);
    }
    
    public static Action1 lambdaFactory$(DefaultDeviceAdapter adapter, BleStep step) {
        return new DefaultDeviceAdapterLambda41(adapter, step);
    }
}
