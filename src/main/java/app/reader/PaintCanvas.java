/*
 * Draws shapes, text and bitmaps onto one Android Canvas through one shared Paint, turning int x,
 * y, width and height into the float rectangles Canvas expects. Since the paint is shared, shape
 * methods set their own style and put FILL_AND_STROKE back, drawImage restores full alpha, and
 * applyFillColor clears any shader. Transforms are saved with pushMatrix and restored
 * last-in-first-out with popMatrix. The one-line methods at the end forward the callers' names to
 * these methods.
 */
package app.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps one Canvas and one shared Paint. Every method that changes the paint style sets it back to
 * FILL_AND_STROKE afterwards, so callers can count on that as the resting style.
 */
public final class PaintCanvas {
    /**
     * Must be set before any draw, since every method dereferences it.
     */
    public Canvas canvas;

    /**
     * Colour, font and effects set on it by one call carry over to every later draw until
     * something changes them.
     */
    public Paint paint;

    public ArrayList buffer;

    /**
     * Holds Matrix copies from pushMatrix; popMatrix takes the newest, so pushes and pops must
     * pair in last-in-first-out order.
     */
    public ArrayList matrixStack;

    /**
     * Draws only the outline as an open arc, because useCenter is false and no wedge to the centre
     * is added.
     */
    public final void drawArc(int x, int y, int width, int height, int startAngle, int sweepAngle) {
        this.paint.setStyle(Style.STROKE);
        RectF rectF = new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
        // Canvas counts angles clockwise from three o'clock, so negating them makes positive input
        // run counter-clockwise. For example, startAngle 90 becomes -90, which is the top of the
        // oval.
        this.canvas.drawArc(rectF, (float) (-startAngle), (float) (-sweepAngle), false, this.paint);
        this.paint.setStyle(Style.FILL_AND_STROKE);
    }

    public final void drawCenteredText(String str, int x, int y) {
        // Uses the shared paint's current font to place the text's middle on x, y, whereas
        // drawText treats x as the left edge and y as the baseline.
        PointF centerTextPoint = centerTextPoint(this.paint, str, x, y);
        this.canvas.drawText(str, centerTextPoint.x, centerTextPoint.y, this.paint);
    }

    /**
     * The image's alpha, 0 to 255, is applied to the shared paint for this draw only.
     */
    public final void drawImage(SkmImage skmImage, int x, int y) {
        int alpha = skmImage.alpha;
        // An alpha of 0 skips the draw entirely.
        if (alpha != 0) {
            Bitmap bitmap = skmImage.bitmap;
            this.paint.setAlpha(alpha);
            // The source is the whole bitmap, but the destination uses getWidth/getHeight, which
            // may be an explicit size. The bitmap is therefore scaled to fit.
            Rect src = new Rect(0, 0, skmImage.bitmap.getWidth(), skmImage.bitmap.getHeight());
            Rect dst = new Rect(x, y, x + skmImage.getWidth(), y + skmImage.getHeight());
            this.canvas.drawBitmap(bitmap, src, dst, this.paint);
            // The paint is shared, so it is put back to opaque to keep later draws unaffected.
            if (alpha != 255) {
                this.paint.setAlpha(255);
            }
        }
    }

    public final void drawImageWithMatrix(SkmImage skmImage, int x, int y) {
        if (skmImage.alpha != 0) {
            // The canvas matrix is captured here and set back at the end, so the image draw leaves
            // the transform as it found it.
            Matrix saved = this.canvas.getMatrix();
            Matrix matrix = new Matrix(saved);
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            matrix.preScale(1.0f, 1.0f, (float) (x + (skmImage.getWidth() >> 1)), (float) (y + (skmImage.getHeight() >> 1)));
            this.canvas.setMatrix(matrix);
            drawImage(skmImage, x, y);
            this.canvas.setMatrix(inverse);
            this.canvas.setMatrix(saved);
        }
    }

    /**
     * Draws with whatever colour and stroke width the shared paint holds, in its resting
     * FILL_AND_STROKE style.
     */
    public final void drawLine(int startX, int startY, int stopX, int stopY) {
        this.canvas.drawLine((float) startX, (float) startY, (float) stopX, (float) stopY, this.paint);
    }

    public final void drawText(String str, int x, int y) {
        this.canvas.drawText(str, (float) x, (float) y, this.paint);
    }

    /**
     * Fills the oval inscribed in the box; no separate outline is drawn.
     */
    public final void drawOval(int x, int y, int width, int height) {
        this.paint.setStyle(Style.FILL);
        RectF rectF = new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
        this.canvas.drawOval(rectF, this.paint);
        this.paint.setStyle(Style.FILL_AND_STROKE);
    }

    public final void drawPolygon(int[] xs, int[] ys) {
        this.paint.setStyle(Style.FILL);
        Path path = new Path();
        // xs and ys must be non-empty and the same length; an empty array throws here. The path is
        // left open, and the FILL style closes it implicitly.
        path.moveTo((float) xs[0], (float) ys[0]);
        // The loop starts at 1 because the first point went to moveTo; ys must be at least as long
        // as xs.
        for (int index = 1; index < xs.length; index++) {
            path.lineTo((float) xs[index], (float) ys[index]);
        }
        this.canvas.drawPath(path, this.paint);
        this.paint.setStyle(Style.FILL_AND_STROKE);
    }

    public final void drawPolygonFromPoints(int[][] points) {
        this.paint.setStyle(Style.FILL);
        Path path = new Path();
        // points[0] holds the x values and points[1] the y values. The point count comes from
        // points[0].length.
        path.moveTo((float) points[0][0], (float) points[1][0]);
        // points[1] must be at least as long as points[0], or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 1; index < points[0].length; index++) {
            path.lineTo((float) points[0][index], (float) points[1][index]);
        }
        this.canvas.drawPath(path, this.paint);
        this.paint.setStyle(Style.FILL_AND_STROKE);
    }

    /**
     * Width and height are added to x and y to form the right and bottom edges, so 10, 20, 30, 40
     * fills from (10,20) to (40,60).
     */
    public final void drawRect(int x, int y, int width, int height) {
        this.paint.setStyle(Style.FILL);
        this.canvas.drawRect((float) x, (float) y, (float) (x + width), (float) (y + height), this.paint);
        this.paint.setStyle(Style.FILL_AND_STROKE);
    }

    /**
     * radiusX and radiusY round the corners separately on each axis; 0 gives square corners.
     */
    public final void drawRoundRect(int x, int y, int width, int height, int radiusX, int radiusY) {
        this.paint.setStyle(Style.FILL);
        RectF rectF = new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
        this.canvas.drawRoundRect(rectF, (float) radiusX, (float) radiusY, this.paint);
        this.paint.setStyle(Style.FILL_AND_STROKE);
    }

    /**
     * Restores the most recently pushed matrix and removes it from the stack.
     */
    public final void popMatrix() {
        // Popping an empty stack only logs, and the current matrix stays in place.
        if (this.matrixStack.size() > 0) {
            Matrix matrix = (Matrix) this.matrixStack.remove(this.matrixStack.size() - 1);
            this.canvas.setMatrix(matrix);
            return;
        }
        Log.d("valrevex", "transform array is empty");
    }

    public final void pushMatrix() {
        // getMatrix returns a copy, so later transforms do not change the pushed entry.
        Matrix matrix = this.canvas.getMatrix();
        // Each push must be matched by one popMatrix, or the stack keeps growing.
        this.matrixStack.add(matrix);
    }

    /**
     * Paint.setColor takes the alpha from the argb int too, so any alpha set earlier is replaced.
     */
    public final void applyFillColor(ColorValue colorValue) {
        // The shader is cleared so the solid colour shows instead of a gradient left by an earlier
        // draw.
        this.paint.setShader(null);
        this.paint.setColor(colorValue.argb);
    }

    /**
     * Hands the shared paint to the style's applyTo, so its settings stay on the paint for later
     * draws.
     */
    public final void applyEffect(LabelStyle labelStyle) {
        labelStyle.style.applyTo(this.paint);
    }

    public final int measureTextWidth(String str) {
        // The float width is truncated toward zero.
        return (int) this.paint.measureText(str);
    }

    /**
     * The shift stays on the canvas; wrap it in pushMatrix and popMatrix to undo it.
     */
    public final void translate(double dx, double dy) {
        this.canvas.translate((float) dx, (float) dy);
    }

    /** Returns the baseline origin that centres the text horizontally and vertically on the given point. */
    public static final PointF centerTextPoint(Paint paint, String str, int x, int y) {
        FontMetrics fontMetrics = paint.getFontMetrics();
        // Uses bottom minus top, the full extent of the font, not ascent plus descent.
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        float left = ((float) x) - (paint.measureText(str) / 2.0f);
        // Example: top -20, bottom 6 and descent 5 give textHeight 26, so the baseline is y+13-5 =
        // y+8. A width of 40 at x=100 gives left 80.
        return new PointF(left, ((float) (y + (textHeight >> 1))) - fontMetrics.descent);
    }

    // The names the callers use for the methods above.
    public final void setColor(ColorValue colorValue) { applyFillColor(colorValue); }

    /**
     * The fill names map to the shape methods, which already fill.
     */
    public final void fillRect(int x, int y, int width, int height) { drawRect(x, y, width, height); }

    public final void fillOval(int x, int y, int width, int height) { drawOval(x, y, width, height); }

    public final void fillPolygon(int[] xs, int[] ys) { drawPolygon(xs, ys); }

    /**
     * drawString centres its text exactly like drawCenteredText; drawText is the one that
     * positions by left edge and baseline.
     */
    public final void drawString(String str, int x, int y) { drawCenteredText(str, x, y); }

    public final void drawCenteredString(String str, int x, int y) { drawCenteredText(str, x, y); }

    public final void drawStringCentered(String str, int x, int y) { drawCenteredText(str, x, y); }

    public final void setLabelStyle(LabelStyle labelStyle) { applyEffect(labelStyle); }

    public final void applyTextStyle(LabelStyle labelStyle) { applyEffect(labelStyle); }

    /**
     * save and restore work only on this class's matrix stack, not on the Canvas's own save stack.
     */
    public final void save() { pushMatrix(); }

    public final void restore() { popMatrix(); }

    public final void saveTransform() { pushMatrix(); }

    public final void restoreTransform() { popMatrix(); }

    public final int textWidth(String str) { return measureTextWidth(str); }
}
