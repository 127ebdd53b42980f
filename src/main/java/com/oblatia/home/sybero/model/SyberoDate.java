package com.oblatia.home.sybero.model;

import java.util.Objects;

/**
 * A day of the pre-pregnancy card as the skill tips know it: the cycle phase and the day's offset
 * from the ovulation day. Two days with the same phase and offset share one tip.
 */
public class SyberoDate {
    public SyberoEfficacyPhase phase;
    public int offset;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SyberoDate)) {
            return false;
        }
        SyberoDate other = (SyberoDate) o;
        return offset == other.offset && phase == other.phase;
    }

    @Override
    public int hashCode() {
        return Objects.hash(phase, offset);
    }
}
