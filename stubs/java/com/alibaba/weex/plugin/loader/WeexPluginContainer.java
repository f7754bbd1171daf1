/* Stand-in for the Weex plugin loader, which is not served here (a renderer: plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.alibaba.weex.plugin.loader;

import android.content.Context;

/** Loads Weex plugins; no plugins are packaged here, so there is nothing to load. */
public class WeexPluginContainer {
    public static void loadAll(Context context) {
    }
}
