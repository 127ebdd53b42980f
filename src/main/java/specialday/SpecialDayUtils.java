package specialday;

import com.quavolix.calendar.activity.diary.controller.PregnancyHelper;

import java.util.Calendar;

/**
 * Days that the cycle views treat apart from the ordinary cycle days.
 */
public class SpecialDayUtils {

    private SpecialDayUtils() {
    }

    /**
     * True when the day lies within one of the user's recorded pregnancies; a null day gives false.
     */
    public static boolean isPregnancyDay(Calendar day) {
        return PregnancyHelper.getInstance().isInPregnancy(day);
    }
}
