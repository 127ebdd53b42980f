package com.oblatia.home.sybero.model;

/**
 * Which record bar of the pre-pregnancy home a SyberoRecordBarModel is shown in; one kind per bar
 * of the record bar list.
 */
public enum SyberoRecordShowType {
    NORMAL,
    CAN_DO,
    FLOW,
    TONGJING,
    SWITCH,
    TIP,
    PREGNANCY_SCORE,
    YIMA_SCORE,
    MENSTRUATION_NOTE,
    MENSTRUATION_RECORD,
    CALCULATION_TOOLS,
    PREPARATION_REPORT
}
