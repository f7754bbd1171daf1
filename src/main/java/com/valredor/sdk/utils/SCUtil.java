/*
 * Static helpers that keep no state between calls.
 */
package com.valredor.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.security.MessageDigest;

/**
 * Small helpers of the SDK: network state, MD5 and files.
 */
public class SCUtil {

	/**
	 * Null context, no ConnectivityManager or no active network all give false.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 text.
	 */
	public static String encodeMD5(String text) {
		try {
			// Any failure, including a null text raising NullPointerException, is rethrown wrapped
			// in RuntimeException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, and %02x pads it, so byte -1 becomes
				// "ff" and 16 digest bytes give 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isFileExist(String path) {
		// A null path gives false instead of throwing.
		return path != null && new File(path).exists();
	}

	public static long getFileSize(String path) {
		// A missing file gives 0; a null path throws NullPointerException from the File
		// constructor.
		return new File(path).length();
	}

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
