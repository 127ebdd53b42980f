package com.oblatia.period.base.event;

/**
 * A share of one's own post finished.
 */
public class MyTalkShareCallBackEvent {
    public boolean success;
    /** Kind of the shared content. */
    public int type;
    /** Id of the shared content. */
    public String id;
}
