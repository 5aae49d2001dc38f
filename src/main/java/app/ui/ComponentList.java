/*
 * Holds a list of widgets and disposes each one not yet disposed, last to first, before clearing
 * the list.
 */
package app.ui;

import java.util.List;

public final class ComponentList
{
    public List items;

    public final void disposeAll()
    {
        List items = this.items;
        // An exception from any dispose ends the loop silently, but the list is still cleared.
        try
        {
            for (int i = items.size() - 1; i >= 0; i--)
                if (!((BaseWidget)items.get(i)).disposed)
                    ((BaseWidget)items.get(i)).dispose();

        }
        catch (Exception exception) { }
        items.clear();
    }

    public final boolean hasComponents()
    {
        return items.size() != 0;
    }

}
