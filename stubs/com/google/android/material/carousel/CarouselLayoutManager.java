// Stand-in for Material Components (not available here): a carousel layout manager (g0 refreshes
// its keylines).
package com.google.android.material.carousel;

public abstract class CarouselLayoutManager {
    public abstract void g0();
}
