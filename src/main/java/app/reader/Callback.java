/*
 * No-argument hook; TextItem.onClick invokes it when a listener is set.
 */
package app.reader;

public interface Callback {
	public abstract void invoke();
}
