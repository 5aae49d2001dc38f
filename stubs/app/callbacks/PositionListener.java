// Stand-in for an AndroidX library (not available here): hears a selected position.
package app.callbacks;

public interface PositionListener {
    void onPosition(int position);
}
