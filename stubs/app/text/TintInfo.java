// Stand-in for AndroidX AppCompat (not available here): a tint list and mode, each with a flag
// telling whether it was set.
package app.text;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class TintInfo {
    public ColorStateList mTintList;
    public boolean mHasTintList;
    public PorterDuff.Mode mTintMode;
    public boolean mHasTintMode;
}
