/* Stand-in for the Weex SDK, which is not served here (a renderer: plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.taobao.weex.common;

/** How a page is rendered: APPEND_ASYNC lays it out after its bundle is loaded. */
public enum WXRenderStrategy {
    APPEND_ASYNC
}
