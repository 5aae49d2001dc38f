// Stand-in for AndroidX AppCompat (not available here): a text view's font state: pending while a
// font is awaited, the typeface got, and the text style.
package app.text;

import android.graphics.Typeface;

public final class TypefaceState {
    public boolean pending;
    public Typeface typeface;
    public int style;
}
