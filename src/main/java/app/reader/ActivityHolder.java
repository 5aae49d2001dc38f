/*
 * Two static slots; GameSurfaceView.applyLocale replaces instance each time it applies a language.
 */
package app.reader;

import resources.AppResources;

/**
 * The running game view and the string table of the current language, for code that has no
 * reference to either.
 */
public final class ActivityHolder {
	public static GameSurfaceView host;
	public static AppResources instance;
}
