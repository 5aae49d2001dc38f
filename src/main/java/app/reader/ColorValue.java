/*
 * Immutable color that packs its channels into one ARGB int through Android's Color class. equals
 * compares all four channels and hashCode returns the packed int, so equal colors hash alike.
 * withAlpha and darker derive colors, with withAlpha handing back the same instance when alpha is
 * 255.
 */
package app.reader;

import android.graphics.Color;

public final class ColorValue {
	public static final ColorValue YELLOW = new ColorValue(255, 255, 0);
	public static final ColorValue RED = new ColorValue(255, 0, 0);
	public static final ColorValue DARK_GRAY = new ColorValue(64, 64, 64);
	public static final ColorValue GRAY = new ColorValue(128, 128, 128);

	public static final ColorValue BLUE = new ColorValue(0, 0, 255);
	public static final ColorValue WHITE = new ColorValue(255, 255, 255);

	public static final ColorValue BLACK = new ColorValue(0, 0, 0);
	public static final ColorValue ORANGE = new ColorValue(255, 200, 0);
	public static final ColorValue GREEN = new ColorValue(0, 255, 0);
	public static final ColorValue TEXT_ACCENT = new ColorValue(255, 90, 40);
	public static final ColorValue TEXT_LIGHT = new ColorValue(255, 255, 230);
	public static final ColorValue SHADOW = new ColorValue(0, 0, 0, 110);
	private static final ColorValue SILVER = new ColorValue(192, 192, 192);
	private static final ColorValue PINK = new ColorValue(255, 175, 175);
	private static final ColorValue CYAN = new ColorValue(0, 255, 255);
	public final int argb;

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof ColorValue)) {
			return false;
		} else {
			ColorValue otherColor = (ColorValue) other;
			boolean result = Color.red(this.argb) == Color
					.red(otherColor.argb)
					&& Color.green(this.argb) == Color
					.green(otherColor.argb)
					&& Color.blue(this.argb) == Color
					.blue(otherColor.argb)
					&& Color.alpha(this.argb) == Color
					.alpha(otherColor.argb);
			return result;
		}
	}

	@Override
	public final int hashCode() {
		return this.argb;
	}

	/**
	 * The three-argument form is fully opaque, alpha 255.
	 */
	public ColorValue(int red, int green, int blue) {
		this.argb = Color.argb(255, red, green, blue);
	}

	public ColorValue(int red, int green, int blue, int alpha) {
		this.argb = Color.argb(alpha, red, green, blue);
	}

	/**
	 * Keeps the source's red, green and blue; at 255 no new object is made, so callers may get
	 * back the same instance.
	 */
	public static ColorValue withAlpha(ColorValue color, int alpha) {
		if (alpha == 255) {
			return color;
		} else {
			return new ColorValue(Color.red(color.argb), Color
				.green(color.argb),
				Color.blue(color.argb), alpha);
		}
	}

	/**
	 * Scales red, green and blue by 0.7 with truncation and keeps alpha; for example 255 becomes
	 * 178 and 200 becomes 140.
	 */
	public final ColorValue darker() {
		int alpha = Color.alpha(this.argb);
		int red = (int) (Color.red(this.argb) * 0.7);
		int green = (int) (Color.green(this.argb) * 0.7);
		int blue = (int) (Color.blue(this.argb) * 0.7);
		return new ColorValue(Math.max(red, 0), Math.max(green, 0),
			Math.max(blue, 0), alpha);
	}
}
