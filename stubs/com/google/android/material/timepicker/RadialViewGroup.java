// Stand-in for Material Components RadialViewGroup (not available here): a time picker part
// (updateLayoutParams updates it).
package com.google.android.material.timepicker;

public abstract class RadialViewGroup {
    public abstract void updateLayoutParams();
}
