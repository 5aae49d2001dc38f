// Stand-in for AndroidX AppCompat's styleable tables (not available here): the attributes of a
// view's background helper: background, backgroundTint, backgroundTintMode.
package styleable;

public final class StyleableIds {
    public static final int[] viewBackgroundHelper = {
            android.R.attr.background, android.R.attr.backgroundTint, android.R.attr.backgroundTintMode};

    private StyleableIds() {
    }
}
