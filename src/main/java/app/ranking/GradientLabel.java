/*
 * Draws one line of text filled with a vertical gradient that runs from the first colour to the
 * second at mid-height and back to the first. The constructor fixes the text, colours and style,
 * while originX and offsetY stay mutable so the label can be moved between draws.
 */
package app.ranking;

import app.reader.ColorValue;
import app.reader.LabelStyle;
import app.reader.PaintCanvas;

import android.graphics.LinearGradient;
import android.graphics.Shader;

public final class GradientLabel {

    public final LabelStyle box;

    public final float[] stops;

    public final ColorValue[] colors;

    public final String text;

    public int originX;
    public int offsetY;

    public GradientLabel(String text, int originX, ColorValue c1, ColorValue c2, LabelStyle style) {
        this.text = text;
        this.originX = originX;
        this.offsetY = 0;
        // Stops and colours are paired by index, so c2 sits exactly halfway down the text height
        // and c1 is at both edges.
        this.stops = new float[]{0f, 0.5f, 1f};
        this.colors = new ColorValue[]{c1, c2, c1};
        this.box = style;
    }

    public final void draw(PaintCanvas p) {
        p.applyEffect(box);
        // vertical gradient spanning the text height
        float x = originX;
        float y1 = offsetY;
        float y2 = offsetY + box.style.textHeight;
        int n = colors.length;
        int[] argb = new int[n];
        for (int i = 0; i < n; i++) {
            argb[i] = colors[i].argb;
        }
        // With CLAMP, anything above y1 or below y2 keeps the edge colour c1.
        Shader.TileMode type = Shader.TileMode.CLAMP;
        LinearGradient gradient = new LinearGradient(x, y1, x, y2, argb, stops, type);
        p.paint.setColor(android.graphics.Color.BLACK);
        p.paint.setShader(gradient);
        int textX = originX;
        int textY = offsetY + box.style.textHeight;
        // Example: offsetY 10 and textHeight 20 put the gradient over y 10 to 30, and the baseline
        // is 30 minus the font descent, which keeps descenders inside that span.
        textY -= (int) p.paint.getFontMetrics().descent;
        p.drawText(text, textX, textY);
        p.paint.setColor(android.graphics.Color.BLACK);
        // The paint is shared through the canvas, so the shader is cleared to keep later drawing
        // from picking up this gradient.
        p.paint.setShader(null);
    }

}
