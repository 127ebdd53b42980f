package com.quavolix.crsdk.model;

/**
 * Record-panel ad types (period, love, flow, pain...), each with its ad position id.
 */
public enum RecordCRType {
    PERIOD(1),
    LOVE(2),
    PERIOD_COME_Y(3),
    PERIOD_COME_N(4),
    PERIOD_GO_Y(5),
    PERIOD_GO_N(6),
    LOVE_Y(7),
    LOVE_N(8),
    PERIOD_FLOW(9),
    ALGOMENORRHEA(10),
    DING_KUN_DAN(11);

    private final int postionID;

    RecordCRType(int postionID) {
        this.postionID = postionID;
    }

    public int getPostionID() {
        return postionID;
    }
}
