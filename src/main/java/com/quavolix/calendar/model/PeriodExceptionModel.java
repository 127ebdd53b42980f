package com.quavolix.calendar.model;

import java.io.Serializable;
import java.util.List;

/**
 * The period exceptions the server reports, one section each for cycle length (mix), flow volume
 * and dysmenorrhea; a section is null when the response has none.
 */
public class PeriodExceptionModel implements Serializable {
    public PeriodData mix;
    public PeriodData volume;
    public PeriodData dysmenorrhea;

    /**
     * One section: the reasons (item), the handling advice (title) with its article url, and the
     * url of the section's title link.
     */
    public static class PeriodData implements Serializable {
        public List<String> item;
        public String title;
        public String url;
        public String titleUrl;

        public PeriodData(List<String> item, String title, String url) {
            this.item = item;
            this.title = title;
            this.url = url;
        }
    }
}
