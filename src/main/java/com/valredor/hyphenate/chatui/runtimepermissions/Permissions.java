package com.valredor.hyphenate.chatui.runtimepermissions;

/**
 * Result of a permissions check.
 */
enum Permissions {

    /**
     * NOT_FOUND is a separate outcome from DENIED, not a kind of refusal.
     */
    GRANTED,
    DENIED,
    NOT_FOUND
}
