/*
 * Immutable holder for an explained event: a record type, a love subtype, an integer value and a
 * modification time.
 */
package com.quavolix.calendar.model;

import com.quavolix.crsdk.model.RecordCRType;
import com.quavolix.crsdk.model.RecordLoveType;

public class ExplainEventModel {

    private RecordCRType type;
    private RecordLoveType subType;
    private int value;
    /**
     * Stays -1 unless the four-argument constructor is used; value likewise stays 0 without the
     * three- or four-argument form.
     */
    private long modifyDate=-1;

    public ExplainEventModel(RecordCRType type, RecordLoveType subType) {
        this.type = type;
        this.subType = subType;
    }

    public ExplainEventModel(RecordCRType type, RecordLoveType subType, int value) {
        // Each constructor delegates to the shorter one, then sets its extra field.
        this(type, subType);
        this.value = value;
    }

    public ExplainEventModel(RecordCRType type, RecordLoveType subType, int value, long modifyDate) {
        this(type, subType, value);
        this.modifyDate = modifyDate;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public RecordLoveType getSubType() {
        return subType;
    }

    public RecordCRType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

}
