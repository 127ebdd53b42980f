/*
 * Holds bit flags in one int. hasFlag is true only when every bit of its argument is set: with
 * flags 0x06, hasFlag(0x02) is true and hasFlag(0x03) is false.
 */
package com.oblatia.monitor.common;

public class BitFlags implements FlagStore {
    protected int flags = 0;

    public BitFlags() {
    }

    @Override
    public void clearFlag(int flag) {
        this.flags &= ~flag;
    }

    @Override
    public void reset() {
        this.flags = 0;
    }

    @Override
    public void addFlag(int flag) {
        this.flags |= flag;
    }

    @Override
    public boolean hasFlag(int flag) {
        return (this.flags & flag) == flag;
    }

    public int getFlags() {
        return this.flags;
    }
}
