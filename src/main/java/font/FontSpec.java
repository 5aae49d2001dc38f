/*
 * Holds a typeface, a style and a text size, and measures once, when built, the line height they
 * give. apply() and applyTo() set that same font on any Paint.
 */
package font;

import android.graphics.Paint;
import android.graphics.Typeface;

import util.FontUtil;

/**
 * A typeface, a style (Typeface.NORMAL, BOLD, ...) and a text size. textHeight is the height of
 * a line of this font, from the top to the bottom of its metrics.
 */
public final class FontSpec {
	public final Object typeface;
	public final int fontStyle;
	public final int textSize;
	public final int textHeight;

	public FontSpec(final Typeface typeface, final int fontStyle, final int textSize) {
		this.typeface = typeface;
		this.fontStyle = fontStyle;
		this.textSize = textSize;
		final Paint paint = new Paint();
		apply(paint);
		final Paint.FontMetrics metrics = paint.getFontMetrics();
		// Measured on a fresh Paint so that no other state affects it. The float height is
		// truncated: top -18.6 and bottom 4.9 give 23.
		this.textHeight = (int) (metrics.bottom - metrics.top);
	}

	public final void apply(final Paint paint) {
		FontUtil.applyFont(paint, textSize, (Typeface) typeface, fontStyle);
	}

	public final void applyTo(final Paint paint) {
		apply(paint);
	}
}
