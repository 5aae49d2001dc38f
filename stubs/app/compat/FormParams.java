// Stand-in for an AndroidX library (not available here): an object whose position listener is set
// from outside (a PositionListener, or null).
package app.compat;

public class FormParams {
    public Object listener;
}
