/*
 * Marks one calendar day of a period as its begin, its end, or neither, and records whether the
 * day came from network data. It exposes its Calendar through CalendarListSorter.CalendarProvider
 * so that sorter can read its date.
 */
package app.calendar;

import com.quavolix.calendar.util.CalendarListSorter;
import com.quavolix.calendar.util.format.DateFormatUtil;

import java.util.Calendar;

public class PeriodDayModel implements CalendarListSorter.CalendarProvider {
    private Calendar calendar;
    private boolean isBegin;
    private boolean isEnd;
    private boolean isNetData;

    /**
     * The three-argument form treats the day as network data, with isNetData set to true.
     */
    public PeriodDayModel(Calendar calendar, boolean isBegin, boolean isEnd) {
        this(calendar, isBegin, isEnd, true);
    }

    public PeriodDayModel(Calendar calendar, boolean isBegin, boolean isEnd, boolean isNetData) {
        this.calendar = calendar;
        this.isBegin = isBegin;
        this.isEnd = isEnd;
        this.isNetData = isNetData;
    }

    public boolean isBegin() {
        return isBegin;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isNetData() {
        return isNetData;
    }

    public void setBegin(boolean begin) {
        isBegin = begin;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setNetData(boolean netData) {
        isNetData = netData;
    }

    @Override
    public Calendar getCalendar() {
        return calendar;
    }

    @Override
    public String toString() {
        // Prints only the date part as yyyy-MM-dd, so two models on the same day at different
        // times print the same.
        return "PeriodDayModel{" +
                "calendar=" + DateFormatUtil.getFormatter().formatCalendar("yyyy-MM-dd", calendar) +
                ", isBegin=" + isBegin +
                ", isEnd=" + isEnd +
                ", isNetData=" + isNetData +
                '}';
    }
}
