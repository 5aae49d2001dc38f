/*
 * Wraps a serif FontSpec for labels and gives it value equality, so two styles with the same
 * typeface, font style and text size are equal and hash alike.
 */
package app.reader;

import font.FontSpec;

import android.graphics.Typeface;

public final class LabelStyle {
   public final FontSpec style;
   
   public LabelStyle(final int fontStyle, final int textSize) {
      super();
      this.style = new FontSpec(Typeface.SERIF, fontStyle, textSize);
   }
   
   /**
    * Defaults to font style 1 at size 18, while the single-argument constructor uses font style 0.
    */
   public LabelStyle() {
      super();
      this.style = new FontSpec(Typeface.SERIF, 1, 18);
   }
   
   public LabelStyle(final int textSize) {
      super();
      this.style = new FontSpec(Typeface.SERIF, 0, textSize);
   }
   
   @Override
   public final boolean equals(final Object o) {
      if (this != o) {
         if (!(o instanceof LabelStyle)) {
            return false;
         }
         final LabelStyle labelStyle = (LabelStyle)o;
         if (!this.style.typeface.equals(labelStyle.style.typeface) || this.style.fontStyle != labelStyle.style.fontStyle || this.style.textSize != labelStyle.style.textSize) {
            return false;
         }
      }
      return true;
   }
   
   @Override
   public final int hashCode() {
      // Combines the same three fields that equals compares, so equal styles get equal hash codes.
      return (this.style.typeface.hashCode() * 31 + this.style.fontStyle) * 31 + this.style.textSize;
   }
}
