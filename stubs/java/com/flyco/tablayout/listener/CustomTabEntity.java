/* Stand-in for the FlycoTabLayout library, which is not served here: only the members this app calls, written from its callers. */
package com.flyco.tablayout.listener;

/** The title and icons of one tab. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
