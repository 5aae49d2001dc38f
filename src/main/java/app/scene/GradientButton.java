/*
 * Text button that, when gradientEnabled is set, paints a rounded rectangle filled with a vertical
 * colour gradient behind its label. The inherited draw then adds the text and border on top. The
 * text constructors turn the gradient on, running from a light tint to grey. The image constructor
 * leaves the flag at its default false, so those buttons draw only the inherited way.
 */
package app.scene;

import app.reader.ColorValue;
import app.reader.LabelStyle;
import app.reader.PaintCanvas;
import app.reader.SkmImage;
import app.reader.TextItem;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

public class GradientButton extends TextItem {

  public static final ColorValue shadowColor = new ColorValue(0x8c, 0x8c, 0x8c);

  public static final LabelStyle defaultStyle = new LabelStyle();

  public boolean gradientEnabled;

  public ColorValue gradientStart;
  public ColorValue gradientEnd;

  public GradientButton(String str) {
    this(str, -100, -100, defaultStyle);
  }

  public GradientButton(String str, LabelStyle shape) {
    this(str, -100, -100, shape);
  }

  public GradientButton(String str, int x, int y, LabelStyle shape) {
    super(x, y, shape, str, true);
    paddingX = 18;
    paddingY = 8;
    defaultBackground = ColorValue.BLACK;
    hasBorder = true;
    borderColor = shadowColor;
    gradientEnabled = true;
    gradientStart = new ColorValue(255, 240, 240);
    gradientEnd = new ColorValue(180, 180, 180);
  }

  public GradientButton(SkmImage image, int x, int y, boolean isEnabled) {
    super(image, x, y, isEnabled);
  }


  @Override
  public final void draw(PaintCanvas canvas) {
    if (gradientEnabled) {
      ColorValue c1 = gradientStart;
      ColorValue c2 = gradientEnd;
      // Both gradient ends are darkened while the button is hovered or disabled, so the state
      // shows.
      if (hovered || !enabled) {
        c1 = c1.darker();
        c2 = c2.darker();
      }
      // The gradient runs vertically, from paddingY above y down to size plus twice paddingY below
      // y.
      LinearGradient gradient = new LinearGradient(x, y - paddingY, x, y + size + paddingY * 2, c1.argb, c2.argb, Shader.TileMode.CLAMP);
      canvas.paint.setColor(Color.rgb(0, 0, 0));
      canvas.paint.setShader(gradient);
      canvas.drawRoundRect(x - paddingX, y - paddingY, offset + paddingX * 2, size + paddingY * 2, 6, 6);
      canvas.paint.setColor(Color.rgb(0, 0, 0));
      // Clearing the shader stops the gradient from tinting whatever super.draw paints next.
      canvas.paint.setShader(null);
    }
    super.draw(canvas);
  }

}
