package com.quavolix.calendar.event;

import com.quavolix.calendar.model.ChouchouModel;

/**
 * Posted on the EventBus when chouchou records change; type tells what happened (1000-1005) and
 * model is the record concerned, when there is one.
 */
public class ChouchouEvent {
    public int type;
    public ChouchouModel model;

    public ChouchouEvent(int type) {
        this.type = type;
    }

    public ChouchouEvent(int type, ChouchouModel model) {
        this.type = type;
        this.model = model;
    }
}
