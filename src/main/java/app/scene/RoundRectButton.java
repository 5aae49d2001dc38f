/*
 * Text button styled with padding of 16 by 8, a white default background, a dark grey background,
 * a border and a press offset. The image constructor keeps the inherited defaults instead.
 */
package app.scene;

import app.reader.ColorValue;
import app.reader.LabelStyle;
import app.reader.SkmImage;
import app.reader.TextItem;

public final class RoundRectButton extends TextItem {

  public static final LabelStyle defaultShape = new LabelStyle(18);

  public RoundRectButton(String str, LabelStyle shape) {
    super(-100, -100, shape, str, true);
    paddingX = 16;
    paddingY = 8;
    pressOffsetEnabled = true;
    defaultBackground = ColorValue.WHITE;
    background = ColorValue.DARK_GRAY;
    hasBorder = true;
  }

  public RoundRectButton(SkmImage image, int x, int y, boolean isEnabled) {
    super(image, x, y, isEnabled);
  }

}
