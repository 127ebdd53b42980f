package com.quavolix.calendar.baby.model;

/**
 * A record that belongs to one baby: it carries the server baby id and the local virtual id, and
 * a string id that identifies the row.
 */
public interface BabyEntity {

    void setId(String id);

    String getId();

    void setBabyVirtualId(long babyVirtualId);

    void setBabyId(long babyId);
}
