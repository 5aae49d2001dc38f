// Stand-in for AndroidX AppCompat (not available here): the shared drawable manager that tints
// drawables and looks up the tint list of a resource.
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class AppCompatDrawableManager {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
    public static AppCompatDrawableManager INSTANCE;

    public final ResourceManager mResourceManager = new ResourceManager();

    public static synchronized void preload() {
        if (INSTANCE == null) {
            INSTANCE = new AppCompatDrawableManager();
        }
    }

    /** Applies the tint for the given drawable state, or clears it when tint sets nothing. */
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        if (!tint.mHasTintList && !tint.mHasTintMode) {
            drawable.clearColorFilter();
            return;
        }
        ColorStateList list = tint.mHasTintList ? tint.mTintList : null;
        PorterDuff.Mode mode = tint.mHasTintMode ? tint.mTintMode : DEFAULT_MODE;
        if (list == null || mode == null) {
            drawable.clearColorFilter();
            return;
        }
        drawable.setColorFilter(new PorterDuffColorFilter(list.getColorForState(state, 0), mode));
    }

    /** Finds the tint list that belongs to a resource: a colour resource is its own tint. */
    public static final class ResourceManager {
        public ColorStateList getTintList(Context context, int resId) {
            if (resId == 0 || resId == -1) {
                return null;
            }
            try {
                Resources resources = context.getResources();
                if ("color".equals(resources.getResourceTypeName(resId))) {
                    return resources.getColorStateList(resId, context.getTheme());
                }
            } catch (Resources.NotFoundException e) {
                return null;
            }
            return null;
        }
    }
}
