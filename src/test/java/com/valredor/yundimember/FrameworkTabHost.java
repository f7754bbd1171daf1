/*
 * Extending ShadowViewGroup keeps Robolectric's shadowing of TabHost's ViewGroup parents, while
 * the empty bodies leave every TabHost method to the framework.
 */
package com.valredor.yundimember;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test harness only. Robolectric's own TabHost shadow keeps a list of tabs and never hides a tab's content, so every
 * tab's frame showed at once. With these two shadows, which implement nothing, the framework's TabHost and TabSpec
 * run as on a device. Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    /**
     * TabSpec is not a view, so its shadow extends nothing.
     */
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }
}
