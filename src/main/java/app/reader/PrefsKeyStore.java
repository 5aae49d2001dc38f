/*
 * Returns the keys of the SharedPreferences in prefs as a String array; prefs must be set before
 * the call.
 */
package app.reader;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public final class PrefsKeyStore {
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;

    public final String[] getAllKeys() {
        Map<String, ?> all = this.prefs.getAll();
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : all.entrySet()) {
            arrayList.add((String) entry.getKey());
        }
        // Key order follows the map from getAll, which is not sorted; when there are no keys, the
        // result is an empty array.
        String[] strArr = new String[arrayList.size()];
        for (int i = 0; i < strArr.length; i++) {
            strArr[i] = (String) arrayList.get(i);
        }
        return strArr;
    }
}
