package com.oblatia.home.sybero.model;

/**
 * Phase of the cycle that EfficacyPhaseCalculator works out for a day of the pregnancy-prep card;
 * UNKNOWN when no phase could be worked out. The other names are the phase codes the card and the
 * skill cache use.
 */
public enum SyberoEfficacyPhase {
    UNKNOWN,
    TLAS,
    JFSH,
    PRFX,
    JHRZ;

    /** The phase's number as the server knows it: its place in this list, UNKNOWN being 0. */
    public int getValue() {
        return ordinal();
    }
}
