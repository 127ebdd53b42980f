/*
 * Static wrapper that sends share-module messages to Logger2, under the fixed tag "share_log" or a
 * caller-supplied tag. Each method forwards to one Logger2 level. The exception variants log the
 * exception's toString() followed by the message in square brackets. debugException and
 * errorException also write one entry per stack frame.
 */
package com.oblatia.framework.share.sdk.util;

import com.oblatia.sdk.core.Logger2;

/**
 * 分享统一输出LOG
 */
public class ShareLog {

	public static final String TAG = "share_log";

	public static void info(String msg) {
		Logger2.debug(TAG, msg);
	}

	public static void infoWithTag(String tag, String msg) {
		Logger2.debug(tag, msg);
	}

	public static void infoException(String tag, String msg, Exception e) {
		// e must be non-null, since e.toString() is called unconditionally.
		Logger2.debug(tag, e.toString() + ":  [" + msg + "]");
	}

	public static void debug(String msg) {
		Logger2.error(TAG, msg);
	}

	public static void debugWithTag(String tag, String msg) {
		Logger2.error(tag, msg);
	}

	public static void debugException(String tag, String msg, Exception e) {
		Logger2.error(tag, e.toString() + ":  [" + msg + "]");
		// Each frame becomes its own entry under the same tag, prefixed with an indented "at", so
		// the output reads like a printed stack trace.
		for (StackTraceElement ste : e.getStackTrace()) {
			Logger2.error(tag, "        at\t " + ste.toString());
		}
	}

	public static void verbose(String msg) {
		Logger2.info(TAG, msg);
	}

	public static void verboseWithTag(String tag, String msg) {
		Logger2.info(tag, msg);
	}

	public static void verboseException(String tag, String msg, Exception e) {
		Logger2.info(tag, e.toString() + ":  [" + msg + "]");
	}

	public static void setEnabled(boolean enabled) {
		// Passes the flag straight to Logger2; no on/off state is kept in this class.
		Logger2.setEnabled(enabled);
	}
	
	public static void warn(String msg) {
		Logger2.verbose(TAG, msg);
	}

	public static void warnWithTag(String tag, String msg) {
		Logger2.verbose(tag, msg);
	}

	public static void warnException(String tag, String msg, Exception e) {
		Logger2.verbose(tag, e.toString() + ":  [" + msg + "]");
	}

	
	public static void error(String msg) {
		Logger2.warn(TAG, msg);
	}

	public static void errorWithTag(String tag, String msg) {
		Logger2.warn(tag, msg);
	}

	public static void errorException(String tag, String msg, Exception e) {
		Logger2.warn(tag, e.toString() + ":  [" + msg + "]");
		for (StackTraceElement ste : e.getStackTrace()) {
			Logger2.warn(tag, "        at\t " + ste.toString());
		}
	}
}
