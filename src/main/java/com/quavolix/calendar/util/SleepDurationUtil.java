package com.quavolix.calendar.util;

import com.quavolix.calendar.model.SleepingRecordModel;
import com.quavolix.intl.UnitTextFormatter;

import java.util.List;

/**
 * Sleep durations of a day's sleep records: their total in minutes, and that total as text in
 * hours and minutes.
 */
public class SleepDurationUtil {

    private SleepDurationUtil() {
    }

    /**
     * Total minutes of the sleeps (start and end in milliseconds). A sleep that ends before it
     * starts adds nothing; a null list gives 0.
     */
    public static int sumMinutes(List<SleepingRecordModel> sleeps) {
        if (sleeps == null) {
            return 0;
        }
        long total = 0;
        for (SleepingRecordModel sleep : sleeps) {
            if (sleep != null && sleep.end > sleep.start) {
                total += sleep.end - sleep.start;
            }
        }
        return (int) (total / 60000L);
    }

    /**
     * For example 450 gives "7 hours 30 minutes", 420 gives "7 hours" and 30 gives "30 minutes".
     */
    public static String formatDuration(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours > 0 && rest > 0) {
            return UnitTextFormatter.hourText(hours) + " " + UnitTextFormatter.minuteText(rest);
        }
        if (hours > 0) {
            return UnitTextFormatter.hourText(hours);
        }
        return UnitTextFormatter.minuteText(rest);
    }
}
