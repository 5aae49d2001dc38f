/*
 * Reports whether the app runs on a desktop, via AppUtil's HPE feature check.
 */
package app.reader;

public final class Platform {
	/**
	 * True on a PC (the HPE system feature), where the keyboard is the main input.
	 */
	public static boolean isDesktop() {
		return AppUtil.hasHpeFeature();
	}
}
