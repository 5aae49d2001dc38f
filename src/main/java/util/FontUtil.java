/*
 * Font and string helpers: applyFont sets a Paint's size and styled typeface, and the rest join
 * strings.
 */
package util;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class FontUtil {
	/** Sets the text size and the typeface in the given style (Typeface.NORMAL, BOLD, ...). */
	public static void applyFont(final Paint paint, final float size, final Typeface typeface, final int style) {
		paint.setTextSize(size);
		// Typeface.create with a null typeface gives the default family in that style.
		paint.setTypeface(Typeface.create(typeface, style));
	}

	public static void setFont(final Paint paint, final int size, final Typeface typeface, final int style) {
		applyFont(paint, size, typeface, style);
	}

	/** prefix + value + suffix */
	public static String format(final int value, final String prefix, final String suffix) {
		// 3 with prefix "x" and suffix "!" gives "x3!".
		return prefix + value + suffix;
	}

	/** Appends a and b to builder and returns the whole text. */
	public static String buildString(final StringBuilder builder, final String a, final String b) {
		// The builder is changed in place, so the caller's builder also holds a and b afterwards.
		return builder.append(a).append(b).toString();
	}

	public static String concat(final StringBuilder builder, final String a, final String b) {
		return buildString(builder, a, b);
	}

	public static StringBuilder builderOf(final String... parts) {
		final StringBuilder builder = new StringBuilder();
		// Parts are joined with nothing between them; a null part appends "null".
		for (int i = 0; i < parts.length; i++) {
			builder.append(parts[i]);
		}
		return builder;
	}
}
