package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * How long an ad slot was on screen: the slot (position, ordinal), the sequence of the showing and
 * the time it stayed, as reported to the ad server.
 */
public class CRShowPeriodModel implements Serializable {
    private final int position;
    private final int ordinal;
    private final int sequence;
    private final long time;

    public CRShowPeriodModel(int position, int ordinal, int sequence, long time) {
        this.position = position;
        this.ordinal = ordinal;
        this.sequence = sequence;
        this.time = time;
    }

    public int getPosition() {
        return position;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public int getSequence() {
        return sequence;
    }

    public long getTime() {
        return time;
    }
}
