/*
 * Joins an int in decimal with a text: 12 and "s" give "12s".
 */
package util;

public final class TextUtil {
	public static String concat(final int value, final String text) {
		return value + text;
	}
}
