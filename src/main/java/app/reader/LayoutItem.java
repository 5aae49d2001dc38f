/*
 * Base for positioned, sizable items with enabled, selected and visible flags, plus a static
 * helper that stacks text items vertically.
 */
package app.reader;

public abstract class LayoutItem {
    public boolean enabled = true;
    public int offset;
    public boolean selected;
    public int size;
    public boolean visible = true;
    public int x;
    public int y;

    /** Stacks the items vertically, centred on centerY, with the given spacing between them. */
    public static void layoutAll(int x, int centerY, int spacing, LayoutItem... layoutItemArr) {
        // The total height adds size plus twice paddingY for each item, plus spacing between
        // neighbours. Two items of size 20 with paddingY 5 and spacing 10 give 70, so centerY 100
        // puts top at 65 and the item centres at 80 and 120.
        int total = 0;
        for (int index = layoutItemArr.length - 1; index >= 0; index--) {
            // Every item must be a TextItem, or the cast fails.
            TextItem textItem = (TextItem) layoutItemArr[index];
            total += (textItem.size + (textItem.paddingY * 2));
            if (index != 0) {
                total += spacing;
            }
        }
        int top = centerY - (total / 2);
        for (int index = 0; index < layoutItemArr.length; index++) {
            LayoutItem layoutItem = layoutItemArr[index];
            layoutItem.setPosition(x, (((TextItem) layoutItem).size + (((TextItem) layoutItem).paddingY * 2)) / 2 + top);
            top += (((TextItem) layoutItem).size + (((TextItem) layoutItem).paddingY * 2)) + spacing;
        }
    }

    public abstract int getSize();

    public void reset() {
    }

    public abstract void setPosition(int x, int y);

    public abstract boolean setFocused(boolean focused);

    /**
     * Disabled items keep their current selection.
     */
    public final void setSelected(boolean selected) {
        if (this.enabled) {
            this.selected = selected;
        }
    }

    public abstract void setSize(int width, int height);
}
