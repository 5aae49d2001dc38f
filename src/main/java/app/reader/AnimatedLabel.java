/*
 * Holds one piece of on-screen text that moves, shifts its color toward a target and can flash,
 * advanced by update once per frame and painted by draw. update adds the velocity to the double
 * position and rounds it into the integer x and y that draw uses, then steps each color channel
 * toward its target by its speed. setTargetColor and setState change the targets and point each
 * speed's sign toward its target, so they take effect from the next update. update writes the
 * color state and draw reads it.
 */
package app.reader;

import font.FontSpec;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class AnimatedLabel {
   public final String text;
   /**
    * Exact position advanced by the velocity; x and y hold its rounded value for drawing.
    */
   public double preciseX;
   public double preciseY;
   /**
    * Number of updates during which the label moves; a negative value means it moves without
    * limit.
    */
   public int lifetime;
   public FontSpec style;
   public int red;
   public int green;
   public int blue;
   /**
    * Per-update step of each channel; setTargetColor sets its sign so it points toward the target.
    */
   public int redSpeed;
   public int greenSpeed;
   public int blueSpeed;
   public int alpha;
   public boolean shadow;
   public boolean customDraw;
   public int x;
   public int y;
   /**
    * Count of update calls, starting at 0; it limits movement and drives the flash phase.
    */
   public int tick;
   public boolean cycleColors;
   public double velocityX;
   public double velocityY;
   /**
    * While set, update steps the color channels and alpha toward their targets.
    */
   public boolean dirty;
   public int targetRed;
   public int targetGreen;
   public int targetBlue;
   public boolean flashing;
   public int flashMax;
   public int flashMin;
   
   /**
    * Starts black and opaque with white targets and speeds of 15, so a label brightens to white in
    * 17 updates (255 / 15), and stays in place until a velocity is set. A null labelStyle leaves
    * style null, and draw then keeps whatever font the paint already has.
    */
   public AnimatedLabel(final int x, final int y, final LabelStyle labelStyle, final String text, final boolean customDraw) {
      super();
      this.text = text;
      if (labelStyle != null) {
         this.style = labelStyle.style;
      }
      this.customDraw = customDraw;
      this.x = x;
      this.y = y;
      this.preciseX = x;
      this.preciseY = y;
      this.lifetime = -1;
      this.blue = 0;
      this.green = 0;
      this.red = 0;
      this.alpha = 255;
      this.blueSpeed = 15;
      this.greenSpeed = 15;
      this.redSpeed = 15;
      this.targetBlue = 255;
      this.targetGreen = 255;
      this.targetRed = 255;
      this.dirty = true;
   }
   
   /**
    * Places the label at height 190, draws it through PaintCanvas and moves it by velocityX per
    * update for 20 updates; for example velocityX 2.5 carries it 50 pixels, after which it stays
    * put while colors keep updating.
    */
   public AnimatedLabel(final LabelStyle labelStyle, final String text, final int x, final double velocityX) {
      this(x, 190, labelStyle, text, true);
      this.velocityX = velocityX;
      this.velocityY = 0.0;
      this.lifetime = 20;
   }
   
   // Rounds half up: adds 0.5, then floors by truncating, one lower for negative fractions.
   public static double round(final double value) {
      final double shifted = value + 0.5;
      double floored = shifted;
      // Example: -1.7 becomes -1.2, which has a fraction, so -2.2 truncates to -2; 1.5 becomes 2.0
      // and gives 2.
      if (!(shifted >= 0.0)) {
         if (shifted * 10.0 % 10.0 != 0.0) {
            floored = shifted - 1.0;
         }
      }
      return (int)floored;
   }
   
   /**
    * Channel values outside 0 to 255 are ignored and keep the current value, while speeds are
    * taken as given; the red target is set to 255 whatever the arguments, and setTargetColor then
    * fixes each speed's sign against the new values.
    */
   public final void setState(final int red, final int green, final int blue, final int targetGreen, final int targetBlue, final int redSpeed, final int greenSpeed, final int blueSpeed) {
      if (red >= 0 && red <= 255) {
         this.red = red;
      }
      if (green >= 0 && green <= 255) {
         this.green = green;
      }
      if (blue >= 0 && blue <= 255) {
         this.blue = blue;
      }
      this.redSpeed = redSpeed;
      this.greenSpeed = greenSpeed;
      this.blueSpeed = blueSpeed;
      this.setTargetColor(255, targetGreen, targetBlue);
   }
   
   /**
    * Example: red 200, speed 15 and target 64 give (64 - 200) * 15 below zero, so the speed
    * becomes -15 and update counts red down. A target outside 0 to 255 leaves that channel's
    * target and speed alone. Marks the label dirty so update steps the colors.
    */
   public final void setTargetColor(final int targetRed, final int targetGreen, final int targetBlue) {
      if (targetRed >= 0 && targetRed <= 255) {
         this.targetRed = targetRed;
         if ((targetRed - this.red) * this.redSpeed < 0) {
            this.redSpeed = -this.redSpeed;
         }
      }
      if (targetGreen >= 0 && targetGreen <= 255) {
         this.targetGreen = targetGreen;
         if ((targetGreen - this.green) * this.greenSpeed < 0) {
            this.greenSpeed = -this.greenSpeed;
         }
      }
      if (targetBlue >= 0 && targetBlue <= 255) {
         this.targetBlue = targetBlue;
         if ((targetBlue - this.blue) * this.blueSpeed < 0) {
            this.blueSpeed = -this.blueSpeed;
         }
      }
      this.dirty = true;
   }
   
   /**
    * Applies style to the shared paint first, so the paint keeps that font after the call.
    */
   public final void draw(final PaintCanvas paintCanvas) {
      final Canvas canvas = paintCanvas.canvas;
      final Paint paint = paintCanvas.paint;
      if (this.style != null) {
         this.style.apply(paint);
      }
      final int color = Color.argb(this.alpha, this.red, this.green, this.blue);
      if (!this.shadow) {
         paint.setColor(color);
      }
      final String text = this.text;
      // The shadow is the same text at 70 percent of each channel, drawn 2 pixels right and down
      // before the main text so the main text covers it; the paint color is then restored for the
      // main pass.
      if (this.shadow) {
         paint.setColor(Color.argb(this.alpha, (int)(this.red * 0.7), (int)(this.green * 0.7), (int)(this.blue * 0.7)));
         if (this.customDraw) {
            paintCanvas.drawCenteredText(text, this.x + 2, this.y + 2);
         }
         else {
            canvas.drawText(text, (float) (this.x + 2), (float) (this.y + 2), paint);
         }
         paint.setColor(color);
      }
      if (this.customDraw) {
         paintCanvas.drawCenteredText(text, this.x, this.y);
         return;
      }
      canvas.drawText(text, (float) this.x, (float) this.y, paint);
   }
   
   public final void update() {
      // Once tick reaches a non-negative lifetime, movement stops, but colors and flashing keep
      // running.
      if (this.lifetime < 0 || this.tick < this.lifetime) {
         this.preciseX += this.velocityX;
         this.preciseY += this.velocityY;
         this.x = (int)round(this.preciseX);
         this.y = (int)round(this.preciseY);
      }
      // Each rule fires once the channels reach the target set by the rule before it, so the color
      // walks a closed loop of six targets. Channels do not change inside this block, so when
      // several rules match the same color the later rule's target wins.
      if (this.cycleColors) {
         if (this.red == 255 && this.blue == 64) {
            this.setTargetColor(255, 255, 0);
         }
         if (this.red == 255 && this.green == 255) {
            this.setTargetColor(64, 255, 0);
         }
         if (this.red == 64 && this.green == 255) {
            this.setTargetColor(0, 255, 128);
         }
         if (this.green == 255 && this.blue == 128) {
            this.setTargetColor(0, 64, 255);
         }
         if (this.green == 64 && this.blue == 255) {
            this.setTargetColor(255, 0, 255);
         }
         if (this.red == 255 && this.blue == 255) {
            this.setTargetColor(255, 0, 64);
         }
      }
      // Each channel steps by its speed, is clamped to 0 to 255, and snaps to its target if the
      // step passed it: red 70 with speed -15 and target 64 steps to 55, (64 - 55) * -15 is below
      // zero, so red becomes 64. Alpha rises by 15 per update up to 255.
      if (this.dirty) {
         final int nextRed = this.red + this.redSpeed;
         int clampedRed;
         if (nextRed < 0) {
            clampedRed = 0;
         }
         else {
            clampedRed = nextRed;
            if (255 < nextRed) {
               clampedRed = 255;
            }
         }
         this.red = clampedRed;
         if ((this.targetRed - clampedRed) * this.redSpeed < 0) {
            this.red = this.targetRed;
         }
         final int nextGreen = this.green + this.greenSpeed;
         int clampedGreen;
         if (nextGreen < 0) {
            clampedGreen = 0;
         }
         else {
            clampedGreen = nextGreen;
            if (255 < nextGreen) {
               clampedGreen = 255;
            }
         }
         this.green = clampedGreen;
         if ((this.targetGreen - clampedGreen) * this.greenSpeed < 0) {
            this.green = this.targetGreen;
         }
         final int nextBlue = this.blue + this.blueSpeed;
         int clampedBlue;
         if (nextBlue < 0) {
            clampedBlue = 0;
         }
         else {
            clampedBlue = nextBlue;
            if (255 < nextBlue) {
               clampedBlue = 255;
            }
         }
         this.blue = clampedBlue;
         if ((this.targetBlue - clampedBlue) * this.blueSpeed < 0) {
            this.blue = this.targetBlue;
         }
         final int nextAlpha = this.alpha + 15;
         int clampedAlpha;
         if (nextAlpha < 0) {
            clampedAlpha = 0;
         }
         else {
            clampedAlpha = nextAlpha;
            if (255 < nextAlpha) {
               clampedAlpha = 255;
            }
         }
         this.alpha = clampedAlpha;
         if ((255 - clampedAlpha) * 15 < 0) {
            this.alpha = 255;
         }
      }
      if (this.flashing) {
         // A flashing label swings its alpha from flashMax down to flashMin and back, 15 per update.
         final int range = this.flashMax - this.flashMin;
         // Example: flashMax 255 and flashMin 105 give range 150; tick 0 gives alpha 255, tick 10
         // gives phase 150 and alpha 105, and tick 20 wraps back to 255. This replaces the alpha
         // set by the dirty step. flashMax must exceed flashMin, since a zero range makes the
         // modulus divide by zero.
         final int phase = this.tick * 15 % (2 * range);
         this.alpha = this.flashMin + (phase <= range ? range - phase : phase - range);
      }
      // Incremented last, so the first update sees tick 0.
      ++this.tick;
   }
}
