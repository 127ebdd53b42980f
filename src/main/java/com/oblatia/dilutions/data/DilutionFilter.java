/*
 * Predicates that decide whether a name, a path or an entry is allowed, plus a separate check for
 * whether an entry is blocked.
 */
package com.oblatia.dilutions.data;

public interface DilutionFilter {
    boolean isNameAllowed(String name);

    boolean isPathAllowed(String path);

    boolean isEntryAllowed(DilutionEntry entry);

    boolean isEntryBlocked(DilutionEntry entry);
}
