/*
 * Checkbox variant of TextItem: the toggle icon sits at the item's left edge, and the image and
 * text move right by the icon width, plus iconSpacing when there is text. A click inside the
 * padded hit box flips toggled, and draw picks onIcon or offIcon from it.
 */
package app.reader;

import jp.ne.valrevex.android.game.trampoline.R;

public final class CheckItem extends TextItem {
	public boolean toggled;
	public final int iconSpacing;
	public SkmImage onIcon;
	public SkmImage offIcon;

	@Override
	public final void draw(PaintCanvas painter) {
		if (this.image != null) {
			if (this.hovered && this.selectedIcon != null) {
				painter.drawImage(this.selectedIcon, this.onIcon.getWidth()
						+ this.x, this.y);
			} else {
				painter.drawImage(this.image, this.onIcon.getWidth() + this.x,
					this.y);
			}
		}

		if (this.text != null) {
			if (this.textStyle != null) {
				painter.applyTextStyle(this.textStyle);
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

		SkmImage icon = this.toggled ? this.onIcon : this.offIcon;
		// The icon is centered vertically on the item using the on icon's height for either state.
		painter.drawImage(icon, this.x, this.y + this.size / 2
				- this.onIcon.getHeight() / 2);
		if (this.hasBorder) {
			this.drawBorder(painter);
		}
	}

	/**
	 * Lines are centered on the item's middle: with text size 14, lineHeight is 18 and three lines
	 * start 9 px above y + size/2. Each line's x is half its measured width past the text start.
	 */
	@Override
	public final void drawText(PaintCanvas painter) {
		int lineHeight = (int) ((double) this.textStyle.style.textSize * 1.3D);
		int left = this.onIcon.getWidth() + this.x + this.iconSpacing;
		int top = this.y;
		top = top + this.size / 2;
		String[] lines = this.splitText;
		top -= lines.length / 2 * lineHeight / 2;

		for (int line = lines.length - 1; line >= 0; --line) {
			String lineText = this.splitText[line];
			painter.drawString(lineText, painter.measureTextWidth(lineText) / 2 + left,
					line * lineHeight + top);
		}
	}

	/**
	 * Also runs from the TextItem constructor before this class's fields are set; onIcon is still
	 * null then, so only the text width is stored and the constructor adds icon width and spacing
	 * afterwards.
	 */
	@Override
	public final void setTextStyle(LabelStyle style) {
		super.setTextStyle(style);
		if (this.onIcon != null) {
			this.offset += this.onIcon.getWidth();
			if (this.text != null && !this.text.equals("")) {
				this.offset += this.iconSpacing;
			}

		}
	}

	/**
	 * Recomputes width as icon width plus measured text width, plus spacing when text is
	 * non-empty, and takes height from the on icon.
	 */
	public final void setIcons(SkmImage onIcon, SkmImage offIcon) {
		this.onIcon = onIcon;
		this.offIcon = offIcon;
		PaintCanvas painter = AppState.painter;
		if (this.textStyle != null) {
			this.textStyle.style.apply(painter.paint);
		}

		int textWidth = painter.measureTextWidth(this.text);
		this.offset = onIcon.getWidth() + textWidth;
		if (this.text != null && !this.text.equals("")) {
			this.offset += this.iconSpacing;
		}

		this.size = onIcon.getHeight();
	}

	@Override
	public final boolean onTouch(double x, double y, boolean click) {
		boolean touched = super.onTouch(x, y, click);
		if (!click) {
			return touched;
		} else {
			if (touched) {
				this.toggled = !this.toggled;
			}

			return touched;
		}
	}

	/**
	 * Padding is set after the super constructor has already placed the item, so it widens hit
	 * testing and the border but leaves the initial x and y unchanged.
	 */
	public CheckItem(String text, LabelStyle style) {
		super(0, 0, style, text, false);
		this.onIcon = new SkmImage(R.raw.check_item_on);
		this.offIcon = new SkmImage(R.raw.check_item_off);
		this.iconSpacing = 8;
		this.offset += this.onIcon.getWidth();
		if (!text.equals("")) {
			this.offset += this.iconSpacing;
		}

		this.size = this.onIcon.getHeight();
		this.paddingX = 10;
		this.paddingY = 6;
	}
}
