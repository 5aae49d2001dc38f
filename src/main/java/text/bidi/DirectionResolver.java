/*
 * Holds a fallback object and a boolean that serve two unrelated uses. As a direction heuristic,
 * isRtl delegates to a FirstStrongHeuristic held in fallback and otherwise falls back to
 * defaultIsRtl. As an event logger, logEvent sends through an EventTransport held in fallback and
 * treats the boolean as a skip flag.
 */
package text.bidi;

import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzlk;

import transport.EventTransport;
import transport.encoding.Event;

public final class DirectionResolver {
    public boolean defaultIsRtl;
    public Object fallback;

    public DirectionResolver(FirstStrongHeuristic fallback, boolean defaultIsRtl) {
        this.fallback = fallback;
        this.defaultIsRtl = defaultIsRtl;
    }

    public DirectionResolver() {}

    public boolean isDefaultRtl() {
        return defaultIsRtl;
    }

    public boolean isRtl(int length, CharSequence str) {
        // length must lie between 0 and str.length(); only the first length characters are
        // examined.
        if (str == null || length < 0 || str.length() - length < 0) {
            throw new IllegalArgumentException();
        }
        FirstStrongHeuristic h = (FirstStrongHeuristic) fallback;
        if (h == null) {
            return isDefaultRtl();
        }
        // Maps the heuristic's codes: 0 (right-to-left) becomes true, 1 becomes false, and 2 (no
        // strong character) becomes the default.
        switch (h.firstStrongDirection(length, str)) {
            case 1:
                return false;
            case 0:
                return true;
            default:
                return isDefaultRtl();
        }
    }

    public void logEvent(zzlk log) {
        if (defaultIsRtl) {
            zze.zzl("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }
        // Any failure while sending is caught and only logged, so it never reaches the caller.
        try {
            EventTransport clearCutService = (EventTransport) fallback;
            clearCutService.send(new Event(log));
        } catch (Throwable t) {
            zze.zzl("BillingLogger", "logging failed.");
        }
    }

    public DirectionResolver(String key, boolean n) {
        defaultIsRtl = n;
        fallback = key;
    }
}
