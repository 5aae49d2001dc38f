// Stand-in for Material Components (not available here): a side sheet's behaviour: i its drag
// helper, h its state, r(state) sets the state.
package com.google.android.material.sidesheet;

import app.drag.DragHelper;

public abstract class SideSheetBehavior {
    public DragHelper i;
    public int h;

    public abstract void r(int state);
}
