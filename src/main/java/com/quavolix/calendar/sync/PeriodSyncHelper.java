/*
 * Reconciles synced period dates for one user with the periods that user's period manager already
 * holds. Writes go through CalendarController2.getPeriodManagerById(userId), with TraceDataControl
 * switched off around most of them. Two paths share this object. In the first, cacheBoundary
 * collects start and end dates and buildPeriods then pairs them into periods. In the second,
 * collectMarker gathers day markers and processMarkers groups them with nearby local periods into
 * PeriodRange objects that commitRange applies. calculatePeriodEnd supplies an end when only a
 * start is known and also sets the manager's endSet flag. Dates that buildPeriods changed or could
 * not place are read back through getAddCalendars.
 */
package com.quavolix.calendar.sync;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quavolix.account.group.model.GroupRelation;
import com.quavolix.account.group.model.MateAvgPeriod;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.db.trace.TraceDataControl;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarListSorter;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;
import app.account.mate.AccountMateManager;
import app.calendar.PeriodDayModel;
import app.calendar.PeriodRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * One instance holds the state of one batch. The boundary lists and markers fill up across calls
 * to cacheBoundary and collectMarker, and later calls to buildPeriods or processMarkers consume
 * them.
 */
@SuppressLint("ConcatenateStringAtLog")
public class PeriodSyncHelper
{
    /**
     * Holds the application context rather than the one passed in, so a shorter-lived context is
     * not kept alive by this helper.
     */
    private Context context;

    private static final String TAG = "PeriodSyncHelper";

    /**
     * Start dates gathered by cacheBoundary in arrival order. buildPeriods sorts an array copy and
     * leaves this list unsorted.
     */
    private List<Calendar> periodStartCalendars;

    /**
     * End dates gathered by cacheBoundary in arrival order. buildPeriods pairs each start with the
     * earliest later entry of its sorted copy.
     */
    private List<Calendar> periodEndCalendars;

    /**
     * Dates buildPeriods changed or created, such as a new end or a period's old and new start.
     * getAddCalendars also merges the failures into this list.
     */
    private List<Calendar> addCalendars = new ArrayList();

    /**
     * Dates buildPeriods could not place, usually as pairs of a local bound and the incoming date
     * that clashed with it.
     */
    private List<Calendar> errorCalendars = new ArrayList();

    /**
     * Day markers from collectMarker. processMarkers later adds local period bounds to this same
     * list, sorts it and consumes it.
     */
    private List<PeriodDayModel> markers;
    /**
     * Selects whose period manager every call here uses. calculatePeriodEnd also branches on
     * whether this is greater than zero.
     */
    private long userId;

    public PeriodSyncHelper(Context context,long userId)
    {
        this.userId = userId;
        this.context = context.getApplicationContext();
        this.periodStartCalendars = new ArrayList();
        this.periodEndCalendars = new ArrayList();
        // Snapshot of the period list at construction, read by cacheBoundary and collectMarker.
        // Whether later manager changes show in it depends on the list getPeriodList returns.
        this.periods = CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodList();
        this.markers = new ArrayList();
    }

    /**
     * Inserts with notification enabled. buildPeriods uses it for periods of default length built
     * from a start date alone.
     */
    private boolean addPeriod(Calendar start, Calendar end, boolean isNetData)
    {
        return tryInsertPeriod(start, end, isNetData, true);
    }

    /**
     * Returns true only when a period from start to end was written. A non-positive or too-long
     * span is refused before anything is touched. Local data replaces overlapping periods, while
     * net data is written only into free space.
     */
    private boolean tryInsertPeriod(Calendar start, Calendar end, boolean isNetData, boolean isEnableNotify)
    {
        // Signed day count from start to end. For example, start on the 1st and end on the 5th
        // gives 4, while an end on or before the start gives zero or less and is refused below.
        int space = CalendarHelper.daysBetweenSigned(start, end);
        boolean flag = false;
        // Spans longer than the manager's maximum duration are rejected, so a far-off end never
        // creates one huge period.
        if (space <= CalendarController2.getInstance().getPeriodManagerById(userId).getMaxDuration())
        {
            if (space <= 0)
            {
                return false;
            }
            else
            {
                try
                {
                    // Tracing stays off only for these writes. The finally block re-enables it
                    // even when a manager call throws.
                    TraceDataControl.getInstance().setEnabled(false);

                    if (!isNetData)
                    {
                        // Local data wins: any stored period containing the new start is removed
                        // before the new period is added.
                        int indexStart = CalendarHelper.findPeriodIndex(start, CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodList());
                        if (indexStart >= 0)
                        {
                            CalendarController2.getInstance().getPeriodManagerById(userId)
                                    .removeModelReturnEnd(((PeriodModel) CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodList().get(indexStart))
                                    .getStartCalendar(), false, isEnableNotify);
                        }
                        // The end is looked up in the list as it stands after the first removal,
                        // so an index found before that removal is never reused.
                        int indexEnd = CalendarHelper.findPeriodIndex(end, CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodList());
                        if (indexEnd >= 0)
                        {
                            CalendarController2.getInstance().getPeriodManagerById(userId)
                                    .removeModelReturnEnd(((PeriodModel) CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodList().get(indexEnd))
                                    .getStartCalendar(), false, isEnableNotify);
                        }
                        // Added only after both overlapping periods are gone, which keeps stored
                        // periods from overlapping the new one.
                        CalendarController2.getInstance().getPeriodManagerById(userId).addPeriodNow(start, end, false, false, isEnableNotify);
                        flag = true;
                    }
                    else
                    {
                        // Net data never overrides local periods. It is written through
                        // addPeriodWithSync only when no day of the closed range touches an
                        // existing period.
                        if (isRangeFree(start, end, CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodList()))
                        {
                            Logger2.info("PeriodSyncHelper", "若与本地无交叉，直接插入");
                            CalendarController2.getInstance().getPeriodManagerById(userId).addPeriodWithSync(start, end, false, false);
                            flag = true;
                        }
                        else
                        {
                            Logger2.info("PeriodSyncHelper", "若与本地经期有交叉，则使用本地的，不处理");
                            flag = false;
                        }
                    }
                }
                finally
                {
                    TraceDataControl.getInstance().clearEnabled();
                }
            }
        }
        else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Copies the list into a new array of the same size and order. sortCalendars then sorts that
     * array without reordering the cached lists.
     */
    public static Calendar[] toArray(List<Calendar> calendars)
    {
        Calendar[] calendarArray = new Calendar[calendars.size()];

        for (int i = 0; i < calendars.size(); i++)
        {
            calendarArray[i] = ((Calendar) calendars.get(i));
        }
        return calendarArray;
    }

    /**
     * Applies one grouped range. firstDate and beginDate hold local begin and end bounds, startDay
     * and endDay hold net begin and end, and dates holds net plain days. Which of these are set
     * decides whether a period is added, removed or replaced.
     */
    private void commitRange(PeriodRange range)
    {
        if (range != null)
        {
            try
            {
                Calendar firstDate = range.getFirstDate();
                Calendar beginDate = range.getBeginDate();
                Calendar startDay = range.getStartDay();
                Calendar endDay = range.getEndDay();
                List allDates = range.getDates();

                // Net-only range: no local bound was grouped with it, so the net period is written
                // as a new one.
                if ((firstDate == null) && (beginDate == null))
                {
                    boolean hasEnd = true;
                    boolean hasStart = false;
                    if (endDay == null)
                    {
                        hasEnd = false;
                        // calculatePeriodEnd sets endSet as a side effect, so the isEndSet check
                        // below must follow it to read the flag that call just chose.
                        endDay = calculatePeriodEnd(startDay);
                        if (CalendarController2.getInstance().getPeriodManagerById(userId).isEndSet())
                        {
                            hasStart = true;
                        }
                    }
                    // Existing records on the start and end days are cleared before the period is
                    // added on top of them.
                    CalendarController2.getInstance().getPeriodManagerById(userId).removeRecordReturnEnd(startDay, false, 4, false);
                    CalendarController2.getInstance().getPeriodManagerById(userId).removeRecordOn(endDay, false, 4, false);
                    CalendarController2.getInstance().getPeriodManagerById(userId).addPeriodNow(startDay, endDay, hasStart, false, hasStart);
                    // A net end given for the first period marks the end as set. An end computed
                    // here leaves the flag as calculatePeriodEnd chose it.
                    if (CalendarController2.getInstance().getPeriodManagerById(userId).isInFirstPeriod(startDay)
                            && hasEnd)
                    {
                        CalendarController2.getInstance().getPeriodManagerById(userId).setEndSet(true);
                    }
                }
                else if (allDates != null)
                {
                    // Each flag records whether net data sent a local bound back as a plain day,
                    // meaning that bound is no longer a boundary.
                    boolean beginExist = false;

                    boolean firstExist = false;

                    Iterator iterator = allDates.iterator();
                    // Each net plain day is compared with firstDate first, so a day equal to both
                    // local bounds only sets firstExist.
                    while (iterator.hasNext())
                    {
                        Calendar date = (Calendar) iterator.next();

                        if (CalendarHelper.isSameDay(firstDate, date))
                        {
                            firstExist = true;
                        }
                        else if (CalendarHelper.isSameDay(beginDate, date))
                        {
                            beginExist = true;
                        }
                    }
                    // Both local bounds came back as plain days. Without a net start the local
                    // period is removed, otherwise it is replaced by the net start and an end.
                    if (firstExist && beginExist)
                    {
                        // For example, a local period on the 1st–5th with a net plain day on the
                        // 1st and the 5th and no net start is removed by its start date.
                        if (startDay == null)
                        {
                            // Read before the removal, because isInFirstPeriod needs the period
                            // still stored.
                            boolean flag = CalendarController2.getInstance().getPeriodManagerById(userId).isInFirstPeriod(firstDate)
                                    && !CalendarController2.getInstance().getPeriodManagerById(userId).isEndSet();
                            CalendarController2.getInstance().getPeriodManagerById(userId).removeRecordReturnEnd(firstDate, false, 4, false);
                            if (flag)
                            {
                                CalendarController2.getInstance().getPeriodManagerById(userId).setEndSet(true);
                            }
                        }
                        else if (endDay != null)
                        {
                            // Net start and net end both present: the period found at firstDate is
                            // swapped for the net one.
                            PeriodModel omodel = new PeriodModel(startDay, endDay);
                            CalendarController2.getInstance().getPeriodManagerById(userId).replacePeriod(firstDate, omodel);
                        }
                        else if (endDay == null)
                        {
                            Calendar end = calculatePeriodEnd(startDay);
                            PeriodModel omodel = new PeriodModel(startDay, end);
                            CalendarController2.getInstance().getPeriodManagerById(userId).replacePeriod(firstDate, omodel);
                        }
                    }
                    else if (firstExist)
                    {
                        // Only the local start came back as a plain day. With no net start the
                        // local period is dropped, and endSet is raised when it was the unfinished
                        // first period.
                        if (startDay == null)
                        {
                            boolean flag = CalendarController2.getInstance().getPeriodManagerById(userId).isInFirstPeriod(firstDate)
                                    && !CalendarController2.getInstance().getPeriodManagerById(userId).isEndSet();
                            CalendarController2.getInstance().getPeriodManagerById(userId).removeRecordReturnEnd(firstDate, false, 4, false);
                            if (flag)
                            {
                                CalendarController2.getInstance().getPeriodManagerById(userId).setEndSet(true);
                            }
                        }
                        else
                        {
                            PeriodModel omodel;
                            boolean flag = false;
                            if (endDay != null)
                            {
                                omodel = new PeriodModel(startDay, endDay);

                                // endSet is raised only for the first period when it is not yet
                                // set and the net end is not after today.
                                if (CalendarController2.getInstance().getPeriodManagerById(userId).isInFirstPeriod(firstDate)
                                        && !CalendarController2.getInstance().getPeriodManagerById(userId).isEndSet()
                                        && (CalendarHelper.daysBetween(endDay, Calendar.getInstance()) >= 0))
                                {
                                    flag = true;
                                }
                            }
                            else
                            {
                                Calendar end;
                                // With the end already set and a net start that differs from the
                                // local end, the local end is kept as the new end. Otherwise one
                                // is computed.
                                if (CalendarController2.getInstance().getPeriodManagerById(userId).isEndSet()
                                        && (!CalendarHelper.isSameDay(startDay, beginDate)))
                                {
                                    end = beginDate;
                                }
                                else
                                {
                                    end = calculatePeriodEnd(startDay);
                                }
                                omodel = new PeriodModel(startDay, end);
                            }
                            CalendarController2.getInstance().getPeriodManagerById(userId).replacePeriod(firstDate, omodel);
                            if (flag)
                            {
                                CalendarController2.getInstance().getPeriodManagerById(userId).setEndSet(true);
                            }
                        }
                    }
                    else if (beginExist)
                    {
                        // Only the local end came back as a plain day, so the period ends at the
                        // net end or at one computed from the local start.
                        if (endDay == null)
                        {
                            endDay = calculatePeriodEnd(firstDate);
                        }

                        // Falls back to the net start so the model and the key passed to
                        // replacePeriod are not null.
                        if (firstDate == null)
                        {
                            firstDate = startDay;
                        }

                        PeriodModel omodel = new PeriodModel(firstDate, endDay);
                        CalendarController2.getInstance().getPeriodManagerById(userId).replacePeriod(firstDate, omodel);
                    }
                }
                else if ((firstDate != null) && (beginDate != null) && (endDay != null))
                {
                    // No plain days: the local period keeps its local start but takes the net end.
                    // Other combinations of bounds leave the manager unchanged.
                    PeriodModel omodel = new PeriodModel(firstDate, endDay);
                    CalendarController2.getInstance().getPeriodManagerById(userId).replacePeriod(firstDate, omodel);
                    if (CalendarController2.getInstance().getPeriodManagerById(userId).isInFirstPeriod(firstDate)
                            && !CalendarController2.getInstance().getPeriodManagerById(userId).isEndSet()
                            && (CalendarHelper.daysBetween(endDay, Calendar.getInstance()) >= 0))
                    {
                        CalendarController2.getInstance().getPeriodManagerById(userId).setEndSet(true);
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure in one range is printed and dropped, so processMarkers goes on
                // committing the ranges after it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Derives an end date from a start using the manager's period length and maximum duration, and
     * sets the manager's endSet flag as a side effect. The variable cycle holds the maximum
     * duration, not a cycle length.
     */
    private Calendar calculatePeriodEnd(Calendar startCalendar)
    {
        int cycle = CalendarController2.getInstance().getPeriodManagerById(userId).getMaxDuration();
        int period = CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodLength();

        boolean hasCheckDysmenorrhea = false;
        Calendar AutoAddEndCalendar = null;
        // For a positive userId the end is start plus length minus one, pulled back to today when
        // that day has already passed. endSet is always cleared on this branch.
        if(userId > 0){
            AutoAddEndCalendar = (Calendar) startCalendar.clone();
            AutoAddEndCalendar.add(Calendar.DAY_OF_YEAR, period - 1);
            Calendar currentCalendar = Calendar.getInstance();
            int interval = CalendarHelper.daysBetween(AutoAddEndCalendar, currentCalendar);
            // For example, with a length of 5 and a start ten days ago, start plus 4 is already
            // past, so the end becomes today instead.
            if (interval > 0)
            {
                AutoAddEndCalendar = (Calendar) currentCalendar.clone();
            }
            // One extra day is added only within the current year and only when the related
            // account's average-period entry exists and neither of its disuse flags is set.
            if(CalendarHelper.isCurrentYear(AutoAddEndCalendar)){
                GroupRelation groupRelation = AccountMateManager.getInstance().getRelationByUserId(userId);
                if(groupRelation != null && groupRelation.getMateAvgPeriod() != null){
                    MateAvgPeriod mateAvgPeriod = groupRelation.getMateAvgPeriod();
                    if(mateAvgPeriod != null && !mateAvgPeriod.is_user_disuse() && !mateAvgPeriod.is_disuse()){
                        AutoAddEndCalendar.add(Calendar.DAY_OF_YEAR, 1);
                    }
                }
            }
            CalendarController2.getInstance().getPeriodManagerById(userId).setEndSet(false);

        }else{
            Calendar currentCalendar = Calendar.getInstance();
            int interval = CalendarHelper.daysBetween(startCalendar, currentCalendar);
            // The start is at least the maximum duration in the past, so the end is taken from
            // recorded dysmenorrhea days instead of being open.
            if (interval >= cycle)
            {
                Calendar checkCalendar = (Calendar) startCalendar.clone();
                checkCalendar.add(Calendar.DAY_OF_YEAR, cycle);
                // Scans backwards. At step flush the checked day is start plus flush minus one.
                // With a maximum of 10 and a length of 5, offsets 9 down to 4 are checked and the
                // latest one with dysmenorrhea becomes the end.
                for (int flush = cycle; flush > 0; flush--)
                {
                    checkCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    if (flush > period - 1)
                    {
                        CalendarRecordModel record = CalendarController2.getInstance().getRecordManagerById(userId).getOrCreateRecord(checkCalendar);
                        if (record != null && record.hasPeriodDysmenorrhea())
                        {
                            hasCheckDysmenorrhea = true;
                            AutoAddEndCalendar = (Calendar) checkCalendar.clone();
                            break;
                        }
                    }
                }
                // No such record in the window, so the default length applies: start plus length
                // minus one.
                if (!hasCheckDysmenorrhea)
                {
                    AutoAddEndCalendar = (Calendar) startCalendar.clone();
                    AutoAddEndCalendar.add(Calendar.DAY_OF_MONTH, period - 1);
                    Logger2.info("PeriodSyncHelper", "-----------》说明都没有记录，自动结束在:" + AutoAddEndCalendar.getTime().toLocaleString());
                }
                // An end found from old data is final, so endSet is raised here, unlike in the
                // other branches.
                CalendarController2.getInstance().getPeriodManagerById(userId).setEndSet(true);
            }
            else
            {
                // A recent start gets the default-length end, pulled back to today when that end
                // has already passed.
                AutoAddEndCalendar = (Calendar) startCalendar.clone();
                AutoAddEndCalendar.add(Calendar.DAY_OF_YEAR, period - 1);
                interval = CalendarHelper.daysBetween(AutoAddEndCalendar, currentCalendar);
                if (interval > 0)
                {
                    AutoAddEndCalendar = (Calendar) currentCalendar.clone();
                }
                // The extra day is added only when the calendar controller reports ready and the
                // end falls in the current year.
                if(CalendarController2.isCalendarReady() && CalendarHelper.isCurrentYear(AutoAddEndCalendar)){
                    AutoAddEndCalendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                CalendarController2.getInstance().getPeriodManagerById(userId).setEndSet(false);
            }
        }
        Logger2.debug("PeriodSyncHelper", "通过经期开始日，组装出的经期结束日是：" + AutoAddEndCalendar.getTime().toLocaleString());
        return AutoAddEndCalendar;
    }

    /**
     * Insertion sort by millis, done in place and returning the same array. It is stable, so equal
     * times keep their order. For example, 5,3,4 becomes 3,5,4 and then 3,4,5.
     */
    public static Calendar[] sortCalendars(Calendar[] calendars)
    {
        int length = calendars.length;
        for (int i = 1; i < length; i++)
        {
            for (int j = i;
                 (j > 0) && (calendars[j].getTimeInMillis() < calendars[(j - 1)].getTimeInMillis()); j--)
            {
                Calendar calendar = calendars[j];
                calendars[j] = calendars[(j - 1)];
                calendars[(j - 1)] = calendar;
            }
        }
        return calendars;
    }

    /**
     * 根据先后和交叉比较区间（闭）
     */
    public static boolean isRangeFree(Calendar start, Calendar end, List<PeriodModel> periodModels)
    {
        // Without both bounds the range counts as taken. With no local periods at all it counts as
        // free.
        if ((start == null) || (end == null))
        {
            return false;
        }
        else if ((periodModels != null) && periodModels.size() != 0)
        {
            Calendar startC = (Calendar) start.clone();
            // Walks a copy one day at a time through the closed range, so the caller's start is
            // not moved.
            while (CalendarHelper.daysBetweenSigned(startC, end) >= 0)
            {
                long t = startC.getTimeInMillis();
                for (int k = 0; k < periodModels.size(); k++)
                {
                    PeriodModel localPeriod = (PeriodModel) periodModels.get(k);
                    // Matching by day catches bounds whose time of day lies outside the millis
                    // window checked below.
                    if (CalendarHelper.isSameDay(startC, localPeriod.getStartCalendar()) || CalendarHelper.isSameDay(startC, localPeriod.getEndCalendar()))
                    {
                        return false;
                    }

                    // A period with no end is treated as open, so every day from its start onward
                    // is taken. For example, local 3rd–7th makes the 1st–3rd taken but the 1st–2nd
                    // free.
                    if (localPeriod.getStartCalendar().getTimeInMillis() <= t && (localPeriod.getEndCalendar() == null || t <= localPeriod.getEndCalendar().getTimeInMillis()))
                    {
                        return false;
                    }
                }
                startC.add(Calendar.DAY_OF_YEAR, 1);
            }
            return true;
        }
        return true;
    }

    private void logCalendars(String tag, List<Calendar> calendars)
    {
        // Logs each entry with its index under TAG. The tag argument is not part of the output.
        for (int i = 0; i < calendars.size(); i++)
        {
            Logger2.info(TAG, i + " > " + ((Calendar) calendars.get(i)).getTime().toLocaleString());
        }
    }

    public static String joinDates(List<Calendar> calendars)
    {
        // Joins the formatted dates with commas and no trailing separator. An empty list gives an
        // empty string.
        String str = "";
        for (int i = 0; i < calendars.size(); i++)
        {
            str = i == 0 ? str + CalendarHelper.formatDateTime((Calendar) calendars.get(i))
                    : str + "," + CalendarHelper.formatDateTime((Calendar) calendars.get(i));
        }
        return "" + str;
    }

    List<PeriodModel> periods;

    /**
     * Turns the cached start and end dates into stored periods. There are three cases: starts
     * only, both starts and ends, and ends only. Every exception is printed and swallowed, so
     * partial results remain in the manager and in the add and error lists.
     */
    public void buildPeriods(boolean isNetData)
    {
        try
        {
            logCalendars("periodStartCalendars", this.periodStartCalendars);

            logCalendars("periodEndCalendars", this.periodEndCalendars);

            // Both lists are sorted ascending, so each start can be paired with the earliest end
            // after it.
            Calendar[] sorts = sortCalendars(toArray(this.periodStartCalendars));
            Calendar[] completes = sortCalendars(toArray(this.periodEndCalendars));

            Logger2.info(TAG, "经期开始数据大小为：" + sorts.length + " " + "经期结束数据大小为：" + completes.length);
            boolean found;
            if (sorts.length > 0)
            {
                // Starts only: each start either moves the start of a nearby local period or
                // creates a default-length period.
                if (completes.length == 0)
                {
                    Logger2.info(TAG, "没有结束点，以开始经期自动构建结束点");
                    for (int i = 0; i < sorts.length; i++)
                    {
                        Calendar c = (Calendar) sorts[i].clone();

                        List<PeriodModel> list = CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodList();
                        found = false;

                        if ((list != null) && (list.size() > 0))
                        {
                            // Sorting and iterating a copy keeps the manager's own order
                            // untouched, and setPeriodStartAt can change that list without
                            // affecting this loop.
                            List<PeriodModel> list2 = new ArrayList();
                            list2.addAll(list);
                            CalendarListSorter.sortByCalendar(list2, true);

                            Iterator localIterator = list2.iterator();
                            while (localIterator.hasNext())
                            {
                                PeriodModel localPeriod = (PeriodModel) localIterator.next();

                                // A local period qualifies when its end lies more than zero days
                                // and fewer than the maximum duration away from the new start.
                                int days = CalendarHelper.daysBetween(c, localPeriod.getEndCalendar());
                                if ((days > 0) && (days < CalendarController2.getInstance().getPeriodManagerById(userId).getMaxDuration()))
                                {
                                    try
                                    {
                                        TraceDataControl.getInstance().setEnabled(false);
                                        Calendar s = (Calendar) localPeriod.getStartCalendar().clone();
                                        // The old start is cloned before the call so it can be
                                        // reported after setPeriodStartAt moves it. On success the
                                        // old and new starts both go to addCalendars.
                                        if (CalendarController2.getInstance().getPeriodManagerById(userId).setPeriodStartAt(c, localPeriod, false))
                                        {
                                            this.addCalendars.add(s);
                                            this.addCalendars.add(c);
                                            found = true;
                                            break;
                                        }
                                        // A refused move records the local end and the new start
                                        // as a failed pair, and the next local period is tried.
                                        this.errorCalendars.add(localPeriod.getEndCalendar());
                                        this.errorCalendars.add(c);
                                        found = false;
                                    }
                                    finally
                                    {
                                        TraceDataControl.getInstance().clearEnabled();
                                    }
                                }
                            }
                        }
                        // No local period absorbed the start. For example, with a length of 5 and
                        // a start on the 1st, the period 1st–5th is added.
                        if (!found)
                        {
                            Calendar e = (Calendar) c.clone();
                            e.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodLength() - 1);
                            if (addPeriod(c, e, isNetData))
                            {
                                // Adding the first period with an end already past raises endSet.
                                if (CalendarController2.getInstance().getPeriodManagerById(userId).isInFirstPeriod(c))
                                {
                                    if (CalendarHelper.daysBetween(e, Calendar.getInstance()) > 0)
                                    {
                                        CalendarController2.getInstance().getPeriodManagerById(userId).setEndSet(true);
                                    }
                                }
                                this.addCalendars.add(e);
                            }
                            else
                            {
                                this.errorCalendars.add(c);
                            }
                        }
                    }
                }
                else
                {
                    // Each start is paired with the first sorted end strictly after it. Ends are
                    // not consumed, so several starts can try the same end.
                    Logger2.info(TAG, "以每个开始节点，寻找对应结束点并添加到经期中");
                    for (int i = 0; i < sorts.length; i++)
                    {
                        Calendar c = sorts[i];
                        found = false;
                        for (int j = 0; j < completes.length; j++)
                        {
                            Calendar s = completes[j];
                            if (c.getTimeInMillis() < s.getTimeInMillis())
                            {
                                // The notify flag comes from SynchroSaver's clear state rather
                                // than being fixed, unlike the addPeriod calls.
                                if (tryInsertPeriod(c, s, isNetData, SynchroSaver.getInstance(AppContextHolder.getContext()).isClearEnabled()))
                                {
                                    found = true;
                                    break;
                                }
                                Logger2.info(TAG, "添加不成功，要不经期过长，要么是以本地为主，但与本地存在交叉，所以重新构建一个，在进行插入，若再失败，当成错误数据处理");
                                // A refused pairing falls back to a default-length period from the
                                // same start. If that fails too, both dates are recorded as
                                // errors.
                                Calendar e = (Calendar) c.clone();
                                e.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodLength() - 1);
                                if (addPeriod(c, e, isNetData))
                                {
                                    found = true;
                                    this.addCalendars.add(e);
                                    break;
                                }
                                this.errorCalendars.add(c);
                                this.errorCalendars.add(s);
                                found = true;
                                break;
                            }
                        }
                        Logger2.info(TAG, "没找到对应的结束点，自己手动添加结束点");
                        // No end lies after this start. For example, with starts on the 1st and
                        // 30th and one end on the 5th, the 30th gets a default-length period.
                        if (!found)
                        {
                            Calendar e = (Calendar) c.clone();
                            e.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodLength() - 1);
                            if (addPeriod(c, e, isNetData))
                            {
                                this.addCalendars.add(e);
                            }
                            else
                            {
                                this.errorCalendars.add(c);
                            }
                        }
                    }
                }
            }
            else
            {
                Logger2.info(TAG, "无开始，有结束的处理规则：从结束点寻找14天以内的开始点，若存在，则更新结束点，若不存在，则不处理");
                // Ends only: each end updates the first stored period whose start lies before it
                // by fewer than the maximum duration.
                if (completes.length > 0)
                {
                    for (int i = 0; i < completes.length; i++)
                    {
                        Calendar end = completes[i];
                        List<PeriodModel> list = CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodList();
                        if (list != null)
                        {
                            Iterator iterator = list.iterator();
                            while (iterator.hasNext())
                            {
                                PeriodModel periodModel = (PeriodModel) iterator.next();
                                // a failure on one local period is logged and the next one is tried
                                try
                                {
                                    // Signed day count from the local start to the end. It must be
                                    // positive, so an end on or before the start is skipped.
                                    int days = CalendarHelper.daysBetweenSigned(periodModel.getStartCalendar(), end);
                                    if ((days > 0) && (days < CalendarController2.getInstance().getPeriodManagerById(userId).getMaxDuration()))
                                    {
                                        // The old end is cloned first so it can be reported as
                                        // changed after updatePeriodEndOf rewrites it.
                                        Calendar s = (Calendar) periodModel.getEndCalendar().clone();
                                        try
                                        {
                                            TraceDataControl.getInstance().setEnabled(false);
                                            if (CalendarController2.getInstance().getPeriodManagerById(userId).updatePeriodEndOf(end, periodModel))
                                            {
                                                this.addCalendars.add(s);
                                                this.addCalendars.add(end);
                                                // The loop stops after the first update, so one
                                                // incoming end changes at most one stored period.
                                                break;
                                            }
                                            this.errorCalendars.add(periodModel.getStartCalendar());
                                            this.errorCalendars.add(end);
                                        }
                                        finally
                                        {
                                            TraceDataControl.getInstance().clearEnabled();
                                        }
                                    }
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            logCalendars("addCalendarLists", this.addCalendars);

            logCalendars("errorCalendarLists", this.errorCalendars);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles one synced day. When the day is neither a start nor an end, any stored period
     * starting on it is removed. A start or end day is cached for buildPeriods.
     */
    public void cacheBoundary(Calendar c, boolean isStart, boolean isEnd)
    {
        // Matches against the constructor snapshot rather than a fresh list, and removal runs with
        // tracing off.
        if ((!isStart) && (!isEnd) && (this.periods != null))
        {
            for (int i = 0; i < this.periods.size(); i++)
            {
                PeriodModel localPeriod = (PeriodModel) this.periods.get(i);
                if (CalendarHelper.isSameDay(c, localPeriod.getStartCalendar()))
                {
                    try
                    {
                        TraceDataControl.getInstance().setEnabled(false);
                        CalendarController2.getInstance().getPeriodManagerById(userId).removePeriodReturnEnd(localPeriod.getStartCalendar(), true);
                    }
                    finally
                    {
                        TraceDataControl.getInstance().clearEnabled();
                    }
                    Logger2.debug(TAG, "传递isBegin:" + isStart + "  isEnd:" + isEnd + "    删除本地经期数据:" + c.getTime().toLocaleString());
                }
            }
        }

        // c is changed in place and stored without a copy, so the caller must not reuse that
        // Calendar. Starts get fields 11 and 12 set to 0.
        if ((isStart) && (c != null))
        {
            c.set(11, 0);
            c.set(12, 0);
            this.periodStartCalendars.add(c);
            Logger2.info(TAG, "加入 start 缓存：" + c.getTime().toLocaleString());
        }
        if ((isEnd) && (c != null))
        {
            // Ends get fields 11 and 12 set to 23 and 59. buildPeriods compares raw millis, which
            // this setting changes.
            c.set(11, 23);
            c.set(12, 59);
            this.periodEndCalendars.add(c);
            Logger2.info(TAG, "加入 end 缓存：" + c.getTime().toLocaleString());
        }
    }

    /**
     * Appends errorCalendars onto addCalendars itself and returns that field, so the caller
     * receives changed and failed dates as one live list.
     */
    public List<Calendar> getAddCalendars()
    {
        this.addCalendars.addAll(this.errorCalendars);
        return this.addCalendars;
    }

    /**
     * Merges collected day markers with nearby stored periods. It adds those periods' bounds as
     * extra markers, sorts everything, groups it into ranges and hands each range to commitRange.
     */
    public void processMarkers()
    {
        if (this.markers.size() > 0)
        {
            // Markers must be in date order for the grouping below to pair a begin with the end
            // after it.
            CalendarListSorter.sortByCalendar(this.markers, true);
            final List<PeriodModel> periods = CalendarController2.getInstance().getPeriodManagerById(userId).getPeriodList();
            // No stored periods: begin and end markers are paired directly. For example, begin on
            // the 1st, end on the 5th and begin on the 20th give the 1st–5th plus the 20th with a
            // computed end.
            if (periods.isEmpty())
            {
                PeriodRange range = null;

                for (PeriodDayModel marker : this.markers)
                {
                    if (range == null)
                    {
                        range = new PeriodRange();
                    }

                    Calendar calendar = marker.getCalendar();
                    // Only the first begin opens a range. An end before any begin and plain
                    // markers change nothing.
                    if ((marker.isBegin()) && (range.getStartDay() == null))
                    {
                        range.setStartDay(calendar);
                    }
                    else if ((marker.isEnd()) && (range.getStartDay() != null))
                    {
                        range.setEndDay(calendar);
                    }

                    if ((range.getStartDay() != null) && (range.getEndDay() != null))
                    {
                        CalendarController2.getInstance().getPeriodManagerById(userId).addPeriodNow(range.getStartDay(), range.getEndDay(), false, false, false);

                        range = null;
                    }

                }

                // A begin left without an end gets its end from calculatePeriodEnd.
                if ((range != null) && (range.getStartDay() != null))
                {
                    Calendar end = calculatePeriodEnd(range.getStartDay());
                    CalendarController2.getInstance().getPeriodManagerById(userId).addPeriodNow(range.getStartDay(), end, false, false, false);
                }
                return;
            }
            int index = periods.size() - 1;
            // firstDay and endDay are the earliest and latest collected markers. With a single
            // marker both are the same one.
            PeriodDayModel firstDay = (PeriodDayModel) this.markers.get(0);
            PeriodDayModel endDay = this.markers.size() == 1 ? firstDay : (PeriodDayModel) this.markers.get(this.markers.size() - 1);
            boolean isset = false;

            // Scans stored periods from the last index down. The first period passing one of the
            // tests below sets isset, and every period visited after that is added too, until one
            // starts after the last marker.
            while (index >= 0)
            {
                PeriodModel period = (PeriodModel) periods.get(index);
                Calendar start = period.getStartCalendar();
                Calendar end = period.getEndCalendar();
                if (isset)
                {
                    this.markers.add(new PeriodDayModel(start, true, false, false));
                    this.markers.add(new PeriodDayModel(end, false, true, false));
                    int days = CalendarHelper.daysBetween(endDay.getCalendar(), start);
                    if (days > 0)
                    {
                        break;
                    }
                }
                else if ((firstDay.isBegin()) && (CalendarHelper.daysBetween(firstDay.getCalendar(), end) > 0))
                {
                    // A begin marker lying before this period's end pulls the period's bounds in
                    // as markers with a trailing false.
                    this.markers.add(new PeriodDayModel(start, true, false, false));
                    this.markers.add(new PeriodDayModel(end, false, true, false));
                    isset = true;
                }
                else if (firstDay.isEnd())
                {
                    // An end marker pulls in this period when the previous one starts after the
                    // marker, or when this is the element at index 0.
                    if (index > 0)
                    {
                        PeriodModel preModel = (PeriodModel) periods.get(index - 1);
                        Calendar preStart = preModel.getStartCalendar();

                        int days = CalendarHelper.daysBetween(firstDay.getCalendar(), preStart);
                        if (days > 0)
                        {
                            this.markers.add(new PeriodDayModel(start, true, false, false));
                            this.markers.add(new PeriodDayModel(end, false, true, false));
                            isset = true;
                        }
                    }
                    else if (index == 0)
                    {
                        this.markers.add(new PeriodDayModel(start, true, false, false));
                        this.markers.add(new PeriodDayModel(end, false, true, false));
                        isset = true;
                    }
                }
                else if ((!firstDay.isBegin()) && (!firstDay.isEnd()) && ((CalendarHelper.isSameDay(firstDay.getCalendar(), start)) || (CalendarHelper.isSameDay(firstDay.getCalendar(), end))))
                {
                    // A plain marker on this period's start or end day pulls the period in, which
                    // lets commitRange drop or reshape it.
                    this.markers.add(new PeriodDayModel(start, true, false, false));
                    this.markers.add(new PeriodDayModel(end, false, true, false));
                    isset = true;
                }
                index--;
            }

            // Sorted again because the added local bounds were appended at the end of the list.
            CalendarListSorter.sortByCalendar(this.markers, true);

            PeriodRange range = null;
            int at = 0;
            // at records the last boundary seen: 1 after a begin, 2 after an end. Only after an
            // end can a new begin, or a plain day past the range, close the current range.
            for (PeriodDayModel marker : this.markers)
            {
                Calendar calendar = marker.getCalendar();

                boolean isBegin = marker.isBegin();
                boolean isEnd = marker.isEnd();

                if (range != null)
                {
                    if (at == 2)
                    {
                        if (isBegin)
                        {
                            commitRange(range);
                            range = null;
                            at = 0;
                        }
                        else if (!isEnd)
                        {
                            // A plain day after an end closes the range when it has no local
                            // bounds or lies after the local end.
                            if (((range.getFirstDate() == null) && (range.getBeginDate() == null))
                                    || (CalendarHelper.daysBetween(range.getBeginDate(), calendar) > 0))
                            {
                                commitRange(range);
                                range = null;
                                at = 0;
                            }
                        }
                    }
                }

                if (isBegin || isEnd)
                {
                    at = marker.isBegin() ? 1 : 2;
                }

                if (range == null)
                {
                    range = new PeriodRange();
                }

                // Net markers fill startDay (first begin only), endDay (last end wins) or dates.
                // Other markers set firstDate on a begin and beginDate on an end, and plain ones
                // are ignored.
                if (marker.isNetData())
                {
                    if ((isBegin) && (range.getStartDay() == null))
                    {
                        range.setStartDay(calendar);
                    }
                    else if (isEnd)
                    {
                        range.setEndDay(calendar);
                    }
                    else
                    {
                        range.addDate(calendar);
                    }
                }
                else if (!isBegin)
                {
                    if (isEnd)
                    {
                        range.setBeginDate(calendar);
                    }
                }
                else
                {
                    range.setFirstDate(calendar);
                }
            }
            // The range still open when the markers run out is committed as well.
            if (range != null)
            {
                commitRange(range);
            }
        }
    }

    /**
     * Queues a marker for processMarkers. Start or end days are always queued, while plain days
     * are queued only when they fall on a stored period's start or end.
     */
    public void collectMarker(Calendar date, boolean hasStart, boolean hasEnd)
    {
        int i;
        if ((!hasStart) && (!hasEnd))
        {
            if (this.periods != null)
            {
                for (i = 0; i < this.periods.size(); i++)
                {
                    PeriodModel period = (PeriodModel) this.periods.get(i);
                    Calendar start = period.getStartCalendar();
                    Calendar end = period.getEndCalendar();

                    // A day equal to a start or end adds one plain marker for each matching
                    // period, so duplicates are possible.
                    if ((!CalendarHelper.isSameDay(date, start)) && (!CalendarHelper.isSameDay(date, end)))
                    {
                        // Stops at the first non-matching period where daysBetween(date, start) is
                        // negative, so periods after it in the snapshot are never checked.
                        if (CalendarHelper.daysBetween(date, start) < 0)
                        {
                            return;
                        }
                    }
                    else
                    {
                        this.markers.add(new PeriodDayModel(date, false, false));
                    }
                }
            }
        }
        else
        {
            this.markers.add(new PeriodDayModel(date, hasStart, hasEnd));

        }
    }
}
