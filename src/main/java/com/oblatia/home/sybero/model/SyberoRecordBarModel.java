package com.oblatia.home.sybero.model;

import java.io.Serializable;

/**
 * One record bar of the pre-pregnancy home: its kind, the texts it shows and the link it opens.
 */
public class SyberoRecordBarModel implements Serializable {
    public SyberoRecordShowType type;
    public String title;
    /** The secondary text next to the title, e.g. a rate. */
    public String auxiliaryText;
    /** What may be done today, shown by the can-do bar. */
    public String canDo;
    /** What should not be done today, shown by the can-do bar. */
    public String canNotDo;
    /** Opened when the bar is tapped. */
    public String url;
}
