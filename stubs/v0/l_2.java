// Stand-in for AndroidX WorkManager (not available here): the wrapper of a running work.
package v0;

public final class l_2 {
    public final String id;

    public l_2(String id) {
        this.id = id;
    }

    public void interrupt() {
    }
}
