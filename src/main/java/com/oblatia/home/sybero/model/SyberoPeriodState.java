package com.oblatia.home.sybero.model;

/**
 * Which part of the cycle a selected day of the pregnancy-prep home head is in: unknown, period,
 * ovulation day, fertile (danger) window, safe days, or predicted period. text is a readable name
 * for logs.
 */
public enum SyberoPeriodState {
    UNKNOWN("unknown"),
    PERIOD("period"),
    OVULATORY("ovulation"),
    DANGER("fertile window"),
    SAVE("safe"),
    YUCE("predicted period");

    private final String text;

    SyberoPeriodState(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
