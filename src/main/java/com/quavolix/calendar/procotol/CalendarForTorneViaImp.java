/*
 * Serves the "CalendarToTorneViaProtocolStub" protocol by reading the identity mode and baby
 * birthday from CalendarController2. It also loads the baby list through a TaskGroupHelper task
 * that hands the result to a callback.
 */
package com.quavolix.calendar.procotol;

import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;
import java.util.List;

import common.callback.Callback2;

import app.AppContextHolder;

/**
 * Bound to the "CalendarToTorneViaProtocolStub" protocol name. The mode methods pass straight
 * through to the cycle manager.
 */
@Protocol("CalendarToTorneViaProtocolStub")
public class CalendarForTorneViaImp {

    /**
     * 是否家庭模式
     */
    public boolean isInFamilyModel() {
        // The answer comes from the cycle manager's isLoggedIn result, not from the mode value
        // that getIdentifyModelValue returns.
        return CalendarController2.getInstance().getCycleManager().isLoggedIn();
    }

    /**
     * 获取身份模式值
     */
    public int getIdentifyModelValue() {
        return CalendarController2.getInstance().getCycleManager().getMode();
    }

    /**
     * 设置身份模式
     */
    public boolean setIdentifyModelValue(int mode, int enter) {
        return CalendarController2.getInstance().getCycleManager().switchToModeWithSource(mode, enter);
    }


    /**
     * 获取宝宝生日
     */
    public Calendar getBabyBirthDay(){
        return CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
    }


    /**
     * 加载宝宝列表信息
     */
    public void loadBabyList(final Callback2<List<BabyModel>> callback2) {
        // onExcute fetches the list, and onFinish receives it as an Object that is cast back
        // unchecked to List<BabyModel>.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return BabyInfoController.getInstance().getBabyList();
            }

            @Override
            public void onFinish(Object o) {
                try {
                    // A null callback skips delivery, and a null result is passed on as null. An
                    // exception from the callback is printed and swallowed, so it does not escape
                    // onFinish.
                    if (callback2 != null) {
                        if (o == null) {
                            callback2.call(null);
                        } else {
                            callback2.call((List<BabyModel>)o);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
