// Stand-in for AndroidX WorkManager (not available here): a scheduler; b(id) cancels a work.
package v0;

public interface c_2 {
    void b(String id);
}
