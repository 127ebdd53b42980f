package com.quavolix.calendar.activity.knowledge.model;

import java.io.Serializable;
import java.util.List;

/**
 * A knowledge category of the pregnancy knowledge list.
 */
public class KnowledgePregnancyModel implements Serializable {
    public String id;
    public String name;
    /** The category's first tips, shown in its row. */
    public List<KnowledgeTipModel> toptips;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<KnowledgeTipModel> getToptips() {
        return toptips;
    }
}
