package app.event2;

import com.quavolix.calendar.model.LactationModel;

/**
 * A change to one lactation record; model may be null for a plain refresh.
 */
public class LactationDataEvent extends BaseEvent {

    public int type;

    public LactationModel model;

    /** The same record as model, for the readers that take it under this name. */
    public LactationModel data;

    public LactationDataEvent(int type, LactationModel model) {
        this.type = type;
        this.model = model;
        this.data = model;
    }
}
