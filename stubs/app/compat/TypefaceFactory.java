// Stand-in for AndroidX Core (not available here): builds a typeface from the first fetched font
// file.
package app.compat;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import app.fonts.FontEntry;

public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    /** Null when no font is usable. */
    public Typeface createFromFonts(Context context, FontEntry[] fonts, int style) {
        for (FontEntry font : fonts) {
            if (font.resultCode != 0 || font.source == null) {
                continue;
            }
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(font.source, "r")) {
                if (pfd == null) {
                    return null;
                }
                return Typeface.create(new Typeface.Builder(pfd.getFileDescriptor()).build(), style);
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
