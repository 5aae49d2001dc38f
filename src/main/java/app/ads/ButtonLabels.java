/*
 * Holds two shared static values for the store and settings screens: the product ids and the label
 * text colour.
 */
package app.ads;

import app.reader.ColorValue;

public final class ButtonLabels {
	/**
	 * The store's product ids, in the order of its icons.
	 */
	public static String[] productIds = {"donation_1", "donation_2", "donation_3", "donation_4", "donation_5", "donation_6"};
	/**
	 * Text colour on the settings pages' black background.
	 */
	public static ColorValue labelColor = new ColorValue(230, 230, 230);
}
