/*
 * Helpers that join strings, plus a null check.
 */
package text;

import java.util.Objects;

public final class ResourceManager {
	public static String join(final int value, final String text) {
		return concat(value, text);
	}

	public static String concat(final int value, final String text) {
		// The int is written in decimal: 7 and "px" give "7px".
		return value + text;
	}

	public static String concat(final String a, final String b) {
		return a + b;
	}

	/** Only checks that the object exists; the reference is dropped by the caller. */
	public static void release(final Object object) {
		// Throws NullPointerException on null and does nothing else.
		Objects.requireNonNull(object);
	}
}
