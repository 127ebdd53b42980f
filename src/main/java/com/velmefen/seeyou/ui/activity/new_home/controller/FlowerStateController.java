/*
 * Keeps calendar rate results current by rerunning two CalendarController love-manager
 * calculations on the TaskManager pool whenever relevant events arrive on the default EventBus.
 * The single instance registers itself when it is first built, so events posted before the first
 * getInstance call are not received. A record event with code 1003 also caches the posted
 * CalendarRecordModel, and a later code 1007 forwards it once as a CodeDataEvent.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller;

import app.event2.CodeDataEvent;
import app.event2.CodedEvent;
import app.event2.ToggleValue;

import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;

public class FlowerStateController {

    private final String TAG = "HomeFlowerStateController";

    private CalendarRecordModel recordModel = null;

    private boolean rateCalculated = false;

    private FlowerStateController() {
        registerEventBus();
    }

    public static FlowerStateController getInstance() {
        return FlowerStateController.Holder.INSTANCE;
    }

    private static class Holder {
        public static final FlowerStateController INSTANCE = new FlowerStateController();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * 计算爱爱几率
     * use TaskManager thread pool
     */
    public void calculatePregnancyRate() {
        // Both calculations run in order on a pool thread under the opt tag. The first uses
        // today's date, and the elapsed time of each is logged in milliseconds.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                long earliestStartTime = System.currentTimeMillis();
                CalendarController.getInstance().getLoveManager().calcPregnancyRateResult(Calendar.getInstance(), 1, null);
                Logger2.error(TAG, "handleCaculatePregnancyRate 耗时:  " + (System.currentTimeMillis() - earliestStartTime));
                long highestRateStartTime = System.currentTimeMillis();
                CalendarController.getInstance().getLoveManager().calcPregnancyRateInternal(true, null);
                Logger2.error(TAG, "handleCaculatePregnancyRateHighest 耗时:  " + (System.currentTimeMillis() - highestRateStartTime));
            }
        });
    }

    public void calculateIfNeeded() {
        // rateCalculated is set only by code 1004, which triggers its own recalculation, so after
        // that this method does nothing.
        if (!rateCalculated) {
            calculatePregnancyRate();
        }
    }

    //用户身份变化时，让控制器计算爱爱几率
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentifyEvent(ToggleValue value) {
        // Any ToggleValue post triggers a full recalculation, whatever its value.
        Logger2.debug(TAG, "HomeFlowerStateController IdentifyEvent 身份改变刷新爱爱几率");
        calculatePregnancyRate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordEvent(CodedEvent event) {
        switch (event.code) {
            case 1003:
                Logger2.debug(TAG, "HomeFlowerStateController开始计算爱爱几率");
                Object obj = event.data;
                // Data of any other type keeps the earlier cached model, but the rates are still
                // recalculated.
                if (obj != null && obj instanceof CalendarRecordModel) {
                    recordModel = (CalendarRecordModel) obj;
                }
                calculatePregnancyRate();
                break;
            case 1007:
                // Because the model is cleared after posting, a second 1007 with no new 1003 posts
                // nothing.
                if (recordModel != null) {
                    EventBus.getDefault().post(new CodeDataEvent(4, recordModel));
                    recordModel = null;
                }
                break;
            case 1004:
                rateCalculated = true;
                calculatePregnancyRate();
                break;
            case 1001:
                break;
            default:
                break;

        }
    }
}
