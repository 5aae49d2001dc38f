// Stand-in for Material Components (not available here): a calendar; r is its month list.
package com.google.android.material.datepicker;

import androidx.recyclerview.widget.RecyclerView;

public class l_2 {
    public RecyclerView r;
}
