/*
 * Checked IOException subclass that carries only a message, with no cause.
 */
package com.valredor.sdk.net.base;

import java.io.IOException;

public class Base64DataException extends IOException {

    public Base64DataException(String message) {
        super(message);
    }
}
