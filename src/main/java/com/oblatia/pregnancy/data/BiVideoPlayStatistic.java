/*
 * Holds one play statistics event as ten read-only values: two long ids, int codes and flags, and
 * three long durations. Only getters are declared, so nothing in the class assigns the fields;
 * each stays 0 until filled from outside it.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * A paid play statistics event; durations are in milliseconds.
 */
public class BiVideoPlayStatistic implements Serializable {
    private int source_type;
    private long column_id;
    private long content_id;
    /**
     * is_free and is_buy are ints, not booleans, so any int may be read back.
     */
    private int is_free;
    private long duration;
    private int end_type;
    private long end_duration;
    private int star_type;
    private long star_duration;
    private int is_buy;

    public int getSource_type() {
        return source_type;
    }

    public long getColumn_id() {
        return column_id;
    }

    public long getContent_id() {
        return content_id;
    }

    public int getIs_free() {
        return is_free;
    }

    public long getDuration() {
        return duration;
    }

    public int getEnd_type() {
        return end_type;
    }

    public long getEnd_duration() {
        return end_duration;
    }

    public int getStar_type() {
        return star_type;
    }

    public long getStar_duration() {
        return star_duration;
    }

    public int getIs_buy() {
        return is_buy;
    }
}
