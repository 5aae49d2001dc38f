// Stand-in for the Google data transport library (not available here): an event's priority.
package transport.encoding;

public enum Priority {
    DEFAULT
}
