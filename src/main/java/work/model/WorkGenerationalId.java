/*
 * Key pairing a work spec id with a generation number, where two keys are equal only when both the
 * generation and the id match.
 */
package work.model;

public final class WorkGenerationalId {

    public String workSpecId;
    public int generation;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId other = (WorkGenerationalId) o;
        if (this.generation != other.generation) {
            return false;
        }
        return this.workSpecId.equals(other.workSpecId);
    }

    @Override
    public final int hashCode() {
        // The id hash is multiplied by 31 and added to the generation's hash, which keeps this
        // consistent with equals; a null workSpecId makes this throw NullPointerException.
        return ((this.workSpecId.hashCode() * 31) + Integer.hashCode(this.generation));
    }

}
