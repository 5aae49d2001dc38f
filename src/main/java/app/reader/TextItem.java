/*
 * Label or image button laid out by x and y (top-left of the content), offset (content width) and
 * size (content height), with paddingX and paddingY widening the hit and border box. It is placed
 * by its center through setPosition or by a corner through setSize, draws an image, text lines and
 * an optional rounded border, and reports touches inside the padded box; a clicked touch marks it
 * hovered, which picks the selected icon and shadow.
 */
package app.reader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class TextItem extends LayoutItem {
	public SkmImage disabledIcon;

	public static final LabelStyle DEFAULT_TEXT_STYLE = new LabelStyle(14);

	public String subtitle;

	public boolean pressOffsetEnabled;

	public static final ColorValue SHADOW_COLOR = new ColorValue(0, 0, 0, 150);

	public int pressOffset;

	public String text;

	public int paddingY;
	public int paddingX;

	public String[] splitText;

	public Callback listener;

	public SkmImage selectedIcon;

	public static boolean SHOW_OUTLINE = false;
	public boolean showShadow;

	public float borderWidth;

	public ColorValue background;
	public ColorValue defaultBackground;
	public ColorValue borderColor;

	public int centerX;
	public int centerY;

	public LabelStyle textStyle;

	public boolean hasBorder;

	public boolean centered;

	public SkmImage image;

	public boolean hovered;

	public TextItem(SkmImage image, int x, int y, boolean atCenter) {
		int width = image.getWidth();
		int height = image.getHeight();
		this.image = image;
		this.init(atCenter, x, y, width, height);
	}

	/**
	 * Full width with padding on both sides, e.g. offset 100 and paddingX 10 give 120.
	 */
	@Override
	public final int getSize() {
		return this.paddingX * 2 + this.offset;
	}

	/**
	 * A zero width or height means the size is measured from the text with textStyle. Constructors
	 * call this while paddingX and paddingY are still 0, and showShadow copies SHOW_OUTLINE now,
	 * so later changes to that static reach only new items.
	 */
	public final void init(boolean atCenter, int x, int y, int width,
						   int height) {
		if ((width == 0 || height == 0) && this.textStyle != null) {
			this.setTextStyle(this.textStyle);
		} else {
			this.offset = width;
			this.size = height;
		}

		if (atCenter) {
			this.setPosition(x, y);
		} else {
			this.setSize(x, y);
		}

		this.centered = true;
		this.showShadow = SHOW_OUTLINE;
		this.defaultBackground = this.background = ColorValue.BLACK;
		this.borderColor = new ColorValue(140, 140, 140);
		this.pressOffset = 2;
		this.borderWidth = 2.0F;
	}

	/**
	 * lineHeight is text size times 1.3, e.g. 14 gives 18; top moves up by (lines / 2) *
	 * lineHeight / 2 in integer math, so one line gets no shift and two or three move 9 px at 18.
	 * Centered mode puts every line at the content's middle; otherwise each line's x is half its
	 * own width past x.
	 */
	public void drawText(PaintCanvas painter) {
		if (this.splitText == null) {
			if (this.text == null) {
				return;
			}

			this.splitText = this.text.split("\n");
		}

		int lineHeight = (int) ((double) this.textStyle.style.textSize * 1.3D);
		int left = this.x;
		int top = this.y;
		top = top + this.size / 2;
		String[] lines = this.splitText;
		top -= lines.length / 2 * lineHeight / 2;
		if (this.centered) {
			for (int line = lines.length - 1; line >= 0; --line) {
				painter.drawString(this.splitText[line], this.offset / 2 + left, line * lineHeight + top);
			}
		} else {
			for (int line = lines.length - 1; line >= 0; --line) {
				painter.drawString(this.splitText[line], painter.measureTextWidth(this.splitText[line]) / 2 + left,
						line * lineHeight + top);
			}
		}

	}

	/**
	 * Converts a center to the top-left: offset 100 and size 20 at (200, 50) give x 150, y 40.
	 */
	@Override
	public final void setPosition(int x, int y) {
		this.x = x - this.offset / 2;
		this.y = y - this.size / 2;
		this.centerX = x;
		this.centerY = y;
	}

	/**
	 * Measures with a new Paint rather than the shared canvas paint; height is the font's bottom
	 * minus top.
	 */
	public void setTextStyle(LabelStyle style) {
		this.textStyle = style;
		Paint paint = new Paint();
		style.style.apply(paint);

		Paint.FontMetrics metrics = paint.getFontMetrics();
		this.offset = (int) paint.measureText(this.text);
		this.size = (int) (metrics.bottom - metrics.top);
	}

	public final void updateTextPosition(int offsetY) {
		this.y = offsetY + this.paddingY;
		this.centerY = offsetY + this.paddingY + this.size / 2;
	}

	public final int getTextTop() {
		return this.y - this.paddingY;
	}

	/**
	 * Returns whether the value changed, not its old value; turning it on clears hovered.
	 */
	@Override
	public final boolean setFocused(boolean enabled) {
		boolean wasSelected = enabled != this.selected;
		this.selected = enabled;
		if (enabled) {
			this.hovered = false;
		}

		return wasSelected;
	}

	/**
	 * items[0] must be non-null, while later null entries are skipped; every item gets the largest
	 * offset, floored at 0.
	 */
	public static void unifyWidth(TextItem... items) {
		int maxWidth = items[0].offset;

		for (int idx = 1; idx < items.length; ++idx) {
			LayoutItem item = items[idx];
			if (item != null && maxWidth < item.offset) {
				maxWidth = item.offset;
			}
		}

		if (maxWidth < 0) {
			maxWidth = 0;
		}

		for (int i = 0; i < items.length; ++i) {
			LayoutItem item = items[i];
			if (item != null) {
				item.offset = maxWidth;
			}
		}

	}

	/**
	 * Hits only when enabled and selected, within the content plus padding on every side; a
	 * clicked hit sets hovered, which nothing here clears.
	 */
	public boolean onTouch(double x, double y, boolean click) {
		boolean touched = false;
		if (this.enabled && this.selected
			&& this.x - this.paddingX <= x && x <= this.x + this.offset + this.paddingX
			&& this.y - this.paddingY <= y && y <= this.y
			+ this.size + this.paddingY) {
			touched = true;
		}

		if (click && touched) {
			this.setPressed(touched);
		}

		return touched;
	}

	/**
	 * x is the left edge of the padded box, so the content starts paddingX to its right.
	 */
	@Override
	public final void setSize(int x, int y) {
		this.x = x + this.paddingX;
		this.centerX = this.x + this.offset / 2;
		this.updateTextPosition(y);
	}

	public final void setPressed(boolean pressed) {
		this.hovered = pressed;
	}

	public final boolean setVisible(boolean visible) {
		return this.setFocused(visible);
	}

	public void onClick() {
		if (this.listener != null) {
			this.listener.invoke();
		}

	}

	/**
	 * Draws only when selected; while pressed, y moves down by pressOffset for the draw and is
	 * restored after.
	 */
	public final void drawIfVisible(PaintCanvas painter) {
		if (this.selected) {
			boolean pressed = this.hovered;
			if (this.pressOffsetEnabled && pressed) {
				this.y += this.pressOffset;
			}

			this.draw(painter);
			if (this.pressOffsetEnabled && pressed) {
				this.y -= this.pressOffset;
			}
		}

	}

	/**
	 * Image choice is disabledIcon when disabled, selectedIcon when hovered, else image; the
	 * shadow overlay goes on the plain image only, and only without a border.
	 */
	public void draw(PaintCanvas painter) {
		if (this.image != null) {
			int shift = 0;
			if (this.pressOffsetEnabled && this.hovered) {
				shift = this.pressOffset;
			}
			if (!this.enabled && this.disabledIcon != null) {
				painter.drawImageWithMatrix(this.disabledIcon, this.x, this.y + shift);
			} else if (this.hovered && this.selectedIcon != null) {
				painter.drawImageWithMatrix(this.selectedIcon, this.x, this.y + shift);
			} else {
				painter.drawImageWithMatrix(this.image, this.x, this.y + shift);

				if (this.showShadow && !this.hasBorder
					&& (!this.enabled || this.hovered)) {
					painter.applyFillColor(SHADOW_COLOR);
					painter.drawRect(this.x, this.y, this.offset, this.size);
				}
			}
		}

		if (this.text != null) {
			if (this.textStyle != null) {
				this.textStyle.style.apply(painter.paint);
			}
			if (this.enabled) {
				if (this.defaultBackground != null) {
					painter.applyFillColor(this.defaultBackground);
				}
			} else if (this.background != null) {
				painter.applyFillColor(this.background);
			}

			this.drawText(painter);
		}

		if (this.hasBorder) {
			this.drawBorder(painter);
		}

	}

	/**
	 * Stroke width and style are saved and restored so later fills are not drawn as outlines; the
	 * paint color stays the border color.
	 */
	public final void drawBorder(PaintCanvas painter) {
		if (this.showShadow && (!this.enabled || this.hovered)) {
			painter.applyFillColor(SHADOW_COLOR);
			painter.drawRoundRect(this.x - this.paddingX,
				this.y - this.paddingY, this.offset + this.paddingX * 2,
				this.size + this.paddingY * 2, 6, 6);
		}

		Canvas canvas = painter.canvas;
		Paint paint = painter.paint;
		float strokeWidth = paint.getStrokeWidth();
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(this.borderWidth);
		paint.setColor(this.borderColor.argb);
		canvas.drawRoundRect(new RectF((float) (this.x - this.paddingX),
			(float) (this.y - this.paddingY),
			(float) (this.x + this.offset + this.paddingX),
			(float) (this.y + this.size + this.paddingY)), 6.0F, 6.0F, paint);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(style);
	}

	/**
	 * A null style falls back to DEFAULT_TEXT_STYLE; text is split at once, so it must be
	 * non-null, and init measures it since width and height are passed as 0.
	 */
	public TextItem(int x, int y, LabelStyle style, String text, boolean atCenter) {
		this.textStyle = style == null ? DEFAULT_TEXT_STYLE : style;
		this.text = text;
		this.splitText = text.split("\n");
		init(atCenter, x, y, 0, 0);
	}
}
