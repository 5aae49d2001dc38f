/*
 * Writes messages to the Android log at debug, info or error level, all under the static tag that
 * callers set.
 */
package logging;

import android.util.Log;

/**
 * The game's log, under one tag.
 */
public final class Log2 {
	public static String tag;

	public static void trace(final String message) {
		Log.d(tag, message);
	}

	public static void log(final String message) {
		Log.i(tag, message);
	}

	public static void error(final String message) {
		Log.e(tag, message);
	}
}
