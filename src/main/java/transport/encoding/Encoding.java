/*
 * Value type naming an encoding. Two instances are equal exactly when their names are equal, and
 * the name may not be null. hashCode derives only from the name, so it stays consistent with
 * equals.
 */
package transport.encoding;

import util.FontUtil;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public final int hashCode() {
        // Equal names give equal hashes, because XOR with the fixed 1000003 changes every hash the
        // same way.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return FontUtil.buildString(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
