/*
 * One entry of the calendar tab strip: either a date entry with title and subtitle, or an empty
 * spacer. It also carries display state (selected, fade side, bound layout position) that the
 * switch view writes and the adapter reads when binding.
 */
package com.oblatia.yunyu.home.dratevio.module.head.date;

public class CalendarRangeData {
    public static final int TYPE_DATE = 1;
    public static final int TYPE_EMPTY = -1;

    public int dateType;
    public String title = "";
    public String subtitle = "";
    public boolean selected;
    public int adapterPosition;
    public boolean fadeLeft;
    public boolean fadeRight;

    /**
     * Used for the two TYPE_EMPTY spacers, whose title and subtitle keep their empty defaults.
     */
    public CalendarRangeData(int dateType) {
        this.dateType = dateType;
    }


    @Override
    public String toString() {
        return "TabRangeData{" +
                "dateType=" + dateType +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", subTitleVisible=" + selected +
                ", adapterLayoutPosition=" + adapterPosition +
                '}';
    }

    public CalendarRangeData(String title, String subtitle) {
        this.dateType = TYPE_DATE;
        this.title = title;
        this.subtitle = subtitle;
    }
}
