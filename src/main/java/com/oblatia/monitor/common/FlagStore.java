/*
 * Contract for an int bit-flag set that can be added to, cleared, queried and reset.
 */
package com.oblatia.monitor.common;

public interface FlagStore {
    void clearFlag(int flag);

    void reset();

    void addFlag(int flag);

    boolean hasFlag(int flag);
}
