/*
 * Deprecated CodedData subclass that forwards its code and defines LIMIT as 1000.
 */
package app.legacy;

import app.event2.CodedData;

@Deprecated
public class LegacyLimitedBase extends CodedData {
    public static final int LIMIT = 1000;
    public LegacyLimitedBase(int code) {
        super(code);
    }
}
