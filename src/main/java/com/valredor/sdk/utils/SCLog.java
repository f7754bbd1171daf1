/*
 * Thin pass-through to Android's Log and to standard output.
 */
package com.valredor.sdk.utils;

import android.util.Log;

/**
 * Log output of the SDK.
 */
public class SCLog {

	public static void e(String tag, String msg) {
		// msg goes through String.valueOf(Object), so a null message is logged as the text "null"
		// instead of reaching Log as null.
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void sysout(Object msg) {
		System.out.println(msg);
	}
}
