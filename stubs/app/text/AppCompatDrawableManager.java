// Stand-in for AndroidX AppCompat (not available here): the shared drawable manager that tints
// drawables and looks up the tint list of a resource (never reached here: no tint, no tint list).
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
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

    /**
     * Does nothing in this stub, while AppCompat sets a color filter from the tint list and mode,
     * or clears the filter when there is neither.
     */
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
    }

    public static final class ResourceManager {
        public ColorStateList getTintList(Context context, int resId) {
            return null;
        }
    }
}
