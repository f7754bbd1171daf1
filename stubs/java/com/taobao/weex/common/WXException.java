/* Stand-in for the Weex SDK, which is not served here (a renderer: plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.taobao.weex.common;

/** A failed registration. */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
