package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The feed item of an evaluation row on the "mine" page: its id and its source type.
 */
public class EvaluationData implements Serializable {

    public long item_id;
    public int source_type;
}
