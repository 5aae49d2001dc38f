// Stand-in for AndroidX Activity (not available here): the component activity.
package androidx.activity;

import android.app.Activity;

public abstract class j_2 extends Activity {
}
