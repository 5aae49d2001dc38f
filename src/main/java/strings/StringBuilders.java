/*
 * Starts a StringBuilder from a given text.
 */
package strings;

public final class StringBuilders {
	/** A builder holding text, to append to. */
	public static StringBuilder create(final String text) {
		return new StringBuilder().append(text);
	}
}
