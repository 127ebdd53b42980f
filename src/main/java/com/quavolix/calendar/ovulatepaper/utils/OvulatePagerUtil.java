/*
 * Keeps a singleton in-memory cache of OvulatePaperDO records and holds static helpers that grade
 * and word them. Records are cached per day in papersByDate. loadPapers fills that cache from the
 * lazily injected OvulatePagerManager, and addPaper, updatePaper and removePaper keep it current.
 * A separate flat list, papers, changes only through applyChange and clearPapers. compareDays
 * decides every day match, buildReminder turns pairs of graded papers into hints, and
 * getDegreeByRatio produces the 3 to 10 degrees those rules test.
 */
package com.quavolix.calendar.ovulatepaper.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulatepaper.PregnancyToolApp;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePagerController;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePagerManager;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperReminder;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;

import dagger.Lazy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

/**
 * 描述：排卵试纸管理
 */
public class OvulatePagerUtil {

    public static final int TYPE_ADD = 1;//添加
    public static final int TYPE_DELETE = 2;//删除
    public static final int TYPE_UPDATE = 3;//更新;
    public static final String DEFAULT_LABEL = "无标识";//默认标识

    /**
     * Day cache keyed by Calendar instances. Calendar.equals also compares the time of day, so
     * each method finds a day by scanning the keys with compareDays instead of calling get.
     */
    private ArrayMap<Calendar, List<OvulatePaperDO>> papersByDate;
    @Inject
    public Lazy<OvulatePagerManager> ovulatePagerManager;

    /**
     * Built once at class load from the string resource of that moment plus a literal hour
     * pattern, so minutes always print as 00.
     */
    public static final SimpleDateFormat hourFormat = new SimpleDateFormat(DynamicLangUtil.getString(R.string.calendar_DateFormatUtil_string_2)+" HH:00", Locale.ENGLISH);

    /**
     * Flat list used only by applyChange, clearPapers and isPapersEmpty; changes here never reach
     * papersByDate.
     */
    private List<OvulatePaperDO> papers;

    public static long cachedTimestamp = 0L;

    /**
     * The first call runs the private constructor, which injects through PregnancyToolApp. If init
     * has not run by then, ovulatePagerManager stays null for this single instance.
     */
    public static OvulatePagerUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void clearPapers() {
        if (null != papers) {
            papers.clear();
        }
    }

    public boolean isPapersEmpty() {
        return null == papers || papers.isEmpty();
    }

    /**
     * Changes papers in place. Delete and update both pick the first entry whose shoot time equals
     * paper's shoot time, and nothing happens when none matches.
     */
    public void applyChange(int type, OvulatePaperDO paper) {
        if (null == paper || null == papers) {
            return;
        }

        if (type == TYPE_ADD) {

            papers.add(paper);

        } else if (type == TYPE_DELETE) {

            int position = -1;
            for (int i = 0, size = papers.size(); i < size; i++) {
                OvulatePaperDO paperDO = papers.get(i);
                //按拍摄时间匹配
                if (paperDO.getShootTime() == paper.getShootTime()) {
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                papers.remove(position);
            }


        } else if (type == TYPE_UPDATE) {
            int position = -1;
            for (int i = 0, size = papers.size(); i < size; i++) {
                OvulatePaperDO paperDO = papers.get(i);
                //按拍摄时间匹配
                if (paperDO.getShootTime() == paper.getShootTime()) {
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                // paper's shoot time names the entry and its temp time is the new value: an entry
                // at 1000, updated with shootTime 1000 and tempTime 2000, ends at 2000.
                papers.get(position).setShootTime(paper.getTempTime());
            }
        }

    }

    private OvulatePagerUtil() {
        PregnancyToolApp.inject(this);
        papersByDate = new ArrayMap<>();
        papers = new ArrayList<>();
    }


    /**
     * 根据传入的日期加载记录，缓存中没有时从管理类查询
     */
    public List<OvulatePaperDO> loadPapers(long babyBirthday, Calendar calendar) {

        // Returns the cached list for calendar's day, or asks the manager when that day is missing
        // or its list is empty.
        List<OvulatePaperDO> _papers = null;

        Calendar _date = null;

        Set<Calendar> datSet = papersByDate.keySet();
        for (Calendar calendar2 : datSet) {
            if (OvulatePagerUtil.compareDays(calendar2, calendar) == 0) {
                _date = calendar2;
                break;
            }
        }
        if (_date != null) {
            _papers = papersByDate.get(_date);
        }

        // Empty results are not cached, so an empty day is queried again on every call. Non-empty
        // results are stored under the caller's own Calendar object.
        if (_papers == null || _papers.isEmpty()) {

            _papers = ovulatePagerManager.get().queryByDay(babyBirthday, calendar);
            if (_papers != null && !_papers.isEmpty()) {
                papersByDate.put(calendar, _papers);
            }

        }

        if (null != _papers && !_papers.isEmpty()) {
            // Sorting is in place, so the cached list itself is reordered by OvulatePaperDO's
            // natural ordering.
            Collections.sort(_papers);
        }

        return _papers;
    }


    /**
     * Files the paper under the cached day of its shoot time, at the front of that day's list.
     * Otherwise it opens a new day keyed by a Calendar set to the shoot time.
     */
    public void addPaper(OvulatePaperDO paperDO) {
        if (null == paperDO) {
            return;
        }

        Set<Calendar> datSet = papersByDate.keySet();
        Calendar _date = null;
        Calendar newDate = (Calendar) Calendar.getInstance().clone();
        newDate.setTimeInMillis(paperDO.getShootTime());

        for (Calendar calendar2 : datSet) {
            if (OvulatePagerUtil.compareDays(calendar2, newDate) == 0) {
                _date = calendar2;
                break;
            }
        }
        if (_date != null) {
            List<OvulatePaperDO> paperList = papersByDate.get(_date);
            if (null == paperList) {
                paperList = new ArrayList<>();
            }
            paperList.add(0, paperDO);
        } else {
            List<OvulatePaperDO> _papers = new ArrayList<>();
            _papers.add(paperDO);
            papersByDate.put(newDate, _papers);
        }
    }


    /**
     * The day comes from the incoming paper's shoot time. Only an entry already listed under that
     * day and matched by id gets the new degree and shoot time; an uncached day is ignored.
     */
    public void updatePaper(OvulatePaperDO paperDO) {
        if (null == paperDO) {
            return;
        }

        Set<Calendar> datSet = papersByDate.keySet();
        Calendar _date = null;
        Calendar newDate = (Calendar) Calendar.getInstance().clone();
        newDate.setTimeInMillis(paperDO.getShootTime());

        for (Calendar calendar2 : datSet) {
            if (OvulatePagerUtil.compareDays(calendar2, newDate) == 0) {
                _date = calendar2;
                break;
            }
        }
        if (_date != null) {
            List<OvulatePaperDO> paperList = papersByDate.get(_date);
            if (paperList == null) {
                return;
            }
            for (OvulatePaperDO paperDO1 : paperList) {
                if (paperDO1 == null) {
                    continue;
                }
                if (paperDO1.getId() == paperDO.getId()) {
                    paperDO1.setDegree(paperDO.getDegree());
                    paperDO1.setShootTime(paperDO.getShootTime());
                    break;
                }
            }
        }
    }

    /**
     * Removes the first entry with the same id from the day of the paper's shoot time; nothing
     * changes when that day is not cached or no id matches.
     */
    public void removePaper(OvulatePaperDO paperDO) {
        if (null == paperDO) {
            return;
        }

        Set<Calendar> datSet = papersByDate.keySet();
        Calendar _date = null;
        Calendar newDate = (Calendar) Calendar.getInstance().clone();
        newDate.setTimeInMillis(paperDO.getShootTime());

        for (Calendar calendar2 : datSet) {
            if (OvulatePagerUtil.compareDays(calendar2, newDate) == 0) {
                _date = calendar2;
                break;
            }
        }
        if (_date != null) {
            List<OvulatePaperDO> paperList = papersByDate.get(_date);
            if (paperList == null) {
                return;
            }
            int position = -1;
            for (int i = 0, size = paperList.size(); i < size; i++) {
                OvulatePaperDO paperDO1 = paperList.get(i);
                if (paperDO1 == null) {
                    continue;
                }
                if (paperDO1.getId() == paperDO.getId()) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                paperList.remove(position);
            }
        }
    }


    private static class SingletonHolder {
        public static OvulatePagerUtil INSTANCE = new OvulatePagerUtil();
    }

    /**
     * Returns the signed number of days from calendar to calendar2, using now for a null argument.
     * Within one year it is the DAY_OF_YEAR difference, so March 1 to March 3 gives 2 whatever the
     * hours.
     */
    public static int compareDays(Calendar calendar, Calendar calendar2) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        if (calendar2 == null) {
            calendar2 = Calendar.getInstance();
        }

        int calendarY = calendar.get(Calendar.YEAR);
        int calendar2Y = calendar2.get(Calendar.YEAR);

        if (calendar2Y == calendarY) {
            return (calendar2.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR));
        } else {
            // Across years, calendar's date takes calendar2's hour, minute and second, and the
            // millisecond gap is turned into days and rounded. 31 Dec 10:00 to 2 Jan 10:00 gives
            // 2, and a gap one hour short of that gives 1.96, also rounded to 2.
            Calendar calendar1 = (Calendar) calendar.clone();
            calendar1.set(Calendar.HOUR_OF_DAY, calendar2.get(Calendar.HOUR_OF_DAY));
            calendar1.set(Calendar.MINUTE, calendar2.get(Calendar.MINUTE));
            calendar1.set(Calendar.SECOND, calendar2.get(Calendar.SECOND));
            return Math.round(
                    (calendar2.getTimeInMillis() - calendar1.getTimeInMillis())
                            / 1000L
                            / 86400.0f);
        }
    }


    /**
     * Maps 10 and 1 to ovulate_pager_max_sum, 3 to ovulate_pager_lunar and every other value to
     * ovulate_pager_sum. It reads PregnancyToolApp.getContext(), which is null until init has run.
     */
    public static String getDegreeText(int degree) {
        String result = "";
        switch (degree) {
            case 10:
                result = PregnancyToolApp.getContext().getString(R.string.ovulate_pager_max_sum);
                break;
            case 9:
                result = PregnancyToolApp.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 8:
                result = PregnancyToolApp.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 7:
                result = PregnancyToolApp.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 6:
                result = PregnancyToolApp.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 5:
                result = PregnancyToolApp.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 4:
                result = PregnancyToolApp.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 3:
                result = PregnancyToolApp.getContext().getString(R.string.ovulate_pager_lunar);
                break;
            case 2:
                result = PregnancyToolApp.getContext().getString(R.string.ovulate_pager_sum);
                break;
            case 1:
                result = PregnancyToolApp.getContext().getString(R.string.ovulate_pager_max_sum);
                break;
            default:
                result = PregnancyToolApp.getContext().getString(R.string.ovulate_pager_sum);
                break;

        }

        return result;
    }


    /**
     * 根据前后两次试纸结果生成提醒
     */
    public static OvulatePaperReminder buildReminder(OvulatePaperDO paperDO, OvulatePaperDO paperDO1) {
        // Both papers must be non-null. desDay counts days from paperDO1 to paperDO, and afDay
        // counts days from paperDO to today. When no rule below applies, type stays 0 and the text
        // stays empty; resultLeft is always empty.
        OvulatePaperReminder paperReminder = new OvulatePaperReminder();

        int type = 0;

        String result = "";
        String resultLeft = "";


        int degree = paperDO.getDegree();
        Calendar c1 = (Calendar) Calendar.getInstance().clone();
        c1.setTimeInMillis(paperDO.getShootTime());


        int desDay;
        int afDay;
        Calendar cc2 = (Calendar) Calendar.getInstance().clone();


        int degree1 = paperDO1.getDegree();
        Calendar c2 = (Calendar) Calendar.getInstance().clone();
        c2.setTimeInMillis(paperDO1.getShootTime());
        desDay = OvulatePagerUtil.compareDays(c2, c1);
        afDay = OvulatePagerUtil.compareDays(c1, cc2);


        // If paperDO1 is at degree 10 and paperDO comes at most 2 days later, degree 7 gives
        // TYPE_STRONG_LOW_4, and degree 8 or 9 gives a hint timed 5 hours after paperDO's shot.
        // desDay has no lower bound, so a paperDO shot before paperDO1 also qualifies.
        if (degree1 == 10) {
            if (degree == 7
                    && desDay <= 2) {
                type = OvulatePaperReminder.ReminderType.TYPE_STRONG_LOW_4;
                result = PregnancyToolApp.getContext().getString(R.string.ovulate_paper_item_tips4);
            } else if (degree >= 8
                    && degree < 10
                    && desDay <= 2) {
                type = OvulatePaperReminder.ReminderType.TYPE_STRONG_MINSTRONG;
                // Rounds to the nearest hour: 14:45 becomes 15, 14:30 stays 14, and 23:45 becomes
                // 24.
                int l = c1.get(Calendar.HOUR_OF_DAY);
                int m = c1.get(Calendar.MINUTE);
                if (m > 30) {
                    l++;
                }
                result = buildReminderText(paperDO, c1, afDay, l, 5);
            }

        } else if (degree == 10) {
            // When paperDO itself is at degree 10 and paperDO1 is 4 to 9 within 4 days, the hint
            // is timed 12 hours after paperDO's shot.
            if (degree1 >= 4
                    && degree1 < 10
                    && desDay <= 4) {
                type = OvulatePaperReminder.ReminderType.TYPE_LOW_STRONG;
                int l = c1.get(Calendar.HOUR_OF_DAY);
                int m = c1.get(Calendar.MINUTE);
                if (m > 30) {
                    l++;
                }
                result = buildReminderText(paperDO, c1, afDay, l, 12);
            }

        } else if (degree >= 8
                && degree < 10
                && degree1 >= 4
                && degree1 < 8) {
            // Degree 8 or 9 after a paperDO1 of 4 to 7 gives only a fixed text, with type left 0
            // and no day limit.
            result = PregnancyToolApp.getContext().getString(R.string.ovulate_paper_item_tips3);
        }

        paperReminder.result = result;
        paperReminder.resultLeft = resultLeft;
        paperReminder.type = type;

        return paperReminder;
    }


    /**
     * 生成提醒文字
     *
     * @param paperDO       时间片：前值
     * @param calendar      时间片：前值
     * @param days          时间片：相差天数
     * @param hour          时间片：某天小时
     * @param desiredResult 期望做差时间
     */
    @SuppressLint("StringFormatInvalid")
    private static String buildReminderText(OvulatePaperDO paperDO, Calendar calendar, int days, int hour, int desiredResult) {
        // Any exception prints its stack trace and returns an empty string; calendar is changed in
        // place when days is at least 1.
        String reminderText = "";
        try {
            // For a shot on an earlier day, the hint is an absolute time: shoot time plus
            // desiredResult hours, rounded to the hour, so 09:40 plus 12 gives 21:40, printed as
            // 22:00.
            if (days >= 1) {
                long m1 = paperDO.getShootTime();
                long diff = desiredResult * 60 * 60 * 1000;

                calendar.setTimeInMillis(m1 + diff);

                int l = calendar.get(Calendar.HOUR_OF_DAY);
                int m = calendar.get(Calendar.MINUTE);
                if (m > 30) {
                    l++;
                }


                // Calendar is lenient by default, so hour 24 rolls into the next day, and 23:40
                // prints as 00:00 of the following date.
                calendar.set(Calendar.HOUR_OF_DAY, l);
                calendar.set(Calendar.MINUTE, 0);
                reminderText = String.format(PregnancyToolApp.getContext().getString(R.string.ovulate_paper_item_tips5), hourFormat.format(calendar.getTime()));
            } else {

                // For a shot today or later, only the hour is shown. Sums of 24 or more use the
                // next-day text, so hour 20 plus 5 gives 1.
                if (hour + desiredResult >= 24) {
                    reminderText = String.format(PregnancyToolApp.getContext().getString(R.string.ovulate_paper_item_tips2), hour + desiredResult - 24);
                } else {
                    reminderText = String.format(PregnancyToolApp.getContext().getString(R.string.ovulate_paper_item_tips), hour + desiredResult);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return reminderText;
    }


    /**
     * 对列表排序、计算结果后序列化为json串
     */
    public static String sortAndSerialize(String jsonStr) {
        // A null or empty string gives an empty result. Otherwise the parsed list is sorted before
        // calculateResults runs, and parse errors are not caught here.
        String result = "";
        if (!TextUtils.isEmpty(jsonStr)) {
            List<OvulatePaperDO> ovulatePaperDOS = JSONArray.parseArray(jsonStr, OvulatePaperDO.class);
            if (null != ovulatePaperDOS) {
                Collections.sort(ovulatePaperDOS);
                //计算结果
                OvulatePagerController.calculateResults(ovulatePaperDOS, true);
                //序列化
                result = JSON.toJSONString(ovulatePaperDOS);
            }
        }
        return result;
    }


    /**
     * 根据比值计算试纸深浅等级
     */
    public static int getDegreeByRatio(float ratio) {
        // Ratios map to degrees 4 to 9 through half-open bands and to 10 from 1 upward: 0.8 gives
        // 8 and 0.15 gives 5. Zero, negatives and NaN fall through to 3.
        if (ratio > 0 && ratio < 0.15F) {
            return 4;
        } else if (ratio >= 0.15F && ratio < 0.3F) {
            return 5;
        } else if (ratio >= 0.3F && ratio < 0.5F) {
            return 6;
        } else if (ratio >= 0.5F && ratio < 0.75F) {
            return 7;
        } else if (ratio >= 0.75F && ratio < 0.85F) {
            return 8;
        } else if (ratio >= 0.85F && ratio < 1) {
            return 9;
        } else if (ratio >= 1) {
            return 10;
        }
        return 3;
    }

}
