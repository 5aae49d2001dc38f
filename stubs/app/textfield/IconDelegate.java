// Stand-in for Material Components (not available here): an end icon of a text field.
package app.textfield;

public abstract class IconDelegate {
    public abstract void animateIcon(boolean animate);
}
