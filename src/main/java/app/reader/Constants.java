/*
 * Defines NONE and builds a FormParams(3) once, when the class is first loaded.
 */
package app.reader;

import common.FormParams;

public abstract class Constants {
    public static final int NONE = 0;

    static {
        new FormParams(3);
    }
}
