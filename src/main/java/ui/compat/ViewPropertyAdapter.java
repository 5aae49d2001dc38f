/*
 * Adapts one view attribute, with kind choosing the variant. Kind 0 reads and writes a
 * CharSequence through ViewAttributeApi, and any other kind uses a Boolean. The constructor copies
 * the tag key, value type, change type and minimum SDK into the inherited ViewProperty fields.
 * isDifferent decides when a new value counts as a change.
 */
package ui.compat;

import android.text.TextUtils;
import android.view.View;

public final class ViewPropertyAdapter extends ViewProperty {
    public final int kind;

    public ViewPropertyAdapter(int tagKey, Class valueType, int changeType, int minSdk, int kind) {
        super(0);
        this.kind = kind;
        this.tagKey = tagKey;
        this.valueType = valueType;
        this.changeType = changeType;
        this.minSdk = minSdk;
    }

    @Override
    public final Object getValue(View view) {
        switch (this.kind) {
            case 0: {
                return ViewAttributeApi.getTextValue(view);
            }
            default: {
                return ViewAttributeApi.getBooleanValue(view);
            }
        }
    }

    @Override
    public final void setValue(View view, Object obj) {
        switch (this.kind) {
            case 0: {
                ViewAttributeApi.setTextValue(view, (CharSequence) obj);
                break;
            }
            default: {
                ViewAttributeApi.setBooleanValue(view, (Boolean) obj);
                break;
            }
        }
    }

    @Override
    public final boolean isDifferent(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                // TextUtils.equals compares text by contents, and two nulls count as equal.
                return !TextUtils.equals((CharSequence) obj, (CharSequence) obj2);
            }
            default: {
                Boolean bool = (Boolean) obj;
                boolean booleanValue = false;
                // A null Boolean counts as false, so null and FALSE are not different, while null
                // and TRUE are.
                boolean booleanValue2 = bool == null ? false : bool.booleanValue();
                Boolean bool2 = (Boolean) obj2;
                if (bool2 != null) {
                    booleanValue = bool2.booleanValue();
                }
                return booleanValue2 != booleanValue;
            }
        }
    }
}
