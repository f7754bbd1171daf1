package com.zentetix.easyble;

import rx.Observable;
import rx.functions.Func1;

final class DefaultDeviceAdapterLambda47 implements Func1 {

    /**
     * The instance is created when the class loads and reused for every use.
     */
    private static final DefaultDeviceAdapterLambda47 instance = new DefaultDeviceAdapterLambda47();

    private DefaultDeviceAdapterLambda47() {}
    
    @Override
    public Object call(Object gattInnerObservablePairData) {
        // Calls a static adapter method, so no adapter reference is kept.
        return DefaultDeviceAdapter._lambda$null$9((Observable) gattInnerObservablePairData);
    }
    
    public static Func1 lambdaFactory$() {
        return instance;
    }
}
