package com.valredor.weex.modules;

/**
 * The "netInfo" module of the Weex pages, registered with WXSDKEngine. The page renderer is not
 * part of this build, so no page calls it.
 */
public class WeexNetModule {
}
