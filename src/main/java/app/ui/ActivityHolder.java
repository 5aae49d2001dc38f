/*
 * A plain data holder for one store row: public fields that other code fills and reads, covering
 * visibility, position, size, text and styles.
 */
package app.ui;

import app.reader.LabelStyle;
import app.reader.SyncList;
import app.reader.TextItem;
import app.scene.RoundRectButton;

/**
 * One product row of the store: its buttons, texts, place and scroll offset.
 */
public final class ActivityHolder {
	public boolean visible;
	public RoundRectButton iconButton;
	public TextItem extraButton;
	public int scrollX, scrollY, left, top, width, height;
	public String title, price;
	public SyncList lines;
	public LabelStyle titleStyle, textStyle;
}
