/*
 * Works out which pregnancy milestones fall on a given day as a set of bit flags.
 * computeStatusFlags compares the day with each model's start, end and getCalendarYuchan dates. It
 * ORs in one bit per match, plus optional outcome bits on an end day. The constructor loads the
 * current pregnancy list and records whether it is non-empty.
 */
package com.quavolix.calendar.sync;

import android.content.Context;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 孕期状态辅助器
 */
public class PregnancyStatusHelper {

    private static final String TAG = "PregnancySyncHelper";

    /**
     * 2016 is 0x20 + 0x40 + 0x80 + 0x100 + 0x200 + 0x400, the six bits computeStatusFlags can set.
     */
    private static final int STATUS_MASK = 2016;

    /**
     * 1536 is 512 + 1024, the two bits addOutcomeFlag can set.
     */
    private static final int OUTCOME_MASK = 1536;

    private static final int OUTCOME_FLAG_2 = 512;

    private static final int OUTCOME_FLAG_3 = 1024;

    private Map<Calendar, Integer> calendarCounts = new TreeMap(new CalendarTimeComparator());

    private Context context;

    private List<PregnancyModel> pregnancyModels;

    private boolean hasPregnancy;

    public PregnancyStatusHelper(Context context) {
        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext();
        pregnancyModels = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyList();
        hasPregnancy = pregnancyModels.size() > 0;
    }


    /**
     * 计算当前天的孕期状态标记位
     *
     * @param calendar         日历
     * @param pregnancyModels  当前的孕期Models
     * @param wantOutcomeFlags 是否需要包含终止原因 flag
     */
    public static int computeStatusFlags(Calendar calendar, List<PregnancyModel> pregnancyModels, boolean wantOutcomeFlags) {
        // Null or empty input yields 0, the same as a day with no match.
        if (pregnancyModels == null || pregnancyModels.size() == 0) {
            return 0;
        }
        int daysBetween = 0;
        int flags = 0;
        // Flags are ORed across all models, so a day matching several pregnancies carries the
        // union of their bits.
        for (int i = 0; i < pregnancyModels.size(); i++) {
            PregnancyModel model = pregnancyModels.get(i);
            daysBetween = CalendarHelper.daysBetween(model.getCalendarStart(), calendar);
            if (daysBetween == 0) {
                flags |= 0x20;
            }
            daysBetween = CalendarHelper.daysBetween(model.getCalendarEnd(), calendar);
            if (daysBetween == 0) {
                // End day; 0x100 is added when the model reports isBabyOut. For example, an end
                // day with isBabyOut, getPregnancy_end of 2 and wantOutcomeFlags gives 0x40 |
                // 0x100 | 0x200 = 832.
                flags |= 0x40;
                if (model.isBabyOut()) {
                    flags |= 0x100;
                }
                if (wantOutcomeFlags) {
                    flags = addOutcomeFlag(flags, model.getPregnancy_end());
                }
            }
            daysBetween = CalendarHelper.daysBetween(model.getCalendarYuchan(), calendar);
            if (daysBetween == 0) {
                // Set when the day matches the model's getCalendarYuchan date.
                flags |= 0x80;
            }
        }
        return flags;
    }

    /**
     * A value of 2 adds 512 and 3 adds 1024; any other value returns the flags unchanged.
     */
    private static int addOutcomeFlag(int flags, int pregnancy_end) {
        if (pregnancy_end == 2) {
            flags |= OUTCOME_FLAG_2;
        } else if (pregnancy_end == 3) {
            flags |= OUTCOME_FLAG_3;
        }
        return flags;
    }
}
