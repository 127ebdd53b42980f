/*
 * Serves the IntellectDeviceToCalendar protocol by passing device-side requests on to calendar
 * components. Birthday goes through the router stub, height and sync through the config provider,
 * weight records through RecordFlowController and the summary manager, and modes through the cycle
 * manager. Most methods forward a single call. updateWeightSummary rounds the weight and picks a
 * source type before updating the summary, and sendWeightChangeEvent posts a FlagPair built from
 * null on the default EventBus.
 */
package com.quavolix.calendar.procotol;

import android.app.Activity;

import app.event2.FlagPair;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.recordflow.manager.RecordFlowController;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.calendar.summary.controller.WeightSummaryManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Protocol("IntellectDeviceToCalendar")
public class IntellectDeviceToCalendarImpl {

    public void setUserAge(String birthDay) {
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).setUserBirthdayTime(birthDay);
    }

    public void setUserHeight(float height) {
        CalendarController2.getInstance().getConfigProvider().setUserHeight(height);
    }

    public String getUserAge() {
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getUserBirthdayTime();
    }

    public float getUserHeight() {
        return CalendarController2.getInstance().getConfigProvider().getUserHeight();
    }

    public void doUploadUserInfo() {
        CalendarController2.getInstance().getConfigProvider().syncUserConfig();
    }

    public void insertWeightByDevice(Calendar calendar, String weight, String adviceTag, int beforOrAfter) {
        // The calendar, weight, adviceTag and beforOrAfter go to saveWeightRecord as given;
        // nothing is checked or converted here.
        RecordFlowController.Companion.getInstance().saveWeightRecord(calendar, weight, adviceTag, beforOrAfter, 0);
    }

    public void updateWeightSummary(Calendar calendar, String weight, int beforOrAfter) {
        // A weight that is zero, negative or unparsable updates nothing. Parse errors, including a
        // null weight, are caught and printed by the outer catch.
        try {
            CalendarRecordModel model = new CalendarRecordModel();
            model.setmCalendar(calendar);
            double weightV = Double.parseDouble(weight);
            if (weightV > 0) {
                // Rounded and then formatted half up with DoubleUtil.twoDecimalOptFormat before it is stored.
                model.setmWeight(DoubleUtil.formatHalfUp(DoubleUtil.roundHalfUpDouble(weightV, DoubleUtil.twoDecimalOptFormat), DoubleUtil.twoDecimalOptFormat));
                // The source type starts at 3. It becomes 2 only when beforOrAfter is 2, the first
                // activity in the watcher's list is named SeeyouActivity, and the router stub
                // reports isRecordTabFromSeeyou.
                String name = "";
                int fromType = 3; // 录入来源
                // Failures in the activity lookup are caught here so the summary update below
                // still runs, with the source type left at 3.
                try {
                    List<SoftReference<Activity>> list = WatcherManager2.getInstance().getActivityWatcher().getActivityList();
                    if (list != null && list.size() > 0) {
                        SoftReference<Activity> softRef = list.get(0);
                        // A cleared SoftReference or an empty list leaves name empty, so the type
                        // stays 3.
                        if (softRef != null && softRef.get() != null) {
                            Activity mainActivity = softRef.get(); // 获取全局第一个activity
                            name = mainActivity.getClass().getSimpleName();
                            if (beforOrAfter == 2 && "SeeyouActivity".equals(name) && ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).isRecordTabFromSeeyou()) {
                                fromType = 2;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The record is marked STATUS_VALID, and the model carries only the calendar and
                // the formatted weight.
                SummaryPeriodDaysManager3.Companion.getInstance().updateRecord(model, WeightSummaryManager.STATUS_VALID, fromType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both mode checks and both mode getters below read the cycle manager directly, with no
     * caching in this class.
     */
    public boolean isInPregnancyOldBabyMode() {
        return CalendarController2.getInstance().getCycleManager().wasModeOne();
    }

    public boolean isInPregnancyBabyMode() {
        return CalendarController2.getInstance().getCycleManager().isModeOne();
    }

    /**
     * Subscribers to FlagPair on the default bus receive this, and no weight value travels with
     * it.
     */
    public void sendWeightChangeEvent() {
        EventBus.getDefault().post(new FlagPair(null));
    }

    public int lastIdentifyMode() {
        return CalendarController2.getInstance().getCycleManager().getOldMode();
    }

    public int currentIdentifyMode() {
        return CalendarController2.getInstance().getCycleManager().getMode();
    }

    /**
     * Returns the oldest create time that RecordFlowController reports for argument 0;
     * queryListByMaxDate returns the latest.
     */
    public long queryListByMinDate() {
        return RecordFlowController.Companion.getInstance().getOldestCreateTime(0);
    }

    public long queryListByMaxDate() {
        return RecordFlowController.Companion.getInstance().getLatestCreateTime(0);
    }
}
