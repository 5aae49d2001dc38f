/*
 * Draws a triangular arrow with a thin bar beside it, optionally turned 180 degrees. Its fill
 * depends on enabled, hovered and a fade-in alpha that reset() raises.
 */
package app.ui;

import app.reader.ColorValue;
import app.reader.PaintCanvas;
import app.reader.TextItem;

import android.graphics.Color;

public final class ArrowWidget extends TextItem {
	public final ColorValue inactiveColor;
	public final ColorValue activeColor;
	public int alpha;
	public final boolean flipped;

	public ArrowWidget(final boolean flipped){
		super(-100, -100, null, "", true);
		this.flipped = flipped;
		paddingX = 10;
		paddingY = 0;
		offset = 30;
		size = 100;
		activeColor = ColorValue.WHITE;
		inactiveColor = ColorValue.GRAY;
	}

	@Override
	public void reset(){
		// Alpha rises by 2 per call and is clamped at 255. From 0, 127 calls reach 254, so the
		// 128th call lands on 255.
		if (alpha < 255){
			alpha += 2;
			if (alpha > 255){ alpha = 255; }
		}
	}

	@Override
	public void draw(final PaintCanvas painter){
		ColorValue c;
		// With offset 30 and size 100, the centre is (x+15, y+50). The flip rotates around that
		// centre, and push/pop keep the rotation from affecting later drawing.
		final int cx = x + offset/2;
		final int cy = y + size / 2;

		if (flipped){
			painter.pushMatrix();
			painter.canvas.rotate((float)Math.toDegrees(Math.PI), (float)cx, (float)cy);
		}
		if (enabled){
			if (hovered){
				c = inactiveColor;
				painter.applyFillColor(c);
			} else {
				if (alpha == 255){
					c = activeColor;
					painter.applyFillColor(c);
				} else {
					c = new ColorValue(Color.red(activeColor.argb), Color.green(activeColor.argb), Color.blue(activeColor.argb), alpha);
					painter.applyFillColor(c);
				}
			}
		} else {
			c = TextItem.SHADOW_COLOR;
			painter.applyFillColor(c);
		}
		// With the defaults, the points are (cx+11, cy-50), (cx-15, cy) and (cx+11, cy+50). That
		// is a triangle with its tip on the left, followed by a 2-wide bar at cx+13 spanning the
		// full size.
		int[][] rect = new int[][]{
			{11, -offset/2, 11},
			{-size / 2, 0, size/2},
		};
		for (int i = 0; i < rect[0].length; ++i){
			rect[0][i] += cx;
			rect[1][i] += cy;
		}
		painter.drawPolygon(rect[0], rect[1]);
		painter.drawRect(13+cx, cy - size/2, 2, size);
		if (flipped){
			painter.popMatrix();
		}
	}
}
