package com.oblatia.common.apm.db.eventpref;

import com.oblatia.common.apm.db.ApmBean;

/**
 * One counted APM event: its id, a tag and how many times it happened.
 */
public class EventBean extends ApmBean {
    public String eventId = "";
    public String tag = "";
    public int count = 0;

    @Override
    protected void clearData() {

    }

    @Override
    public Object[] getData() {
        clearData();
        return new Object[]{eventId, tag, count};
    }
}
