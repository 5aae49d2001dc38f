/*
 * Plain mutable record of one item's offset, size, index, color, state flags, alpha and hit
 * rectangles.
 */
package app.ui;

import app.reader.ColorValue;

public final class ItemStyle {
	public int offsetX;
	
	public int width;
	
	public int height;
	
	public int index;
	
	public ColorValue color;
	
	public boolean enabled;
	
	public boolean selected;
	
	public double alpha;
	
	public int[][] hitRects;
}
