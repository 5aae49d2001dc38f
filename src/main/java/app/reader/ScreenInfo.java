/*
 * Holds one shared static int, unit, with no logic of its own.
 */
package app.reader;

public final class ScreenInfo {
	public static int unit;
}
