/*
 * Declares one boolean touch test for a point and a press flag.
 */
package app.reader;

/**
 * An item that answers a touch at (x, y); pressed is true for a press and false for a release.
 */
public interface Clickable {
	public abstract boolean onTouch(double x, double y, boolean pressed);
}
