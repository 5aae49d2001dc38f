// Stand-in for Material Components (not available here): the drop-down end icon of a text field.
package app.textfield;

import android.widget.AutoCompleteTextView;

public abstract class DropdownDelegate {
    /**
     * Takes the parsed JSON and no signature; Play Billing's constructor parses a JSON string.
     */
    public AutoCompleteTextView autoCompleteView;
    public boolean popupShowing;

    public abstract void updateIcon(boolean popupShowing);
}
