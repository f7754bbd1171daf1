/* Stand-in for Fresco, whose served AAR needs native code and its own dependencies (a plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.facebook.imagepipeline.listener;

/** Told about image requests. */
public interface RequestListener {
}
