/*
 * Checked exception that carries a message and, optionally, a cause; callers must catch or declare
 * it.
 */
package com.zentetix.easyble.exception;

/**
 * Error raised by the BLE manager and its device adapters.
 */
public class EasyBleException extends Exception {

    public EasyBleException(String message) {
        super(message);
    }

    public EasyBleException(String message, Throwable cause) {
        super(message, cause);
    }
}
