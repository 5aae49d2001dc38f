/*
 * Wraps a required payload. The priority is always Priority.DEFAULT, so equals and hashCode in
 * effect depend only on the payload.
 */
package transport.encoding;

public final class Event {
    public final Object payload;

    public Event(Object payload) {
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Event) {
            Event that = (Event) obj;
            that.getClass();
            return this.payload.equals(that.payload) && Priority.DEFAULT.equals(Priority.DEFAULT);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The payload hash is XORed into 1000003 squared and multiplied by 1000003, then the
        // priority hash is XORed in; equal payloads therefore give equal hashes.
        return ((1000003 * 1000003 ^ this.payload.hashCode()) * 1000003) ^ Priority.DEFAULT.hashCode();
    }

    @Override
    public final String toString() {
        // The code field is printed as null because this class has no code value.
        return "Event{code=null, payload=" + this.payload + ", priority=" + Priority.DEFAULT + "}";
    }
}
