package com.oblatia.home.sybero.model;

import java.io.Serializable;

/**
 * A tip for the best time to conceive on one day of the pre-pregnancy card.
 */
public class SyberoSkill implements Serializable {
    /**
     * Shown when no tip came for the day, indexed by the day's offset + 14; an index outside the
     * array falls back to the first entry.
     */
    public static final String[] DEFAULT_SKILLS = {
            "Record your period to see the best days to conceive."
    };

    /** The tip's id, -1 for a default tip. */
    public long id;
    public String content;

    public SyberoSkill(long id, String content) {
        this.id = id;
        this.content = content;
    }
}
