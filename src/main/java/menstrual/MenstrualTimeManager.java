package menstrual;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO;
import com.quavolix.calendar.util.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A user's menstrual times (period starts) as the tools read them, taken from that user's period
 * records in the calendar.
 */
public class MenstrualTimeManager {

    private static class Holder {
        private static final MenstrualTimeManager INSTANCE = new MenstrualTimeManager();
    }

    public static MenstrualTimeManager getInstance() {
        return Holder.INSTANCE;
    }

    private MenstrualTimeManager() {
    }

    /**
     * Whether the day of time lies inside one of the user's recorded periods (start to end, both
     * days held).
     *
     * @param time   epoch milliseconds of the day asked about
     * @param userId the user whose periods are read
     */
    public boolean isInMenstrualTime(long time, long userId) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        List<PeriodModel> periods = CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodList();
        return CalendarHelper.isInAnyPeriod(day, periods);
    }

    /**
     * One entry per recorded period of the user, carrying the period's start time, in the order
     * of the period list. Empty when the user has no periods.
     */
    public List<MenstrualTimeDO> queryMenstrualTime(long userId) {
        List<MenstrualTimeDO> result = new ArrayList<>();
        List<PeriodModel> periods = CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodList();
        if (periods == null) {
            return result;
        }
        for (PeriodModel period : periods) {
            if (period == null || period.getStartCalendar() == null) {
                continue;
            }
            MenstrualTimeDO timeDO = new MenstrualTimeDO();
            timeDO.setStartTime(period.getStartCalendar().getTimeInMillis());
            result.add(timeDO);
        }
        return result;
    }
}
