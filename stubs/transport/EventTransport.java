// Stand-in for the Google data transport library (not available here): sends one event.
package transport;

import transport.encoding.Event;

public interface EventTransport {
    void send(Event event);
}
