// Stand-in for an AndroidX library (not available here): an object whose position listener is set
// from outside (or null).
package app.callbacks;

public class PositionListenerHolder {
    public PositionListener listener;
}
