// Stand-in for AndroidX Core (not available here): builds a typeface from fetched font files
// (never reached here).
package app.compat;

import android.content.Context;
import android.graphics.Typeface;

import app.fonts.FontEntry;

public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    /** Null: no font is usable. */
    public Typeface createFromFonts(Context context, FontEntry[] fonts, int style) {
        return null;
    }
}
