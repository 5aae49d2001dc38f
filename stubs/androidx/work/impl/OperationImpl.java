// Stand-in for AndroidX WorkManager (not available here): an operation whose state is set when it
// ends (nothing waits on it here).
package androidx.work.impl;

import androidx.work.Operation;

public final class OperationImpl implements Operation {
    /**
     * Does nothing in this stub, while WorkManager's OperationImpl publishes the new state and
     * completes its future on success or failure.
     */
    public void setState(Operation.State state) {
    }
}
