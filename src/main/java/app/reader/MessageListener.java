/*
 * Single-method listener that receives one string message per call.
 */
package app.reader;

public interface MessageListener {
	public abstract void onMessage(String msg);
}
