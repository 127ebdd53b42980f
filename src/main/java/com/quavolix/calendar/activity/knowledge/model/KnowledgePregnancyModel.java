package com.quavolix.calendar.activity.knowledge.model;

import java.io.Serializable;

/**
 * A knowledge category of the pregnancy knowledge list.
 */
public class KnowledgePregnancyModel implements Serializable {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
