/* Stand-in for the Weex SDK, which is not served here (a renderer: plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

/** The page renderer's entry point. Nothing is rendered here; it keeps what it is given. */
public class WXSDKEngine {
    private static final Map<String, String> sCustomOptions = new HashMap<String, String>();
    private static final Map<String, Class<?>> sModules = new HashMap<String, Class<?>>();
    private static final Map<String, Class<?>> sComponents = new HashMap<String, Class<?>>();
    private static InitConfig sConfig;
    private static boolean sInitialized;

    public static void addCustomOptions(String key, String value) {
        sCustomOptions.put(key, value);
    }

    /**
     * Only keeps the config and reports the engine ready at once; the Weex SDK also starts its
     * JavaScript framework here.
     */
    public static void initialize(Application application, InitConfig config) {
        sConfig = config;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static boolean registerModule(String moduleName, Class<?> moduleClass) throws WXException {
        sModules.put(moduleName, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> clazz) throws WXException {
        sComponents.put(type, clazz);
        return true;
    }
}
