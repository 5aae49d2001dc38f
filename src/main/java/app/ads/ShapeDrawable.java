/*
 * Draws a tile on a PaintCanvas in layers. First come two triangles that meet on a diagonal and
 * together fill an offset-wide, size-high box centred on centerX and centerY. Next comes a
 * rectangle 80 percent of that box in the fill colour, then a hover rectangle when hovered, and
 * finally the TextItem's own drawing on top. Each layer sets its fill colour from one of the four
 * ColorValue fields just before drawing.
 */
package app.ads;

import app.reader.ColorValue;
import app.reader.LabelStyle;
import app.reader.PaintCanvas;
import app.reader.TextItem;

public final class ShapeDrawable extends TextItem {
    public static final LabelStyle keyStyle = new LabelStyle(16);
    public ColorValue borderPaint;
    public ColorValue fillPaint;
    public ColorValue hoverPaint;
    public ColorValue shadowPaint;

    public ShapeDrawable(int x, int y, LabelStyle labelStyle, String text, boolean flag) {
        super(x, y, labelStyle, text, flag);
    }

    @Override
    public final void draw(PaintCanvas paintCanvas) {
        // firstShape is the top-left half of the box, (0,0), (offset,0), (0,size); secondShape is
        // the bottom-right half, (0,size), (offset,0), (offset,size).
        int[] firstX = {0, this.offset, 0};
        int[] secondX = {0, this.offset, this.offset};
        int size = this.size;
        int[][] firstShape = {firstX, new int[]{0, 0, size}};
        int[][] secondShape = {secondX, new int[]{size, 0, size}};
        // Move both triangles so that they are centred on the anchor point.
        for (int index = firstShape[0].length - 1; index >= 0; index--) {
            // Subtracting the shift adds centerX minus half the width, which puts the box's centre
            // on the anchor: with offset 40, size 20, centerX 100 and centerY 50, shiftX is 20 -
            // 100 = -80 and shiftY is 10 - 50 = -40, so x spans 80..120 and y spans 40..60.
            int shiftX = (this.offset / 2) - this.centerX;
            int shiftY = (this.size / 2) - this.centerY;
            firstShape[0][index] -= shiftX;
            firstShape[1][index] -= shiftY;
            secondShape[0][index] -= shiftX;
            secondShape[1][index] -= shiftY;
        }
        paintCanvas.applyFillColor(this.borderPaint);
        paintCanvas.drawPolygonFromPoints(firstShape);
        paintCanvas.applyFillColor(this.shadowPaint);
        paintCanvas.drawPolygonFromPoints(secondShape);
        paintCanvas.applyFillColor(this.fillPaint);
        // Integer arithmetic gives 80 percent of each side, rounded down: offset 40 makes
        // innerWidth 32, drawn from centerX - 16, so 84..116 when centerX is 100.
        int innerWidth = (this.offset * 8) / 10;
        int innerHeight = (this.size * 8) / 10;
        paintCanvas.drawRect(this.centerX - innerWidth / 2, this.centerY - innerHeight / 2, innerWidth, innerHeight);
        if (this.hovered) {
            paintCanvas.applyFillColor(this.hoverPaint);
            // The selection rectangle uses x and y, not the centre.
            paintCanvas.drawRect(this.x, this.y, this.offset, this.size);
        }
        // The superclass draws last, so its content sits above every shape drawn here.
        super.draw(paintCanvas);
    }
}
