// Stand-in for AndroidX Core (not available here): a view property kept by the view itself from
// minSdk on; tagKey, valueType and changeType describe it.
package ui.compat;

import android.view.View;

public abstract class ViewProperty {
    public final int kind;
    public int tagKey;
    public Class valueType;
    public int changeType;
    public int minSdk;

    public ViewProperty(int kind) {
        this.kind = kind;
    }

    public abstract Object getValue(View view);

    public abstract void setValue(View view, Object value);

    public abstract boolean isDifferent(Object oldValue, Object newValue);
}
