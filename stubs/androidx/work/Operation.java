// Stand-in for AndroidX WorkManager (not available here): an operation and its states; SUCCESS is
// success, State.FAILURE a failure and its cause.
package androidx.work;

public interface Operation {
    State.SUCCESS SUCCESS = new State.SUCCESS();

    abstract class State {
        public static final class SUCCESS extends State {
        }

        public static final class FAILURE extends State {
            private final Throwable mThrowable;

            public FAILURE(Throwable exception) {
                this.mThrowable = exception;
            }

            public Throwable getThrowable() {
                return this.mThrowable;
            }
        }
    }
}
