// Stand-in for AndroidX Core (not available here): keeps a view's styled attribute data for the
// layout inspector (API 29 and up). reflectedField is a reflection cache that nothing fills here.
package ui.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;

public final class ViewStyleHelper {
    public static Field reflectedField;

    private ViewStyleHelper() {
    }

    public static void saveAttributeDataForStyleable(View view, Context context, int[] styleable,
            AttributeSet attrs, TypedArray typedArray, int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, 0);
        }
    }
}
