// Stand-in for Material Components (not available here): a time picker part (f updates it).
package com.google.android.material.timepicker;

public abstract class e {
    public abstract void f();
}
