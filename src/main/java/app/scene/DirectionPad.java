/*
 * Round on-screen direction pad. It draws an outlined circle with four arrows and turns a touch
 * point into a bit mask of directions: 1 up, 2 right, 4 down, 8 left. onTouch and onTouchMove pass
 * the point to computeDirection, which stores the mask in direction. draw then reads that mask,
 * together with hovered, to fill the pressed arrows.
 */
package app.scene;

import app.reader.ColorValue;
import app.reader.LabelStyle;
import app.reader.PaintCanvas;
import app.reader.TextItem;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class DirectionPad extends TextItem {
  
  public ColorValue pressedColor;
  
  public ColorValue normalColor;
  
  /**
   * Mode 0 gives eight directions including diagonals, and mode 1 gives four. Any other mode makes
   * computeDirection yield 0, and mode 2 also turns off arrow highlighting in draw.
   */
  public int mode;
  public int direction;

  public DirectionPad(int x, int y, LabelStyle style, String text,
      boolean useImage) {
    super(x, y,  style, text, useImage);
  }

  @Override
  public final boolean onTouch(double x, double y, boolean isPressed) {
    boolean touching = super.onTouch(x, y, isPressed);
    if (touching) {
      if (mode == 0 || mode == 1) {
        direction = computeDirection(x, y);
      } else if (mode == 2) {
        Math.atan2(-size, -offset);
      }
    }
    return touching;
  }
  
  @Override
  public final void draw(PaintCanvas canvas) {
    ColorValue colorValue = normalColor;
    canvas.applyFillColor(colorValue);
    canvas.paint.setStyle(Paint.Style.STROKE);
    canvas.canvas.drawOval(new RectF(x, y, x + offset, y + size), canvas.paint);
    canvas.paint.setStyle(Paint.Style.FILL_AND_STROKE);

    // These values describe a right-pointing arrow relative to the centre. For offset = size =
    // 100, lengthSize = 47 puts the tip at (47,0), widthSize = 18, and inWidthSize = 47 - 25 = 22
    // puts the base corners at (22,18) and (22,-18).
    int lengthSize = offset / 2 - 3;
    int widthSize = (int) (size * 0.18);
    int inWidthSize = lengthSize - (int) (offset * 0.25);
    int cx = offset / 2 + x;
    int cy = size / 2 + y;
    int[][] xys = { { lengthSize, inWidthSize, inWidthSize },
        { 0, widthSize, -widthSize } };
    for (int i = 0; i < xys[0].length; i++) {
      xys[0][i] = xys[0][i] + cx;
      xys[1][i] = xys[1][i] + cy;
    }
    // Arrow i is the base arrow turned i * 90 degrees clockwise about the centre, so these bits
    // match right, down, left and up in that order.
    int[] directions = { 2, 4, 8, 1 };
    boolean isHighlight = hovered && mode != 2;
    for (int i = 0; i < 4; i++) {
      canvas.pushMatrix();
      canvas.canvas.rotate((float)Math.toDegrees(Math.PI * i / 2.), cx, cy);
      // An arrow is filled with pressedColor only while the pad is hovered, mode is not 2 and the
      // arrow's bit is set. For example, direction 6 fills the right and down arrows.
      canvas.applyFillColor((isHighlight && ((directions[i] & direction) != 0)) ? pressedColor : colorValue);
      canvas.drawPolygon(xys[0], xys[1]);
      canvas.applyFillColor(colorValue);
      // outline of the arrow
      int[] xs = xys[0];
      int[] ys = xys[1];
      canvas.paint.setStyle(Paint.Style.STROKE);
      Path path = new Path();
      path.moveTo(xs[0], ys[0]);
      for (int j = 1; j < xs.length; j++) {
        path.lineTo(xs[j], ys[j]);
      }
      path.close();
      canvas.canvas.drawPath(path, canvas.paint);
      canvas.paint.setStyle(Paint.Style.FILL_AND_STROKE);
      canvas.popMatrix();
    }
  }

  public final int computeDirection(double x, double y) {
    int result = 0;
    double angle = Math.atan2(y - (size / 2 + this.y), x - (offset / 2 + this.x));
    // Eight 45-degree sectors around the centre, with canvas y pointing down. For example, a touch
    // 10 px right of and 10 px below the centre gives angle PI/4, which lies in (PI/8, 3PI/8] and
    // yields 6 (right plus down).
    if (mode == 0) {
      if (-Math.PI / 8 < angle && angle <= Math.PI / 8) {
        result = 2;
      } else if (Math.PI / 8 < angle && angle <= Math.PI * 3.0 / 8) {
        result = 6;
      } else if (Math.PI * 3.0 / 8 < angle && angle <= Math.PI * 5.0 / 8) {
        result = 4;
      } else if (Math.PI * 5.0 / 8 < angle && angle <= Math.PI * 7.0 / 8) {
        result = 12;
      } else if (-Math.PI * 7.0 / 8 < angle && angle <= -Math.PI * 5.0 / 8) {
        result = 9;
      } else if (-Math.PI * 5.0 / 8 < angle && angle <= -Math.PI * 3.0 / 8) {
        result = 1;
      } else if (-Math.PI * 3.0 / 8 < angle && angle <= -Math.PI / 8) {
        result = 3;
      } else {
        result = 8;
      }
    } else if (mode == 1) {
      if (Math.PI / 4 < angle && angle <= Math.PI * 3 / 4) {
        result = 4;
      } else if (-Math.PI / 4 < angle && angle <= Math.PI / 4) {
        result = 2;
      } else if (-Math.PI * 3 / 4 < angle && angle <= -Math.PI / 4) {
        result = 1;
      } else {
        result = 8;
      }
    }
    // The mask is stored as well as returned, so draw uses the same value the caller received.
    direction = result;
    return result;
  }

  public final void onTouchMove(double x, double y) {
    if (hovered) {
      direction = computeDirection(x, y);
    }
  }
}
