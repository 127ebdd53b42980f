/*
 * Decides whether a new-user guide should be shown and builds the age-setting model from an A/B
 * test alias. saveConfig stores an on/off flag and a raw JSON data string. recordCalendarUseNow
 * stores a timestamp. shouldShowNewUserGuide reads all three back and checks them against the
 * registration-day count and the current cycle mode. Every stored entry is keyed per value of
 * UserController's latest timestamp, so a change in that value reads a fresh, empty set of
 * entries.
 */
package com.velmefen.seeyou.ui.activity.main.controller;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.model.PeriodSetAgeModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.calendar.controller.CalendarDataProvider;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

import org.json.JSONObject;

import app.AppContextHolder;

public class SeeyouNewUserController {
    /**
     * Name of the MmkvStore obtained from IoHandleCache; the open flag, data string and
     * calendar-use time all live in this one store.
     */
    private static final String PREFS_NAME = "SeeyouNewUserController_Name";
    private static final String OPEN_KEY = "NEW_USER_OPEN_KEY";
    private static final String DATA_KEY = "NEW_USER_DATA_KEY";
    private static final String CALENDAR_TIME_KEY = "USE_CALENDAR_TIME_KEY";

    private SeeyouNewUserController() {
    }

    public static SeeyouNewUserController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MmkvStore getPrefs() {
        return IoHandleCache.getInstance().getHandle(PREFS_NAME);
    }

    /**
     * Appends "_" and the latest timestamp to the key, e.g. "NEW_USER_OPEN_KEY_" followed by that
     * value, so each timestamp gets its own entries.
     */
    private String buildUserKey(String key) {
        return key + "_" + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    private String getNewUserData() {
        return getPrefs().getString(buildUserKey(DATA_KEY), "");
    }

    private long getUseCalendarTime() {
        return getPrefs().getLong(buildUserKey(CALENDAR_TIME_KEY), 0);
    }

    /**
     * Counts days from a registration time given in seconds up to now, plus one.
     */
    private int daysSince(long base) {
        int between = 0;
        try {
            Calendar firstDate = Calendar.getInstance();
            // The stored value is in seconds, so it is scaled to milliseconds here, unlike the
            // calendar-use time, which is stored in milliseconds already.
            firstDate.setTimeInMillis(base * 1000);
            Calendar twoDate = Calendar.getInstance();
            // The extra one makes the count one-based: if daysBetween returns 0, the result is 1.
            between = CalendarHelper.daysBetween(firstDate, twoDate) + 1;
        } catch (Exception e) {
            // On failure the count is pushed past every day threshold, so each moded check in
            // shouldShowNewUserGuide returns false.
            between = Integer.MAX_VALUE;
            e.printStackTrace();
        }
        return between;
    }

    private boolean isNewUserOpen() {
        return getPrefs().getBoolean(buildUserKey(OPEN_KEY), false);
    }

    private void setNewUserData(String data) {
        getPrefs().putString(buildUserKey(DATA_KEY), data);
    }

    private void setNewUserOpen(boolean open) {
        getPrefs().putBoolean(buildUserKey(OPEN_KEY), open);
    }

    private void setUseCalendarTime(long timeMillis) {
        getPrefs().putLong(buildUserKey(CALENDAR_TIME_KEY), timeMillis);
    }

    /**
     * Starts from defaults of first false and the localized hint string, then overrides them from
     * the "period_set_age" alias; any exception keeps whatever was set before it was thrown.
     */
    public PeriodSetAgeModel getPeriodSetAgeModel() {
        PeriodSetAgeModel periodSetAgeModel = new PeriodSetAgeModel();
        periodSetAgeModel.setFirst(false);
        periodSetAgeModel.setInstruction(DynamicLangController.getPluginString(R.string.period_old_hint_no_select));
        try {
            ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getAlias(AppContextHolder.getContext(), "period_set_age");
            // The alias values are applied only when its experiment status equals 2; otherwise the
            // defaults stand.
            if (abTestAlias != null && abTestAlias.getABTestExpStatus() == 2) {
                boolean isFirst = abTestAlias.getBoolean("is_first", false);
                String instruction = abTestAlias.getString("instruction");
                boolean newPicker = abTestAlias.getBoolean("new_picker", false);
                periodSetAgeModel.setFirst(isFirst);
                periodSetAgeModel.setNewPicker(newPicker);
                // An empty instruction or the literal "0" keeps the localized default hint.
                if (StringUtils.isNotEmpty(instruction) && !instruction.equals("0")) {
                    periodSetAgeModel.setInstruction(instruction);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return periodSetAgeModel;
    }


    /**
     * Returns true only when the flag is open, the day count is within the current mode's limit,
     * and the group rule passes; any parse or lookup exception yields false.
     */
    public boolean shouldShowNewUserGuide() {
        try {
            boolean open = isNewUserOpen();
            if (open) {
                String data = getNewUserData();
                // When nothing was saved, the data is "", so this constructor throws and the
                // method ends in the catch with false.
                JSONObject object = new JSONObject(data);
                int group = object.optInt("group", 0);
                // A missing field defaults to 0, so a missing day_reg counts days from the epoch.
                long dayReg = object.optLong("day_reg", 0);
                int dayJq = object.optInt("day_jq", 0);
                int dayBy = object.optInt("day_by", 0);
                int dayHy = object.optInt("day_hy", 0);
                int dayLm = object.optInt("day_lm", 0);

                int days = daysSince(dayReg);
                int periodMode = CalendarDataProvider.getInstance().getCycleManager().getMode();
                // Each of modes 0–3 has its own day limit; a missing limit is 0, so with a count
                // of 1 or more that mode fails. Any other mode skips the day check.
                switch (periodMode) {
                    case 0:
                        if (days > dayJq) {
                            return false;
                        }
                        break;
                    case 3:
                        if (days > dayLm) {
                            return false;
                        }
                        break;
                    case 2:
                        if (days > dayBy) {
                            return false;
                        }
                        break;
                    case 1:
                        if (days > dayHy) {
                            return false;
                        }
                        break;
                }
                // Group 1 shows the guide whenever the day check passed; groups other than 1 and 2
                // fall through to false.
                if (group == 1) {
                    return true;
                }

                // Group 2 shows it unless recordCalendarUseNow ran earlier on the same day; with
                // no record the time is 0 (the epoch), so it returns true.
                if (group == 2) {
                    Calendar useCalendarTime = Calendar.getInstance();
                    useCalendarTime.setTimeInMillis(getUseCalendarTime());
                    return !CalendarHelper.isSameDay(useCalendarTime, Calendar.getInstance());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Expects an object such as {"status":true,"data":"{...}"}; the data string is stored unparsed
     * and later read by shouldShowNewUserGuide. Invalid JSON stores nothing.
     */
    public void saveConfig(String json) {
        try {
            JSONObject object = new JSONObject(json);
            boolean open = object.optBoolean("status", false);
            String data = object.optString("data", "");
            setNewUserOpen(open);
            setNewUserData(data);
            Logger2.debug("SeeyouNewUserController", "json=" + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores milliseconds, which is what the group 2 same-day comparison expects.
     */
    public void recordCalendarUseNow() {
        setUseCalendarTime(System.currentTimeMillis());
        Logger2.debug("SeeyouNewUserController", "writeusecalendar" );
    }

    /**
     * The single instance is created when getInstance first touches this holder class.
     */
    private static class InstanceHolder {
        static SeeyouNewUserController INSTANCE = new SeeyouNewUserController();
    }
}
