package com.valredor.sdk.net.base;

/**
 * Implementers return bytes that are already escaped, so callers must not escape them again.
 */
public interface JsonValueInterface {

    /**
     * Encodes some portion of the object into JSON with all necessary escaping.
     * @return the escaped JSON value as bytes
     */
    public byte[] getEscapedJsonValue();
}
