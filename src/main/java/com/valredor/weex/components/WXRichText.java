package com.valredor.weex.components;

/**
 * The "richText" component of the Weex pages, registered with WXSDKEngine. The page renderer is not
 * part of this build, so no page creates it.
 */
public class WXRichText {
}
