/*
 * Overrides finalize with an empty body, so collecting an instance runs no cleanup.
 */
package app.scene;

public final class FinalizeSuppressor {
  @Override
  public final void finalize() {
    
  }
}
