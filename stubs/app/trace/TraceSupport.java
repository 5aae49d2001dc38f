// Stand-in for AndroidX Tracing (not available here): the trace level in force.
package app.trace;

public final class TraceSupport {
    public static int level;

    private TraceSupport() {
    }
}
