/*
 * Collects a period's dates and its boundaries. setStartDay and setEndDay clone the given Calendar
 * and clamp it to the first or last millisecond of that day, so the range covers whole days and
 * the caller's Calendar is left unchanged; beginDate and firstDate are stored as given.
 */
package app.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PeriodRange {

    private List<Calendar> dates;
    private Calendar endDay;
    private Calendar startDay;
    private Calendar beginDate;
    private Calendar firstDate;



    public List<Calendar> getDates() {
        return dates;
    }

    public Calendar getBeginDate() {
        return beginDate;
    }


    public Calendar getEndDay() {
        return endDay;
    }
    public Calendar getStartDay() {
        return startDay;
    }

    public Calendar getFirstDate() {
        return firstDate;
    }

    /**
     * 将日期添加到 dates 中。
     */
    public void addDate(Calendar dayCopy) {
        // Null dates are skipped, and the list is created lazily, so getDates returns null until
        // the first non-null add.
        if (null != dayCopy) {
            if (null == dates) {
                dates = new ArrayList<>();
            }
            dates.add(dayCopy);
        }
    }

    public void setBeginDate(Calendar beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDay(Calendar calendar) {
        Calendar newCalendar = null;
        if (null != calendar) {
            newCalendar = (Calendar) calendar.clone();
            // For example, a day at 10:15 becomes 23:59:59.999 on the same day.
            newCalendar.set(Calendar.HOUR_OF_DAY, 23);
            newCalendar.set(Calendar.MINUTE, 59);
            newCalendar.set(Calendar.SECOND, 59);
            newCalendar.set(Calendar.MILLISECOND, 999);
        }
        endDay = newCalendar;
    }

    public void setStartDay(Calendar calendar) {
        Calendar newCalendar = null;
        if (null != calendar) {
            newCalendar = (Calendar) calendar.clone();
            // The same 10:15 becomes 00:00:00.000, so a one-day range spans 00:00:00.000 to
            // 23:59:59.999.
            newCalendar.set(Calendar.HOUR_OF_DAY, 0);
            newCalendar.set(Calendar.MINUTE, 0);
            newCalendar.set(Calendar.SECOND, 0);
            newCalendar.set(Calendar.MILLISECOND, 0);
        }
        startDay = newCalendar;
    }

    public void setFirstDate(Calendar firstDate) {
        this.firstDate = firstDate;
    }

}
