/*
 * Answers period, height, birthday and profile queries either for the current user or for a
 * partner in the account group. An id of zero or less selects the user's own data from the
 * calendar controller or the router stub. A positive id reads the group relation and the mate
 * profile instead. Cycle and duration lookups try the relation's average first, then the mate
 * profile value, then a default. Setters, sync and share calls are passed straight to the router
 * stub created through ProtocolInterpreter.
 */
package calendar.period;

import com.quavolix.account.group.model.GroupRelation;
import com.quavolix.account.group.model.MateAvgPeriod;
import com.quavolix.account.group.model.MateUserInfo;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.procotol.router.impl.CalendarRouterMainImpl;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.core.StringUtils;

import app.account.mate.AccountMateManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class PeriodDataSourceImpl implements PeriodDataSource {
    @Override
    public int getCycleLengthAt(long quavolixId) {
        // Non-positive ids return the user's own cycle; true is passed here, while
        // getCycleLengthStrict passes false.
        if (quavolixId <= 0) {
            return CalendarRouterMainImpl.getPeriodCicleImpl(true);
        }

        // The relation is fetched without quavolixId; only hasValidPeriodRecords uses the id.
        GroupRelation relation = AccountMateManager.getInstance().getRelationOrEmpty();
        MateAvgPeriod avgPeriod = null;
        if (relation != null) {
            avgPeriod = relation.getMateAvgPeriod();
        }
        // The average wins only if the relation has one, the mate keeps more than one usable
        // period record, neither disuse flag is set and the value is positive. Example: avg_menst
        // 30 with those checks met returns 30. With avg_menst 0 the lookup falls to the profile
        // cycle, say 28, and if that is also 0, to the default.
        if (avgPeriod != null && hasValidPeriodRecords(quavolixId) && !avgPeriod.is_user_disuse()) {
            if (!avgPeriod.is_disuse() && avgPeriod.getAvg_menst() > 0) {
                return avgPeriod.getAvg_menst();
            }
        }
        MateUserInfo info = relation != null ? relation.getMateUserInfo() : null;
        if (info != null && info.getMenstrual_cycle() > 0) {
            return info.getMenstrual_cycle();
        }
        return CalendarRouterMainImpl.getPeriodCicleImpl(true);
    }

    /**
     * Gives false for a null or empty list, for a single remaining record, or on any exception.
     */
    private boolean hasValidPeriodRecords(long mateId) {
        try {
            CalendarController2 calendarController = CalendarController2.getInstance();
            List<PeriodModel> monthlyRecords = calendarController.getPeriodManagerById(mateId).getPeriodList();
            if(monthlyRecords == null || monthlyRecords.isEmpty()) {
                return false;
            }
            // Filtering a new list leaves the list returned by getPeriodList unchanged by
            // iterator.remove.
            List<PeriodModel> newModels = new ArrayList<>();

            newModels.addAll(monthlyRecords);

            //把大于等于分娩日期删掉
            PregnancyModel pregnancyMode = CalendarProviderController.getInstance().getPregnancyOf(mateId);
            if (pregnancyMode != null) {
                Iterator<PeriodModel> iterator = newModels.iterator();
                //分娩结束时间
                Calendar datePregnancyChildbirthEndDate = pregnancyMode.getCalendarEnd();
                if (datePregnancyChildbirthEndDate == null) {
                    // 如果没结束孕期，取预产期
                    datePregnancyChildbirthEndDate = pregnancyMode.getCalendarYuchan();
                }
                while (iterator.hasNext()) {
                    PeriodModel periodModel = iterator.next();
                    // Each record whose day count from its start to that end date is zero or more
                    // is dropped; with no pregnancy, all records are kept.
                    int diff = CalendarHelper.daysBetween(periodModel.getStartCalendar(), datePregnancyChildbirthEndDate);
                    if (diff >= 0) {
                        iterator.remove();
                    }
                }
            }
            // Strictly more than one: three records with two removed leaves one, which gives
            // false.
            return newModels.size() > 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public float getHeightAt(long quavolixId) {
        if (quavolixId <= 0) {
            return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getUserHeight();
        } else {
            MateUserInfo info = AccountMateManager.getInstance().getMateUserInfo(quavolixId);
            if (info != null) {
                return info.getHeight();
            }
        }
        // Also returned when the mate has no stored profile.
        return 0;
    }

    @Override
    public void syncUserConfig() {
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).syncUserConfig2Server();
    }

    @Override
    public int getDurationAt(long quavolixId) {
        // Same fallback order as getCycleLengthAt, using the average duration and the profile's
        // menstruation length, with the controller's duration as the default.
        if (quavolixId <= 0) {
            return CalendarController2.getInstance().getPeriodDuration();
        }
        GroupRelation relation = AccountMateManager.getInstance().getRelationOrEmpty();
        MateAvgPeriod avgPeriod = null;
        if (relation != null) {
            avgPeriod = relation.getMateAvgPeriod();
        }
        if (avgPeriod != null && hasValidPeriodRecords(quavolixId) && !avgPeriod.is_user_disuse()) {
            if (!avgPeriod.is_disuse() && avgPeriod.getAvg_dur() > 0) {
                return avgPeriod.getAvg_dur();
            }
        }
        MateUserInfo info = relation != null ? relation.getMateUserInfo() : null;
        if (info != null && info.getDuration_of_menstruation() > 0) {
            return info.getDuration_of_menstruation();
        }
        return CalendarController2.getInstance().getPeriodDuration();
    }

    @Override
    public String getBirthdayAt(long quavolixId) {
        if (quavolixId <= 0) {
            return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getUserBirthdayTime();
        } else {
            MateUserInfo info = AccountMateManager.getInstance().getMateUserInfo(quavolixId);
            if (info != null && StringUtils.isNotEmpty(info.getBirthday())) {
                return info.getBirthday();
            }
        }
        // Empty string rather than null when there is no profile or no stored birthday.
        return "";
    }

    @Override
    public Calendar getCalendarAt(long quavolixId) {
        // Both branches read the same baby birthday, so the result does not depend on quavolixId.
        if (quavolixId <= 0) {
            return CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
        }
        return CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
    }

    @Override
    public int getLocalCycleAt(long quavolixId) {
        if (quavolixId <= 0) {
            return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getPeriodCircle();
        }
        MateUserInfo info = AccountMateManager.getInstance().getMateUserInfo(quavolixId);
        // Unlike getCycleLengthAt, no group average is consulted here; only a positive profile
        // cycle overrides the router value.
        if (info != null && info.getMenstrual_cycle() > 0)
            return info.getMenstrual_cycle();
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getPeriodCircle();
    }

    @Override
    public Calendar getBabyBirthDay() {
        // The no-argument getters pass the current user id, so they take the own-data branch
        // whenever that id is zero or less.
        return getCalendarAt(AccountMateManager.getInstance().getUserId());
    }

    @Override
    public int getLocalPeriodCircle() {
        return getLocalCycleAt(AccountMateManager.getInstance().getUserId());
    }

    @Override
    public int getPeriodCircle() {
        return getCycleLengthAt(AccountMateManager.getInstance().getUserId());
    }

    @Override
    public int getPeriodDuration() {
        return getDurationAt(AccountMateManager.getInstance().getUserId());
    }

    @Override
    public String getUserBirthdayTime() {
        return getBirthdayAt(AccountMateManager.getInstance().getUserId());
    }

    @Override
    public float getUserHeight() {
        return getHeightAt(AccountMateManager.getInstance().getUserId());
    }

    @Override
    public void shareToTalk(ToolsTipModel toolsTipModel, int position) {
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).enterActivityShareMyTalkActivity(toolsTipModel, position);
    }

    @Override
    public boolean isUpdatedFrom53A() {
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).isUpdateFrom53A();
    }

    @Override
    public void removePregnancyReminder() {
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).reminderViewControllerRemovePregnancy();
    }

    @Override
    public int getCycleLengthStrict(long quavolixId) {
        // Same as getCycleLengthAt, except it skips the period-record check and passes false to
        // the default, so an average is used even when the mate has fewer than two records.
        if (quavolixId <= 0) {
            return CalendarRouterMainImpl.getPeriodCicleImpl(false);
        }

        GroupRelation relation = AccountMateManager.getInstance().getRelationOrEmpty();
        MateAvgPeriod avgPeriod = null;
        if (relation != null) {
            avgPeriod = relation.getMateAvgPeriod();
        }
        if (avgPeriod != null && !avgPeriod.is_user_disuse()) {
            if (!avgPeriod.is_disuse() && avgPeriod.getAvg_menst() > 0) {
                return avgPeriod.getAvg_menst();
            }
        }
        MateUserInfo info = relation != null ? relation.getMateUserInfo() : null;
        if (info != null && info.getMenstrual_cycle() > 0) {
            return info.getMenstrual_cycle();
        }
        return CalendarRouterMainImpl.getPeriodCicleImpl(false);
    }

    @Override
    public int getPartnerCycleLength() {
        return getCycleLengthStrict(AccountMateManager.getInstance().getUserId());
    }

    @Override
    public void onIdentifyChange(int identify) {
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).onIdentifyChange(identify);
    }

    @Override
    public void setUserHeight(float height) {
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).setUserHeight(height);
    }

    @Override
    public void setUserProfileChange(boolean change) {
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).setUserProfileChange(change);
    }
}
