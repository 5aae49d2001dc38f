/*
 * Immutable holder pairing a work spec id with its work info value.
 */
package work.model;

public final class WorkSpecPair {

    public final String workSpecId;
    public final androidx.work.h_2 workInfo;

    public WorkSpecPair(String workSpecId, androidx.work.h_2 workInfo) {
        this.workSpecId = workSpecId;
        this.workInfo = workInfo;
    }

}
