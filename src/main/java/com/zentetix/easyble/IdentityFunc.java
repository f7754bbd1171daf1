/*
 * A single stateless raw Func1 that returns its argument. The notification and indication chains
 * flatMap with it to turn each inner Observable into its values, and create hands out the one
 * shared instance.
 */
package com.zentetix.easyble;

import rx.Observable;
import rx.functions.Func1;

final class IdentityFunc implements Func1 {

    /**
     * The instance is created when the class loads and reused for every use.
     */
    private static final IdentityFunc instance = new IdentityFunc();

    private IdentityFunc() {}
    
    @Override
    public Object call(Object gattInnerObservablePairData) {
        // Calls a static adapter method, so no adapter reference is kept.
        return DefaultDeviceAdapter.identity((Observable) gattInnerObservablePairData);
    }
    
    public static Func1 create() {
        return instance;
    }
}
