/*
 * Keeps an in-memory, per-day cache of ovulation test paper records and a separate list of pending
 * changes. It also provides static helpers that turn degrees, dates and paper types into levels,
 * labels and reminder text. Records are grouped by calendar day: addPaper, removePaper,
 * updatePaper and loadPapers each scan the map keys with daysBetween and treat a result of 0 as
 * the same day, because the keys are full timestamps rather than midnight values. loadPapers falls
 * back to pagerManager.queryByDay on a miss and caches non-empty results. buildReminder compares
 * two papers' degrees and day gap, and uses buildTipText for hour-based tip strings taken from
 * string resources.
 */
package com.quavolix.calendar.ovulatepaper.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulatepaper.AppContextHolder;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePagerManager;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePaperController;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperReminder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 排卵试纸缓存数据
 */
public class OvulatePaperCache {

    /**
     * Prints month/day and hour with the minutes always shown as "00", so 14:35 on 7 March becomes
     * "3/7 14:00"; buildTipText rounds the minutes into the hour before formatting.
     */
    public static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("M/d HH:00", Locale.ENGLISH);

    public static final String DEFAULT_TAG = "无标识";

    /**
     * Action codes read by applyPendingChange; any other value is ignored there.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_REMOVE = 2;
    public static final int ACTION_UPDATE = 3;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation runs that creation once.
     */
    private static class InstanceHolder {
        public static OvulatePaperCache INSTANCE = new OvulatePaperCache();
    }

    /**
     * 按日期缓存数据
     */
    private ArrayMap<Calendar, List<OvulatePaperDO>> papersByDate;

    /**
     * 变更的试纸数据
     */
    private List<OvulatePaperDO> pendingPapers;

    public static long lastUpdateTime;

    /**
     * Source for days that are not cached yet; loadPapers calls its queryByDay on a miss.
     */
    public OvulatePagerManager pagerManager;

    private OvulatePaperCache() {
        papersByDate = new ArrayMap<>();
        pendingPapers = new ArrayList<>();
        pagerManager = new OvulatePagerManager();
    }

    public static OvulatePaperCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the whole-day difference from `from` to `to`, positive when `to` is later; a null
     * argument stands for the current moment. Within one year it subtracts DAY_OF_YEAR, so the
     * time of day is ignored: 1 March 23:00 to 3 March 01:00 gives 2.
     */
    public static int daysBetween(Calendar from, Calendar to) {
        if (from == null) {
            from = Calendar.getInstance();
        }

        if (to == null) {
            to = Calendar.getInstance();
        }

        // Across a year boundary DAY_OF_YEAR can't be subtracted, so a copy of `from` takes `to`'s
        // time of day, and the elapsed seconds are divided by 86400 and rounded; rounding absorbs
        // an hour gained or lost to daylight saving. Example: 31 December to 2 January is 172800
        // s, giving 2.
        if (to.get(Calendar.YEAR) != from.get(Calendar.YEAR)) {
            Calendar fromTemp = (Calendar) from.clone();
            fromTemp.set(Calendar.HOUR_OF_DAY, to.get(Calendar.HOUR_OF_DAY));
            fromTemp.set(Calendar.MINUTE, to.get(Calendar.MINUTE));
            fromTemp.set(Calendar.SECOND, to.get(Calendar.SECOND));

            long seconds = (to.getTimeInMillis() - fromTemp.getTimeInMillis()) / 1000;
            float days = seconds / (24.0f * 3600.0f);
            return Math.round(days);
        } else {
            return to.get(Calendar.DAY_OF_YEAR) - from.get(Calendar.DAY_OF_YEAR);
        }
    }

    /**
     * When `days` (shoot day to today) is at least 1, prints an absolute time: the shoot time plus
     * futureHours, rounded to the hour. Otherwise it adds futureHours to the clock hour `hour` and
     * picks a same-day or next-day message. It changes the passed currentDate. Any exception
     * yields an empty string.
     */
    @SuppressLint("StringFormatInvalid")
    private static String buildTipText(OvulatePaperDO paper, Calendar currentDate, int days, int hour,
                                       int futureHours) {
        String text = "";
        try {
            if (days >= 1) {
                // futureHours is multiplied in int arithmetic; 12 hours is 43,200,000 ms, well
                // inside int range.
                currentDate.setTimeInMillis(paper.getShootTime() + (futureHours * 60 * 60 * 1000));
                int currentHour = currentDate.get(Calendar.HOUR_OF_DAY);

                int roundMinute = currentDate.get(Calendar.MINUTE);
                // Minutes past 30 round up to the next hour; Calendar is lenient by default, so an
                // hour of 24 rolls to 0 of the next date (23:40 becomes 0:00 the following day).
                if (roundMinute > 30) {
                    currentHour += 1;
                }

                currentDate.set(Calendar.HOUR_OF_DAY, currentHour);
                currentDate.set(Calendar.MINUTE, 0);

                String time = HOUR_FORMAT.format(currentDate.getTime());
                text = String.format(AppContextHolder.getContext().getString(R.string.ovulate_paper_item_tips5), time);
            } else {
                // Hour-of-day case: 21 plus 5 is 26, so the next-day message gets 26 - 24 = 2; 9
                // plus 5 gives 14 in the same-day message.
                hour += futureHours;
                if (hour >= 24) {
                    text = String.format(
                            AppContextHolder.getContext().getString(R.string.ovulate_paper_item_tips2), (hour - 24));
                } else {
                    text = String.format(AppContextHolder.getContext().getString(R.string.ovulate_paper_item_tips),
                            hour);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return text;
    }

    /**
     * Maps a paper type code to a label resource: 1 and 10 give ovulate_pager_max_sum, 3 gives
     * ovulate_pager_lunar, and every other value, unknown ones included, gives ovulate_pager_sum.
     */
    public static String getPagerLabel(int pagerType) {
        String text;
        switch (pagerType) {
            case 1:
                text = AppContextHolder.getContext().getString(R.string.ovulate_pager_max_sum);
                break;
            case 2:
                text = AppContextHolder.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 3:
                text = AppContextHolder.getContext().getString(R.string.ovulate_pager_lunar);
                break;
            case 4:
                text = AppContextHolder.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 5:
                text = AppContextHolder.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 6:
                text = AppContextHolder.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 7:
                text = AppContextHolder.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 8:
                text = AppContextHolder.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 9:
                text = AppContextHolder.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 10:
                text = AppContextHolder.getContext().getString(R.string.ovulate_pager_max_sum);
                break;
            default:
                text = AppContextHolder.getContext().getString(R.string.ovulate_pager_sum);
                break;
        }
        return text;
    }

    /**
     * Buckets a ratio into levels 4 to 10 with half-open ranges: 0.6 falls in [0.5, 0.75) and
     * returns 7, and anything at or above 1 returns 10. Zero, negative values and NaN fail every
     * test and return 3.
     */
    public static int getDegreeLevel(float degree) {
        if (degree > 0 && degree < 0.15f) {
            return 4;
        } else if (degree >= 0.15f && degree < 0.3f) {
            return 5;
        } else if (degree >= 0.3f && degree < 0.5f) {
            return 6;
        } else if (degree >= 0.5f && degree < 0.75f) {
            return 7;
        } else if (degree >= 0.75f && degree < 0.85f) {
            return 8;
        } else if (degree >= 0.85f && degree < 1f) {
            return 9;
        } else if (degree >= 1f) {
            return 10;
        }
        return 3;
    }

    /**
     * 对试纸数据进行排序
     */
    public static String sortPapersToJson(String paperDay) {
        // Parses a JSON array of papers and sorts it by OvulatePaperDO's own ordering, so
        // calculateResultsForList sees the papers in that order; the list is then serialised back.
        // Empty input, or an array that parses to null, returns an empty string.
        String json = "";
        if (!TextUtils.isEmpty(paperDay)) {
            List<OvulatePaperDO> paperDOS = JSON.parseArray(paperDay, OvulatePaperDO.class);
            if (paperDOS != null) {
                Collections.sort(paperDOS);
                OvulatePaperController.calculateResultsForList(paperDOS, true);
                json = JSON.toJSONString(paperDOS);
            }
        }
        return json;
    }

    /**
     * Compares the current paper with a target paper and returns reminder text and type.
     * resultLeft is always empty, and a pair that matches no branch below yields an empty result
     * with type 0.
     */
    public static OvulatePaperReminder buildReminder(OvulatePaperDO currentObj, OvulatePaperDO targetObj) {
        OvulatePaperReminder info = new OvulatePaperReminder();

        String result = "";

        int currentDegree = currentObj.getDegree();
        Calendar currentShootDate = (Calendar) Calendar.getInstance().clone();
        currentShootDate.setTimeInMillis(currentObj.getShootTime());

        int targetDegree = targetObj.getDegree();
        Calendar targetShootDate = (Calendar) Calendar.getInstance().clone();
        targetShootDate.setTimeInMillis(targetObj.getShootTime());

        // `days` counts from the target's shoot day to the current one and is negative when the
        // target is later, which still passes the `days <= 2` and `days <= 4` checks. `latestDays`
        // counts from the current shoot day to today and makes buildTipText choose between an
        // absolute date and an hour-of-day tip.
        int days = daysBetween(targetShootDate, currentShootDate);
        int latestDays = daysBetween(currentShootDate, Calendar.getInstance());
        int hour = currentShootDate.get(Calendar.HOUR_OF_DAY);
        int minute = currentShootDate.get(Calendar.MINUTE);
        // Minutes past 30 round the hour up: 14:45 gives 15, and 23:45 gives 24.
        int roundHour = minute > 30 ? hour + 1 : hour;
        int type = 0;

        // Target at degree 10: a current 7 within two days gives a fixed tip, and a current 8 or 9
        // gives a tip five hours after the current shot.
        if (targetDegree == 10) {
            if (currentDegree == 7 && days <= 2) {
                result = AppContextHolder.getContext().getString(R.string.ovulate_paper_item_tips4);
                type = OvulatePaperReminder.ReminderType.TYPE_STRONG_LOW_4;
            } else if (currentDegree >= 8
                    && currentDegree < 10 && days <= 2) {
                result = buildTipText(currentObj, currentShootDate, latestDays, roundHour, 5);
                type = OvulatePaperReminder.ReminderType.TYPE_STRONG_MINSTRONG;
            }
        } else if (currentDegree == 10) {
            if (targetDegree >= 4
                    && targetDegree < 10 && days <= 4) {
                result = buildTipText(currentObj, currentShootDate, latestDays, roundHour, 12);
                type = OvulatePaperReminder.ReminderType.TYPE_LOW_STRONG;
            }
        } else if (currentDegree >= 8
                && currentDegree < 10 && targetDegree >= 4 && targetDegree < 8) {
            // Current 8 or 9 against a target from 4 to 7 gives a fixed tip regardless of the day
            // gap, and leaves type at 0.
            result = AppContextHolder.getContext().getString(R.string.ovulate_paper_item_tips3);
        }

        info.result = result;
        info.resultLeft = "";
        info.type = type;
        return info;
    }

    /**
     * Files a paper under the cached key on the same day as its shoot time, inserting it at the
     * front of that day's list, and the first matching key wins. If no key falls on that day, a
     * new one-item list is stored under a Calendar set to the paper's shoot time.
     */
    public void addPaper(OvulatePaperDO paper) {
        if (paper == null) {
            return;
        }

        Calendar shootCal = null;
        Set<Calendar> dates = papersByDate.keySet();
        Calendar target = (Calendar) Calendar.getInstance().clone();
        target.setTimeInMillis(paper.getShootTime());

        for (Calendar date : dates) {
            int days = daysBetween(date, target);
            if (days == 0) {
                shootCal = date;
                break;
            }
        }

        if (shootCal != null) {
            List<OvulatePaperDO> papers = papersByDate.get(shootCal);
            if (papers == null) {
                papers = new ArrayList<OvulatePaperDO>();
            }
            papers.add(0, paper);
        } else {
            List<OvulatePaperDO> papers = new ArrayList<>();
            papers.add(paper);
            papersByDate.put(target, papers);
        }
    }

    /**
     * Empties the pending list but keeps the list object, so isPendingEmpty then returns true.
     */
    public void clearPending() {
        if (pendingPapers != null) {
            pendingPapers.clear();
        }
    }

    /**
     * Removes the first entry with the same id from the bucket found through the paper's shoot
     * time, so that time must still fall on the day the entry was filed under. Nothing happens if
     * no bucket or id matches, and an emptied bucket stays in the map, where loadPapers treats it
     * as a miss.
     */
    public void removePaper(OvulatePaperDO paper) {
        if (paper == null) {
            return;
        }

        Calendar shootCal = null;
        Set<Calendar> dates = papersByDate.keySet();
        Calendar target = (Calendar) Calendar.getInstance().clone();
        target.setTimeInMillis(paper.getShootTime());

        for (Calendar date : dates) {
            int days = daysBetween(date, target);
            if (days == 0) {
                shootCal = date;
                break;
            }
        }

        if (shootCal != null) {
            List<OvulatePaperDO> papers = papersByDate.get(shootCal);
            if (papers != null) {
                int position = -1;
                int size = papers.size();

                for (int index = 0; index < size; index++) {
                    OvulatePaperDO obj = papers.get(index);
                    if (obj != null && obj.getId() == paper.getId()) {
                        position = index;
                        break;
                    }
                }
                if (position != -1) {
                    papers.remove(position);
                }
            }
        }
    }

    /**
     * Returns the papers for the day of `date`, sorted in place, which also reorders the cached
     * list. A missing or empty bucket triggers queryByDay with deviationTimeMills. Only a
     * non-empty result is cached, keyed by `date` itself, so the caller must not change that
     * Calendar afterwards. Otherwise whatever the query returned, possibly null or empty, comes
     * back.
     */
    public List<OvulatePaperDO> loadPapers(long deviationTimeMills, Calendar date) {
        Calendar shootCal = null;
        Set<Calendar> dates = papersByDate.keySet();

        for (Calendar key : dates) {
            int days = daysBetween(key, date);
            if (days == 0) {
                shootCal = key;
                break;
            }
        }

        List<OvulatePaperDO> papers = null;
        if (shootCal != null) {
            papers = papersByDate.get(shootCal);
        }

        // 缓存中没有时查询该天数据
        if (papers == null || papers.isEmpty()) {
            papers = pagerManager.queryByDay(deviationTimeMills, date);
            if (papers != null && !papers.isEmpty()) {
                papersByDate.put(date, papers);
            }
        }

        if (papers != null && !papers.isEmpty()) {
            Collections.sort(papers);
        }
        return papers;
    }

    /**
     * Entries are matched by shoot time, not id. ADD appends and REMOVE drops the first match.
     * UPDATE moves the first match to paperDO's temp time, so the caller passes the old time as
     * shoot time and the new time as temp time. Unmatched removes or updates, and unknown actions,
     * change nothing.
     */
    public void applyPendingChange(int action, OvulatePaperDO paperDO) {
        if (paperDO == null) {
            return;
        }

        if (pendingPapers == null) {
            return;
        }

        if (action == ACTION_ADD) {
            pendingPapers.add(paperDO);
        } else if (action == ACTION_REMOVE) {
            int position = -1;
            int size = pendingPapers.size();
            for (int index = 0; index < size; index++) {
                OvulatePaperDO obj = pendingPapers.get(index);
                if (obj.getShootTime() == paperDO.getShootTime()) {
                    position = index;
                    break;
                }
            }

            if (position != -1) {
                pendingPapers.remove(position);
            }
        } else if (action == ACTION_UPDATE) {
            int position = -1;
            int size = pendingPapers.size();
            for (int index = 0; index < size; index++) {
                OvulatePaperDO obj = pendingPapers.get(index);
                if (obj.getShootTime() == paperDO.getShootTime()) {
                    position = index;
                    break;
                }
            }

            if (position != -1) {
                pendingPapers.get(position).setShootTime(paperDO.getTempTime());
            }
        }
    }

    /**
     * A null pending list counts as empty.
     */
    public boolean isPendingEmpty() {
        return pendingPapers == null || pendingPapers.isEmpty();
    }

    /**
     * Copies degree and shoot time onto the cached entry with the same id, found in the bucket for
     * the paper's shoot time as passed. The entry isn't moved between buckets, and nothing happens
     * when no bucket or id matches.
     */
    public void updatePaper(OvulatePaperDO paper) {
        if (paper == null) {
            return;
        }

        Calendar shootCal = null;
        Set<Calendar> dates = papersByDate.keySet();
        Calendar target = (Calendar) Calendar.getInstance().clone();
        target.setTimeInMillis(paper.getShootTime());

        for (Calendar date : dates) {
            int days = daysBetween(date, target);
            if (days == 0) {
                shootCal = date;
                break;
            }
        }

        if (shootCal != null) {
            List<OvulatePaperDO> papers = papersByDate.get(shootCal);
            if (papers != null) {
                for (OvulatePaperDO obj : papers) {
                    if (obj != null && obj.getId() == paper.getId()) {
                        obj.setDegree(paper.getDegree());
                        obj.setShootTime(paper.getShootTime());
                        break;
                    }
                }
            }
        }
    }

}
