// Stand-in for AndroidX AppCompat (not available here): a typeface in a given weight (API 28 and up).
package app.text;

import android.graphics.Typeface;

public final class TypefaceStyler {
    private TypefaceStyler() {
    }

    public static Typeface create(Typeface family, int weight, boolean italic) {
        return Typeface.create(family, weight, italic);
    }
}
