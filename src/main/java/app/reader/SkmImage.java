/*
 * Pairs a Bitmap with the path it was loaded under, optional width and height overrides, and an
 * alpha that the loading constructors set to 255. Those constructors load the bitmap through
 * ImageCache, either from a resource id or from a raw resource name. When the object is collected,
 * it drops its bitmap reference if the cache no longer lists its path.
 */
package app.reader;

import android.content.Context;
import android.graphics.Bitmap;

import cache.ImageCache;
import text.ResourceManager;

public final class SkmImage {
    public int alpha;
    public Bitmap bitmap;
    public int height;
    public String path;
    public int width;

    @Override
    public final void finalize() {
        if (this.bitmap != null && this.path != null) {
            ImageCache imageCache = ImageCache.getInstance();
            String str = this.path;
            imageCache.getClass();
            if (!ImageCache.bitmaps.containsKey(str) && !ImageCache.bitmapSets.containsKey(str)) {
                this.bitmap = null;
            }
        }
    }

    /**
     * A zero height means no override, so the bitmap's own height is used; bitmap must then be
     * non-null.
     */
    public final int getHeight() {
        int i = this.height;
        return i != 0 ? i : this.bitmap.getHeight();
    }

    public final int getWidth() {
        int i = this.width;
        return i != 0 ? i : this.bitmap.getWidth();
    }

    public SkmImage() {
    }

    public SkmImage(int resId) {
        this.alpha = 255;
        this.path = ResourceManager.join(resId, "");
        ImageCache imageCache = ImageCache.getInstance();
        imageCache.getClass();
        this.bitmap = ImageCache.loadBitmap(resId, true);
    }

    public SkmImage(String str, Bitmap bitmap) {
        this.alpha = 255;
        this.path = str;
        this.bitmap = bitmap;
    }

    public SkmImage(String str) {
        this.alpha = 255;
        // Only the last extension is cut: "title.png" becomes "title".
        if (str.contains(".")) {
            str = str.substring(0, str.lastIndexOf("."));
        }
        Context activity = ActivityHolder.host.getActivity();
        int identifier = activity.getResources().getIdentifier(str, "raw", activity.getPackageName());
        // An unknown name is logged, but loading still goes ahead with id 0.
        if (identifier == 0) {
            ActivityHolder.host.logError(new Exception(ResourceManager.concat("Error: SKMImage(): cannot find resId of ", str)));
        }
        this.path = str;
        ImageCache imageCache = ImageCache.getInstance();
        imageCache.getClass();
        this.bitmap = ImageCache.loadBitmap(identifier, true);
    }
}
