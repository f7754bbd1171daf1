/* Stand-in for the jpeng CircleProgress library, which is not served here: only the members this app calls, written from its callers. */
package com.jpeng.progress.enums;

/** How the progress is drawn: a ring, or a filled pie (fan). */
public enum CircleStyle {
    RING, FAN
}
