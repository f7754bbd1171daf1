package com.valredor.weex.modules;

/**
 * The "studioEvent" module of the Weex studio page, registered with WXSDKEngine. The page renderer
 * is not part of this build, so no page calls it.
 */
public class WXStudioModule {
}
