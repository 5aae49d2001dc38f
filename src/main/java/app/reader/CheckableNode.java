/*
 * Adds a radio-style check state and two drawing modes to TextItem. With showText off, it only
 * swaps defaultBackground between selectedColor and normalColor before the inherited draw. With
 * showText on, it draws its own image, the text shifted right by iconLeft's width plus textOffset,
 * and the check icon vertically centred at x. setTextStyle widens offset by that same amount, so
 * the inherited layout matches the drawing.
 */
package app.reader;

import common.FormParams;

/**
 * A text item with its own check state, checked, which is separate from the inherited selected.
 * In text mode, iconLeft is shown when checked and iconRight when not.
 */
public final class CheckableNode extends TextItem implements Clickable {
    public SkmImage iconLeft;
    public SkmImage iconRight;
    /**
     * Notified through onSelected whenever a touch checks this node.
     */
    public FormParams radioGroup;
    public boolean checked;
    public ColorValue selectedColor = ColorValue.BLACK;
    public ColorValue normalColor = ColorValue.GRAY;
    /**
     * Selects the custom drawing path in draw, drawText and setTextStyle.
     */
    public boolean showText;
    /**
     * Extra horizontal gap between iconLeft and the text when showText is on.
     */
    public int textOffset;

    public CheckableNode(String text, int left, int top, LabelStyle labelStyle) {
        super(left, top, labelStyle, text, false);
    }

    /**
     * Only a press that the inherited handler reports as a hit checks an unchecked node; touching
     * a checked node leaves it checked, as nothing here clears checked.
     */
    @Override
    public final boolean onTouch(double touchX, double touchY, boolean pressed) {
        boolean touched = super.onTouch(touchX, touchY, pressed);
        if (pressed && touched && !this.checked) {
            this.checked = true;
            if (this.radioGroup != null) {
                this.radioGroup.onSelected(this);
            }
        }
        return touched;
    }

    @Override
    public final void drawText(PaintCanvas drawContext) {
        // Lines are 1.3 times the text size apart, truncated: size 20 gives 26.
        int lineHeight = (int) (this.textStyle.style.textSize * 1.3d);
        int left = this.x;
        int top = this.y;
        int centerY = (this.size / 2) + top;
        String[] strArr = this.splitText;
        // Integer maths: three lines give 3/2 = 1, so with lineHeight 26 startY is centerY - 26/2
        // = centerY - 13, and a single line starts at centerY.
        int startY = centerY - (strArr.length / 2 * lineHeight / 2);
        if (this.showText) {
            if (this.iconLeft == null) {
                int line = strArr.length - 1;
                while (line >= 0) {
                    // Each line is centred half its width past the start, which left-aligns the
                    // text at left plus textOffset.
                    drawContext.drawCenteredText(this.splitText[line], left + this.textOffset + (drawContext.measureTextWidth(this.splitText[line]) / 2), (line * lineHeight) + startY);
                    line--;
                }
                return;
            }
            // With an icon, the text starts after the icon's width, matching the offset that
            // setTextStyle adds.
            int width = this.iconLeft.getWidth();
            for (int line = this.splitText.length - 1; line >= 0; line--) {
                drawContext.drawCenteredText(this.splitText[line], left + width + this.textOffset + (drawContext.measureTextWidth(this.splitText[line]) / 2), (line * lineHeight) + startY);
            }
        } else {
            super.drawText(drawContext);
        }
    }

    @Override
    public final void setTextStyle(LabelStyle labelStyle) {
        super.setTextStyle(labelStyle);
        if (this.showText && this.iconLeft != null) {
            // Runs after the inherited style change, so the shift by icon width plus textOffset is
            // added on top of it.
            this.offset += this.iconLeft.getWidth() + this.textOffset;
        }
    }

    @Override
    public final void draw(PaintCanvas drawContext) {
        if (this.showText) {
            SkmImage icon = this.image;
            if (icon != null) {
                SkmImage selectedIcon = this.selectedIcon;
                // The icon sits right of iconLeft, or at x when there is none, as in drawText.
                int iconX = this.iconLeft == null ? this.x : this.x + this.iconLeft.getWidth();
                if (this.hovered && selectedIcon != null) {
                    drawContext.drawImage(selectedIcon, iconX, this.y);
                } else {
                    drawContext.drawImage(icon, iconX, this.y);
                }
            }
            if (super.text != null) {
                LabelStyle labelStyle = this.textStyle;
                if (labelStyle != null) {
                    drawContext.applyEffect(labelStyle);
                }
                // When enabled, only defaultBackground applies. Otherwise background wins, with
                // defaultBackground as the fallback.
                if (this.enabled) {
                    if (this.defaultBackground != null) {
                        drawContext.applyFillColor(this.defaultBackground);
                    }
                } else if (this.background == null) {
                    if (this.defaultBackground != null) {
                        drawContext.applyFillColor(this.defaultBackground);
                    }
                } else {
                    drawContext.applyFillColor(this.background);
                }
                drawText(drawContext);
            }
            SkmImage iconLeft = this.iconLeft;
            SkmImage iconRight = this.iconRight;
            if (iconLeft != null && iconRight != null) {
                SkmImage checkIcon = this.checked ? iconLeft : iconRight;
                // Centred on the row using iconLeft's height for either icon; draw then returns
                // without calling the inherited draw.
                drawContext.drawImage(checkIcon, this.x, this.y + (this.size / 2) + (-(iconLeft.getHeight()) / 2));
                return;
            }
            return;
        }
        // Outside text mode the check state shows only as the background colour.
        this.defaultBackground = this.checked ? this.selectedColor : this.normalColor;
        super.draw(drawContext);
    }
}
