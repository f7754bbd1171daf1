/*
 * Adds no members; its constructor just runs SCBaseAPI's header and executor setup.
 */
package com.valredor.sdk.base;

import android.content.Context;

public abstract class SCBaseOpenAPI extends SCBaseAPI {

    public SCBaseOpenAPI(Context context) {
        super(context);
    }

}
