// Stand-in for the Kotlin runtime (not available here): the hash of an int.
package work.util;

public final class StateHashes {
    private StateHashes() {
    }

    public static int hash(int value) {
        return value;
    }
}
